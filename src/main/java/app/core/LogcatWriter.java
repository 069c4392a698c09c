/*
 * Writer that buffers characters and sends each completed line to logcat at debug level under a
 * fixed tag. Newline characters themselves are never logged. flush and close both emit any pending
 * partial line, and empty lines produce no log entry.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public class LogcatWriter extends Writer {

	public final String tag;
	public StringBuilder buffer;

	public LogcatWriter(final String tag) {
		this.tag = tag;
		this.buffer = new StringBuilder(128);
	}

	@Override
	public void close() {
		this.flushLine();
	}

	@Override
	public void flush() {
		this.flushLine();
	}

	@Override
	public void write(final char[] cbuf, final int off, final int len) {
		for (int i = 0; i < len; ++i) {
			final char ch = cbuf[off + i];
			if (ch == '\n') {
				this.flushLine();
			} else {
				this.buffer.append(ch);
			}
		}
	}

	/**
	 * After logging, the buffer is emptied in place so the same builder is reused.
	 */
	public final void flushLine() {
		if (this.buffer.length() > 0) {
			Log.d(this.tag, this.buffer.toString());
			this.buffer.delete(0, this.buffer.length());
		}
	}
}
