/*
 * Version-guarded wrappers for two ViewGroup queries, returning computed fallbacks on older
 * platforms.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;

public final class ViewGroupCompat {

    public static int getLayoutMode(@androidx.annotation.NonNull ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return viewGroup.getLayoutMode();
        } else {
            // Below API 18 the mode is always reported as 0.
            return 0;
        }
    }

    public static boolean isTransitionGroupCompat(@androidx.annotation.NonNull ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return viewGroup.isTransitionGroup();
        } else {
            // Before Lollipop, a group counts as a transition group if its tag says so, if it has
            // a background, or if it has a transition name.
            final Boolean value = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
            return ((value != null) && value) || viewGroup.getBackground() != null
                    || null != ViewAnimCompat.getTransitionName(viewGroup);
        }
    }

}
