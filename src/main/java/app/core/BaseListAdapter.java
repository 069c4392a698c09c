package app.core;

import android.widget.BaseAdapter;

/**
 * Base of the app's ListView and GridView adapters.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
