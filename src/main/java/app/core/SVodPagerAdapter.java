/*
 * Keeps a SparseArray, keyed by position, of the page fragments the pager has created.
 * instantiateItem records the fragment returned by FragmentStatePagerAdapter, and destroyItem
 * removes it before handing over to the superclass. Subclasses supply the pages and can reach the
 * live fragments through this map; each change logs the current count.
 */
package app.core;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SVodPagerAdapter extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();

    public SVodPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        Log.e("SmartSVodContent", "instantiateItem: " + fragments.size());
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        Log.e("SmartSVodContent", "destroyItem: " + fragments.size());
        super.destroyItem(container, position, object);
    }
}
