/*
 * Declares the callbacks a socket connection delivers to its user. These cover lifecycle events
 * (open, closing, close frame, closed with code, reason and a remote flag, and failure), received
 * text, binary and raw frames, sent frames, and handshake request, response and data. Two methods
 * instead build objects for the connection: a frame writer and a request writer.
 */
package app.core;

import java.nio.ByteBuffer;

import app.core.yr0;

/**
 * Callbacks for socket connection events
 */
public interface SocketEventListener {

	void onOpen(SocketConnection connection);

	void onClosing(SocketConnection connection, int code, String reason);

	void onClosed(SocketConnection connection, int code, String reason, boolean remote);

	void onFailure(SocketConnection connection, Exception error);

	void onText(SocketConnection connection, String message);

	void onBinary(SocketConnection connection, ByteBuffer message);

	void onFrame(SocketConnection connection, SocketFrame frame);

	void onRequest(SocketConnection connection, SocketRequest request);

	void onResponse(SocketConnection connection, SocketRequest request, yr0 response);

	void onHandshake(SocketConnection connection, HandshakeData handshake);

	SocketHandler createFrameWriter(SocketConnection connection);

	ValueWriter createRequest(SocketConnection connection, HandshakeRequest request, SocketRequest ourRequest);

	void onCloseFrame(SocketConnection connection, int code, String reason, boolean remote);

	void onFrameSent(SocketConnection connection, SocketFrame frame);
}
