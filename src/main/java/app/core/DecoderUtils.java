/*
 * Maps the plugin manager's default decoder to an int code: system is 1, hardware is 2, software
 * is 3, and any other value, including null, is 0.
 */
package app.core;

public class DecoderUtils
{
    public static int getDecoderType() {
        final DecoderType decoderType = PluginManager.getDefaultDecoder();
        if (decoderType == DecoderType.SYSTEM_DECODER) {
            return 1;
        }
        if (decoderType == DecoderType.DSJ_HARDWARE) {
            return 2;
        }
        if (decoderType == DecoderType.DSJ_SOFTWARE) {
            return 3;
        }
        else {
            return 0;
        }
    }
}
