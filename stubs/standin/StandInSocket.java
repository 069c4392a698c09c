// Stands in for the app's websocket server (ws://im.tvbox.example/ws/v2): a Java-WebSocket server on
// loopback ([::1], a free port that the stand-in's apiConfig answer gives as the "im" endpoint). It keeps
// the frames the app sends, answers a register frame with the heartbeat interval, and send() pushes a
// frame to the connected app as the cloud would.
package standin;

import com.alibaba.fastjson.JSON;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class StandInSocket extends WebSocketServer {

    /** Port of the running server (a system property, so the HTTP stand-in reads it across class loaders). */
    public static final String PORT_KEY = "standin.ws.port";

    /** Heartbeat interval in seconds given to a device that registers (type 2, data.sh). */
    public static final int HEARTBEAT_SECONDS = 15;

    private static StandInSocket instance;

    private final CountDownLatch started = new CountDownLatch(1);

    /** Text frames the app sent, oldest first. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private StandInSocket(InetSocketAddress address) {
        super(address);
    }

    /** Starts the server once (per class loader) and records its port. */
    public static synchronized StandInSocket startOnce() throws Exception {
        if (instance == null) {
            StandInSocket server = new StandInSocket(new InetSocketAddress(InetAddress.getByName("::1"), 0));
            server.setDaemon(true);
            server.setReuseAddr(true);
            server.start();
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("websocket stand-in did not start");
            }
            instance = server;
            System.setProperty(PORT_KEY, String.valueOf(server.getPort()));
        }
        return instance;
    }

    public static StandInSocket get() {
        return instance;
    }

    /** Sends a frame to every connected app; returns how many got it. */
    public int send(String text) {
        broadcast(text);
        return getConnections().size();
    }

    /** The next frame the app sends, waiting at most the given time; null if none came. */
    public String next(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.err.println("standin ws: open " + handshake.getResourceDescriptor());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.err.println("standin ws: <- " + message);
        received.add(message);
        if (JSON.parseObject(message).getIntValue("type") == 3) {
            conn.send("{\"type\":2,\"data\":{\"sh\":" + HEARTBEAT_SECONDS + "}}");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.err.println("standin ws: close " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("standin ws: error " + ex);
    }
}
