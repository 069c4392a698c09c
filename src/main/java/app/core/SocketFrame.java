package app.core;

import java.nio.ByteBuffer;

/**
 * A single frame of a socket connection
 */
public interface SocketFrame {

	/**
	 * isFinal marks the last fragment of a message.
	 */
	boolean isFinal();

	boolean isMasked();

	FrameHeader getHeader();

	ByteBuffer getPayload();

	boolean isReady();

	boolean isFinished();
}
