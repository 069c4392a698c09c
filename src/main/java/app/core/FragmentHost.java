/*
 * Abstract host that exposes view lookup by id and a readiness flag; the deprecated instantiate
 * builds a fragment from its class name and argument bundle through Fragment.instantiate.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentHost {
    public abstract View findViewById(int i);

    public abstract boolean isReady();

    @Deprecated
    public Fragment instantiate(Context context, String str, Bundle bundle) {
        return Fragment.instantiate(context, str, bundle);
    }
}
