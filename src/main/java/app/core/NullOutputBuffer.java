package app.core;

import java.io.Writer;

/**
 * A Writer that keeps what is written in memory; toString returns it.
 */
public class NullOutputBuffer extends Writer {

    public final StringBuilder builder;

    public NullOutputBuffer(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        builder.append(cbuf, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
