/*
 * A Glide transformation that clips the source bitmap to a rounded rectangle, painted through a
 * bitmap shader onto a pooled ARGB_8888 bitmap of the source's size. equals, hashCode and the disk
 * cache key are all built from radius, margin and corner. Glide therefore treats two instances
 * with the same three values as the same transformation and caches their output under one key.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the picture's corners, all of them or the top two, with radius, inset by margin.
 */
public class RoundedTransform extends BitmapTransformation {
    public enum Corner {
        TOP, ALL
    }

    public final float radius;
    public final int margin;
    public final Corner corner;

    public RoundedTransform(float radius, int margin, Corner corner) {
        this.radius = radius;
        this.margin = margin;
        this.corner = corner;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's size; outWidth and outHeight do not change it.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is on so that the corners and the margin outside the path stay transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With TOP the bottom radii are 0, which leaves the lower corners square.
        float bottom = corner == Corner.ALL ? radius : 0;
        Path path = new Path();
        // The radii are x and y pairs clockwise from top-left. For a 100x100 source with margin 4
        // and radius 8, the rectangle spans 4 to 96 with 8 px corners and a 4 px transparent
        // border.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{radius, radius, radius, radius, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever the output would, so it includes all three parameters.
        messageDigest.update(("RoundedTransform" + radius + margin + corner).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedTransform)) {
            return false;
        }
        RoundedTransform other = (RoundedTransform) o;
        return other.radius == radius && other.margin == margin && other.corner == corner;
    }

    @Override
    public int hashCode() {
        return ("RoundedTransform" + radius + margin + corner).hashCode();
    }
}
