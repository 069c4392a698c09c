package app.core;

/**
 * Exposes a PlayerController through getProvider.
 */
public interface ProviderHolder {
    PlayerController getProvider();
}
