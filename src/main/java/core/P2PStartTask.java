package core;

import app.core.P2PServiceManager;

/**
 * Starts the P2P engine off the binding thread.
 */
public class P2PStartTask extends Thread {
    public final P2PServiceManager engine;

    public P2PStartTask(P2PServiceManager engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.startUp();
    }
}
