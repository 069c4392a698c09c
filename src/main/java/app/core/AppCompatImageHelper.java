/*
 * Adds compat image tinting to the ImageView it wraps: it reads the source drawable and tint
 * attributes from XML, loads drawables by resource id, and reapplies tint when the drawable or
 * tint changes. applySupportImageTint chooses the tint source in order: the view's own tint read
 * through ImageViewCompat when isSupportTintInternal allows it, then mImageTint from the setters
 * here, then mDefaultTint. The setters and setImageResourceWithTint each end by calling it, so a
 * change shows on the current drawable at once.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.R$styleable;

public class AppCompatImageHelper {
   public final ImageView imageView;
   public TintState mTmpTint;
   public TintState mDefaultTint;
   /**
    * Tint set through setImageTintList and setImageTintMode; it is created lazily, so null means
    * no tint was ever set here and the getters return null.
    */
   public TintState mImageTint;

   public AppCompatImageHelper(ImageView imageView) {
      this.imageView = imageView;
   }

   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(this.imageView.getContext(), attrs, R$styleable.AppCompatImageView, defStyleAttr, 0);

      try {
         Drawable drawable = imageView.getDrawable();
         // A drawable already on the view wins; srcCompat is read only when there is none, with -1
         // as the not-present marker.
         if (drawable == null) {
            int resId = typedArray.getResourceId(R$styleable.AppCompatImageView_srcCompat, -1);
            if (resId != -1) {
               drawable = ColorResourceCache.loadDrawable(this.imageView.getContext(), resId);
               if (drawable != null) {
                  this.imageView.setImageDrawable(drawable);
               }
            }
         }

         if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
         }

         if (typedArray.hasValue(R$styleable.AppCompatImageView_tint)) {
            ImageViewCompat.setImageTintList(this.imageView, typedArray.getColorStateList(R$styleable.AppCompatImageView_tint));
         }

         if (typedArray.hasValue(R$styleable.AppCompatImageView_tintMode)) {
            ImageViewCompat.setImageTintMode(this.imageView, DrawableUtils.parseTintMode(typedArray.getInt(R$styleable.AppCompatImageView_tintMode, -1), null));
         }
      } finally {
         // Recycled in finally so the typed array is released even when loading or parsing throws.
         typedArray.recycle();
      }

   }

   public ColorStateList getSupportImageTintList() {
      return this.mImageTint != null ? this.mImageTint.tintList : null;
   }

   public PorterDuff.Mode getSupportImageTintMode() {
      return this.mImageTint != null ? this.mImageTint.tintMode : null;
   }

   public boolean hasOverlappingRendering() {
      Drawable background = this.imageView.getBackground();
      // Only a ripple background on API 21 or later reports no overlapping rendering; every other
      // case reports true.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
         return false;
      }

      return true;
   }

   // On API 21 the view's own tint is always applied manually.
   public final boolean isSupportTintInternal() {
      // Below API 21 this returns false, so tint always comes from mImageTint or mDefaultTint;
      // above 21 the view's tint is tried only when mDefaultTint is set.
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
         return mDefaultTint != null;
      } else {
         return sdkInt == Build.VERSION_CODES.LOLLIPOP;
      }


   }

   public void setImageResourceWithTint(int resId) {
      // A zero id clears the image; a failed load also leaves the view with no drawable, since the
      // null result is passed through.
      if (resId != 0) {
         Drawable drawable = ColorResourceCache.loadDrawable(this.imageView.getContext(), resId);
         if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
         }

         this.imageView.setImageDrawable(drawable);
      } else {
         this.imageView.setImageDrawable(null);
      }

      this.applySupportImageTint();
   }

   public void setImageTintList(ColorStateList tintList) {
      if (this.mImageTint == null) {
         this.mImageTint = new TintState();
      }

      this.mImageTint.tintList = tintList;
      this.mImageTint.hasTintMode = true;
      this.applySupportImageTint();
   }

   public void setImageTintMode(PorterDuff.Mode tintMode) {
      if (this.mImageTint == null) {
         this.mImageTint = new TintState();
      }

      this.mImageTint.tintMode = tintMode;
      this.mImageTint.hasTintList = true;
      this.applySupportImageTint();
   }

   public void applySupportImageTint() {
      Drawable drawable = this.imageView.getDrawable();
      // With no drawable there is nothing to tint, so the call returns without touching any state.
      if (drawable != null) {
         DrawableUtils.fixDrawable(drawable);
      }

      if (drawable != null) {
         if (this.isSupportTintInternal() && this.applyViewTint(drawable)) {
            return;
         }

         if (this.mImageTint != null) {
            DrawableTintHelper.applyTint(drawable, this.mImageTint, this.imageView.getDrawableState());
         } else if (this.mDefaultTint != null) {
            DrawableTintHelper.applyTint(drawable, this.mDefaultTint, this.imageView.getDrawableState());
         }

      }
   }

   public final boolean applyViewTint(Drawable drawable) {
      if (this.mTmpTint == null) {
         this.mTmpTint = new TintState();
      }

      TintState tint = this.mTmpTint;
      // Reset clears the previous call's values before the view's current tint list and mode are
      // copied in.
      tint.reset();
      ColorStateList tintList = ImageViewCompat.getImageTintList(this.imageView);
      if (tintList != null) {
         tint.hasTintMode = true;
         tint.tintList = tintList;
      }

      PorterDuff.Mode tintMode = ImageViewCompat.getImageTintMode(this.imageView);
      if (tintMode != null) {
         tint.hasTintList = true;
         tint.tintMode = tintMode;
      }

      // Returns false when the view has neither a tint list nor a mode, letting
      // applySupportImageTint fall back to the stored states.
      if (tint.hasTintMode || tint.hasTintList) {
         DrawableTintHelper.applyTint(drawable, tint, this.imageView.getDrawableState());
         return true;
      }

      return false;
   }
}
