/*
 * Exception for plugin failures that always passes 1009 to its base and keeps its own error code,
 * which is Integer.MAX_VALUE when only a message is given.
 */
package app.core;

public class PluginException extends PluginBaseException {
    public final int errorCode;

    public int getErrorCode() {
        return this.errorCode;
    }

    public PluginException(int error) {
        super(1009);
        this.errorCode = error;
    }

    public PluginException(String s, int error) {
        super(1009, s);
        this.errorCode = error;
    }

    public PluginException(String s) {
        this(s, 2147483647);
    }
}
