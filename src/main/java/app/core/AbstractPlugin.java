/*
 * Base socket-event listener that supplies defaults so subclasses override only what they need. It
 * returns a new LabelItem for each handshake request and reuses one lazily created SocketHandler
 * as the frame writer. Requests, responses and incoming frames get empty callbacks.
 */
package app.core;

public abstract class AbstractPlugin implements SocketEventListener {

    public SocketHandler state;

    @Override
    public ValueWriter createRequest(SocketConnection conn, HandshakeRequest request, SocketRequest nextPart) {
        return new LabelItem();
    }

    @Override
    public void onFrameSent(SocketConnection connection, SocketFrame frame) {
        // Answers each sent frame by sending a ReplyFrame, built from that frame, back over the
        // same connection.
        connection.sendFrame(new ReplyFrame((SocketHandler) frame));
    }

    @Override
    public void onRequest(SocketConnection conn, SocketRequest request) {
    }

    @Override
    public void onResponse(SocketConnection conn, SocketRequest request, HandshakeResponse response) {
    }

    @Override
    public SocketHandler createFrameWriter(SocketConnection conn) {
        // The handler is created on the first call and kept in state, so later calls return the
        // same writer.
        if (state == null) {
            state = new SocketHandler();
        }

        return state;
    }

    @Override
    public void onFrame(SocketConnection connection, SocketFrame frame) {
    }


}
