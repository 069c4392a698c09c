package app.core;

import java.io.Serializable;

/**
 * A marker interface that defines an entity which can be serialized
 */
public interface SerializableSpec extends Serializable {
}
