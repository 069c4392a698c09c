/*
 * Compresses bytes written to it with a Deflater and hands the output to a buffered downstream,
 * held in the field named source. write feeds each head segment of the incoming buffer to the
 * deflater and calls deflate. deflate fills writable segments of the downstream buffer until the
 * deflater needs more input. flush adds a sync flush before flushing downstream, and close
 * finishes the stream, ends the deflater and closes the downstream once.
 */
package app.core;

import java.util.zip.Deflater;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public final class DeflaterSink implements Sink {
    public final Source source;
    public final Deflater deflater;
    public boolean closed;

    public DeflaterSink(Sink sink, Deflater deflater) {
        // Wraps the plain sink in a buffered one so deflate can write straight into its buffer.
        this(BufferedSinks.buffer(sink), deflater);
    }

    public DeflaterSink(Source source, Deflater deflater) {
        if (source == null) {
            throw new IllegalArgumentException("source == null");
        } else if (deflater == null) {
            throw new IllegalArgumentException("inflater == null");
        } else {
            this.source = source;
            this.deflater = deflater;
        }
    }

    /**
     * Deflates the contents of {@code source}.
     */
    @Override
    public void write(Buffer source, long byteCount) {
        ByteUtils.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount > 0) {
            Segment head = source.head;
            // Takes at most what remains in the head segment; for example, byteCount 10000 with
            // 8192 readable bytes feeds 8192 now and 1808 on the next pass.
            int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
            deflater.setInput(head.data, head.pos, toDeflate);

            // deflate returns only once the deflater needs input, so the whole slice has been
            // consumed before the segment can be recycled below.
            deflate(false);

            source.size -= toDeflate;
            head.pos += toDeflate;
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.recycle(head);
            }

            byteCount -= toDeflate;
        }
    }

    @IgnoreJRERequirement
    public final void deflate(boolean syncFlush) {
        Buffer buffer = source.buffer();
        while (true) {
            // Asks for a segment with at least one free byte; 8192 - s.limit is the room left in
            // it.
            Segment s = buffer.writableSegment(1);

            // A sync flush uses the four-argument deflate().
            int deflated = syncFlush
                    ? deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH)
                    : deflater.deflate(s.data, s.limit, 8192 - s.limit);

            if (deflated > 0) {
                s.limit += deflated;
                buffer.size += deflated;
                // Passes full segments downstream so the buffer does not keep growing.
                source.emitCompleteSegments();
            } else if (deflater.needsInput()) {
                // A segment that received nothing is released so no empty segment stays at the
                // buffer head.
                if (s.pos == s.limit) {
                    buffer.head = s.pop();
                    SegmentPool.recycle(s);
                }
                return;
            }
        }
    }

    @Override
    public void flush() {
        // The sync flush pushes out all pending compressed bytes before the downstream flush sends
        // them on.
        deflate(true);
        source.flush();
    }

    public void finishDeflater() {
        // After finish, the deflate call writes the remaining output and the end of the compressed
        // stream.
        deflater.finish();
        deflate(false);
    }

    @Override
    public void close() {
        if (closed)
            return;
        // Each step runs even if an earlier one fails; the first failure is kept and rethrown
        // unchecked after closed is set.
        Throwable thrown = null;
        try {
            finishDeflater();
        } catch (Throwable throwable) {
            thrown = throwable;
        }

        try {
            deflater.end();
        } catch (Throwable throwable) {
            if (thrown == null)
                thrown = throwable;
        }

        try {
            source.close();
        } catch (Throwable throwable) {
            if (thrown == null)
                thrown = throwable;
        }
        closed = true;

        if (thrown != null)
            ByteUtils.throwUnchecked(thrown);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public String toString() {
        return "DeflaterSink(" + source + ")";
    }
}
