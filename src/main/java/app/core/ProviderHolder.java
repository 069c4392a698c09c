package app.core;

/**
 * Exposes a PlayerController through getController.
 */
public interface ProviderHolder {
    PlayerController getController();
}
