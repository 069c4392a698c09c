/*
 * A final, unchecked Android runtime exception that carries only a message string.
 */
package app.core;

import android.util.AndroidRuntimeException;

public final class AppRuntimeException extends AndroidRuntimeException {
	public AppRuntimeException(String name) {
		super(name);
	}
}
