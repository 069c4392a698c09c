package app.core;

/**
 * A play control that listens to the PlayerEngine it is bound to.
 */
public interface PlayControlListener extends PlayerEngine.OnPreparedListener, PlayerEngine.OnErrorListener,
        PlayerEngine.OnInfoListener, PlayerEngine.OnCompletionListener {
}
