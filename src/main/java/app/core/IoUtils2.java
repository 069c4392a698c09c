/*
 * Closes streams and other Closeables while ignoring I/O errors. The static initializer runs once
 * when the class loads and keeps none of its values.
 */
package app.core;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class IoUtils2
{
    static {
        final char separator = File.separatorChar;
        final NullOutputBuffer nullBuffer = new NullOutputBuffer(4);
        final PrintWriter writer = new PrintWriter(nullBuffer);
        writer.println();
        nullBuffer.toString();
        writer.close();
    }
    
    public static void closeQuietly(final InputStream input) {
        // The cast selects the Closeable overload; without it, overload resolution would pick this
        // same method and it would recurse forever.
        closeQuietly((Closeable)input);
    }
    
    public static void closeQuietly(final OutputStream output) {
        closeQuietly((Closeable)output);
    }
    
    /**
     * A null argument is skipped and an IOException from close is swallowed, so callers cannot
     * tell that a close failed; runtime exceptions still propagate.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException ex) {}
        }
    }
}
