/*
 * Static helpers that start Glide image loads into ImageViews. Each one catches Throwable and only
 * prints the stack trace, so a failure while setting up a request never reaches the caller. URL
 * loads cache the fetched source data on disk through dataCacheOptions, while bitmap loads skip
 * the disk cache.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadHelper {

    /**
     * Used for bitmaps already in memory, where a disk copy would save nothing.
     */
    public static final RequestOptions noCacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * Shared by every URL load, so callers that need an extra transform clone it first.
     */
    public static final RequestOptions dataCacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

    public static void load2(Context context, String imageUrl, ImageView imageView, RequestListener<Drawable> requestListener) {
        try {
            Glide.with(context).load(imageUrl).listener(requestListener).apply(dataCacheOptions).into(imageView);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        try {
            Glide.with(context).load(imageUrl).apply(dataCacheOptions).into(imageView);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static void loadWithRadius(ImageView imageView, String imageUrl, int picRadiusId) {
        // A placeholder of 0 means no error drawable is set.
        loadWithPlaceholder(imageView, imageUrl, 0, picRadiusId);
    }

    public static void loadWithPlaceholder(ImageView imageView, String imageUrl, int placeholder, int picRadiusId) {
        try {
            Context context = imageView.getContext();
            // placeholder is a drawable resource shown through error() when the load fails; 0 or
            // less means none.
            if (placeholder > 0) {
                Drawable defaultDrawable = ContextCompat.getDrawable(context, placeholder);
                // picRadiusId is used as the RoundedCorners radius in pixels, and clone() keeps
                // the shared options from gaining the transform.
                if (picRadiusId > 0) {
                    Glide.with(context).load(imageUrl).error(defaultDrawable).apply(dataCacheOptions.clone().transform(new RoundedCorners(picRadiusId))).into(imageView);
                } else {
                    Glide.with(context).load(imageUrl).error(defaultDrawable).apply(dataCacheOptions).into(imageView);
                }
            } else {
                if (picRadiusId > 0) {
                    Glide.with(context).load(imageUrl).apply(dataCacheOptions.clone().transform(new RoundedCorners(picRadiusId))).into(imageView);
                } else {
                    Glide.with(context).load(imageUrl).apply(dataCacheOptions).into(imageView);
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        try {
            // Null or recycled bitmaps are skipped, since drawing a recycled bitmap fails.
            if (bitmap != null && !bitmap.isRecycled()) {
                Glide.with(context).load(bitmap).apply(noCacheOptions).into(imageView);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
