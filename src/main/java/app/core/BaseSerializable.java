/*
 * Abstract base that joins AppLogger with Java serialization for subclasses to extend, adding no
 * members.
 */
package app.core;

import java.io.Serializable;

public abstract class BaseSerializable implements AppLogger, Serializable {
}
