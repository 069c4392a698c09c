package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * A closeable byte source whose read declares each failure kind separately, so callers can catch
 * them apart.
 */
public interface ChunkSource extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer buffer, long byteCount) throws EOFException, InterruptedIOException, ProtocolException, StreamException;

    Timeout timeout();
}
