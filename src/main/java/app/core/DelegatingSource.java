/*
 * Source wrapper that forwards read, close and timeout to the wrapped ReadableSource, so a
 * subclass can override one call and keep the rest.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public abstract class DelegatingSource implements ReadableSource {
  public final ReadableSource delegate;

  public DelegatingSource(ReadableSource delegate) {
    // Because null is rejected here, every forwarded call can use delegate without a check.
    if (delegate == null) throw new IllegalArgumentException("delegate == null");
    this.delegate = delegate;
  }

  @Override public long read(DataBuffer sink, long byteCount)
          throws EOFException, InterruptedIOException, ProtocolException, SourceReadException {
    return delegate.read(sink, byteCount);
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @Override public ReadTimeout timeout() {
    return delegate.timeout();
  }

  @Override public String toString() {
    // For a subclass named Foo this gives "Foo(" plus the delegate's text plus ")", so nested
    // wrappers print as nested parentheses.
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
