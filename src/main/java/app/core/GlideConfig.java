/*
 * Holds a shared, changeable Glide decode format that starts at the default.
 */
package app.core;

import com.bumptech.glide.load.DecodeFormat;

public class GlideConfig {
    public static DecodeFormat decodeFormat = DecodeFormat.DEFAULT;

    public static void init() {
    }
}
