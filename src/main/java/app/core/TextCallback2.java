package app.core;

/**
 * Listener contract with one call to clear and one to receive a text key.
 */
public interface TextCallback2 {

    void onClear();

    void onText(String key);

}
