/*
 * Callback that combines ShortWriter and BaseCallback and adds onText, which delivers one string.
 */
package app.core;

public interface TextCallback extends ShortWriter, BaseCallback {

    void onText(String channel);
}
