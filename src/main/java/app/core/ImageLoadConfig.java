/*
 * Collects the options for one image load through chained setters that return this; create and
 * builder each just give a fresh instance.
 */
package app.core;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Options of one image load with a config: placeholder, error image, transformations, decode
 * format and disk cache strategy. Unset values leave Glide's defaults.
 */
public class ImageLoadConfig {
    public Integer placeholderRes;
    public Integer errorRes;
    public Transformation[] transformations;
    /**
     * These two start at Glide's DEFAULT and AUTOMATIC values rather than null, so readers need no
     * null check. No setter exists for them, so callers assign the fields directly.
     */
    public DecodeFormat decodeFormat = DecodeFormat.DEFAULT;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public static ImageLoadConfig create() {
        return new ImageLoadConfig();
    }

    public static ImageLoadConfig builder() {
        return new ImageLoadConfig();
    }

    public ImageLoadConfig setPlaceholder(Integer placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ImageLoadConfig setError(Integer errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /**
     * Keeps the varargs array as passed; a call with no arguments stores an empty array, not null.
     */
    public ImageLoadConfig setTransform(Transformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    public ImageLoadConfig setTransformation(Transformation... transformations) {
        return setTransform(transformations);
    }
}
