package app.core;

/**
 * Something that happened to the player, for a screen over it to react to.
 */
public class PlayerEvent {
}
