/*
 * Unchecked wrapper for an IOException that can be replaced by a newer one, with the older one
 * chained as suppressed. Throwable.addSuppressed is looked up reflectively once, and when it can't
 * be found the chaining is skipped.
 */
package app.core;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SuppressibleIOException extends RuntimeException {
  public static final Method addSuppressedMethod;

  static {
    Method method = null;
    try {
      method = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
    } catch (Exception e) {
    }
    addSuppressedMethod = method;
  }

  public IOException exception;

  public SuppressibleIOException(IOException exception) {
    super(exception);
    this.exception = exception;
  }

  public IOException getException() {
    return exception;
  }

  /**
   * The new exception becomes current and keeps the previous one as suppressed. The cause passed
   * to the constructor doesn't change.
   */
  public void setException(IOException exception) {
    addSuppressed(exception, this.exception);
    this.exception = exception;
  }

  public final void addSuppressed(IOException exception, IOException suppressed) {
    if (addSuppressedMethod != null) {
      try {
        addSuppressedMethod.invoke(exception, suppressed);
      } catch (InvocationTargetException ite) {
      } catch (IllegalAccessException ite) {
      }
    }
  }
}
