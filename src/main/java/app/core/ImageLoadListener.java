package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * Callbacks of one image load. The booleans are returned to Glide: false lets Glide set the image
 * or the error drawable itself.
 */
public interface ImageLoadListener {
    void onStart();

    boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource);

    boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);
}
