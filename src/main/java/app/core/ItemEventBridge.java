/*
 * Turns adapter bind callbacks into item-level events. On each bind it makes the item view
 * clickable and focusable and installs shared touch, click, long-click, key and focus listeners,
 * which report to whichever item listeners are set. Bound holders are kept in a list, and each
 * listener finds its holder by scanning that list for the holder whose view is the event's view.
 * Every holder lifecycle callback calls super and then forwards to an optional wrapped
 * AdapterCallbacks. Key handling throttles key-downs and moves focus among siblings in the parent
 * RecyclerView, reporting edges to the focus move listener.
 */
package app.core;

import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemEventBridge extends DelegateRecyclerAdapter.AdapterCallbacks {
    /**
     * Holders that are bound and not yet recycled. findViewHolder, findPosition and
     * getPresenterHolder all scan this list linearly.
     */
    public List<DelegateRecyclerAdapter.ItemViewHolder> itemViewHolders = new ArrayList<>();
    public DelegateRecyclerAdapter.AdapterCallbacks wrappedAdapter;
    public OnItemClickListener itemClickListener;
    public ItemEventListener itemLongClickListener;
    public OnItemClickListener itemTouchClickListener;
    public OnItemFocusListener itemFocusListener;
    public ViewKeyListener itemKeyListener;
    public ItemBindListener focusMoveListener;

    // Minimum interval between two handled key-down events, in milliseconds
    public int keyDelay = 0;

    /**
     * Uptime of the last key-down the bridge handled. The starting value of -1 lets the first
     * key-down pass the throttle.
     */
    public long lastKeyDownTime = -1;

    /**
     * One listener instance serves every item, so downX and downY hold the last ACTION_DOWN on any
     * item. It always returns false, which leaves the event to the view's own click and long-click
     * handling.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public float downX;
        public float downY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A view that was not bound through this bridge, or was already recycled, has no
            // holder and is ignored.
            DelegateRecyclerAdapter.ItemViewHolder viewHolder = findViewHolder(view);
            if (viewHolder == null) {
                return false;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
            }

            // Counts as a tap only when the pointer moved less than 50px
            if (motionEvent.getAction() == MotionEvent.ACTION_UP &&
                    Math.abs(this.downX - motionEvent.getX()) < 50f &&
                    Math.abs(this.downY - motionEvent.getY()) < 50f &&
                    itemTouchClickListener != null) {
                itemTouchClickListener.onItemClick(getItemView(viewHolder), viewHolder.getPosition(), viewHolder.getItemHolder(), viewHolder.getBoundItem());
            }
            return false;
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            DelegateRecyclerAdapter.ItemViewHolder viewHolder = findViewHolder(view);
            if (viewHolder == null) {
                return false;
            }
            // The listener's result is returned, so the listener decides whether the long press is
            // consumed. With no listener set, it is not consumed.
            if (itemLongClickListener != null) {
                return itemLongClickListener.onItemEvent(getItemView(viewHolder), viewHolder.getPosition(), viewHolder.getItemHolder(), viewHolder.getBoundItem());
            }
            return false;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DelegateRecyclerAdapter.ItemViewHolder viewHolder = findViewHolder(view);
            if (viewHolder == null) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getItemView(viewHolder), viewHolder.getPosition(), viewHolder.getItemHolder(), viewHolder.getBoundItem());
            }
        }
    };

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            DelegateRecyclerAdapter.ItemViewHolder viewHolder = findViewHolder(view);
            if (viewHolder == null)
                return false;

            // Throttle: a key-down within keyDelay ms of the last handled one is swallowed. With
            // keyDelay 300 and the last down at uptime 1000, a down at 1200 is dropped and one at
            // 1300 passes. With the default of 0, none is dropped. Key-up events are never
            // throttled.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && lastKeyDownTime > 0 &&
                    SystemClock.uptimeMillis() - lastKeyDownTime < keyDelay) {
                return true;
            }
            int position = viewHolder.getPosition();
            // The item key listener sees every event that passed the throttle, key-ups included.
            // Returning true stops the default handling, including the timestamp update below.
            if (itemKeyListener != null &&
                    itemKeyListener.onViewKey(getItemView(viewHolder), position, keyEvent, keyCode, viewHolder.getItemHolder(), viewHolder.getBoundItem()))
                return true;

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // The time is recorded before the direction switch, so every key-down that reaches
                // here counts for the throttle, whether it is a dpad key or not.
                lastKeyDownTime = SystemClock.uptimeMillis();

                View nextFocus;

                // Searches only within the item's parent, which is cast to RecyclerView, so item
                // views must be its direct children. When nothing lies in that direction,
                // the focus move listener gets an edge code: 0 left, 1 up, 2 right, 3 down. Dpad keys are
                // always consumed, even with no focus move listener.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) view.getParent(), view, View.FOCUS_UP);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        } else if (getFocusMoveListener() != null) {
                            getFocusMoveListener().onItemKey(getItemView(viewHolder), viewHolder.getItemHolder(), 1);
                        }

                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) view.getParent(), view, View.FOCUS_RIGHT);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        } else if (getFocusMoveListener() != null) {
                            getFocusMoveListener().onItemKey(getItemView(viewHolder), viewHolder.getItemHolder(), 2);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) view.getParent(), view, View.FOCUS_DOWN);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        } else if (getFocusMoveListener() != null) {
                            getFocusMoveListener().onItemKey(getItemView(viewHolder), viewHolder.getItemHolder(), 3);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) view.getParent(), view, View.FOCUS_LEFT);
                        if (null != nextFocus) {
                            nextFocus.requestFocus();
                        } else if (getFocusMoveListener() != null) {
                            getFocusMoveListener().onItemKey(getItemView(viewHolder), viewHolder.getItemHolder(), 0);
                        }
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Returns the parent of the holder's itemView, not the item holder's view that the listeners
     * are attached to; every item callback receives this parent. A null holder gives null.
     */
    public static View getItemView(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        return viewHolder != null ? (View) viewHolder.itemView.getParent() : null;
    }

    public void setKeyDelay(int delay) {
        this.keyDelay = delay;
    }

    @Override
    public void onHolderCreated(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        super.onHolderCreated(viewHolder);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onHolderCreated(viewHolder);
        }
    }

    @Override
    public void onHolderDetached(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        super.onHolderDetached(viewHolder);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onHolderDetached(viewHolder);
        }
    }

    @Override
    public void onHolderRecycled(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        super.onHolderRecycled(viewHolder);
        // Puts back the focus listener the view had before binding, so the bridge's wrapper is
        // removed before the holder is reused.
        View view = viewHolder.getItemHolder().view;
        View.OnFocusChangeListener onFocusChangeListener = view.getOnFocusChangeListener();
        if (onFocusChangeListener instanceof ChainedFocusListener) {
            view.setOnFocusChangeListener(((ChainedFocusListener) onFocusChangeListener).getWrappedListener());
        }
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onHolderRecycled(viewHolder);
        }
        // Removal comes last, after the wrapped callbacks have run, so they can still look the
        // holder up.
        this.itemViewHolders.remove(viewHolder);
    }

    public ItemEventBridge() {
        this(1);
    }

    public ItemEventBridge(int unused) {
    }

    public List<DelegateRecyclerAdapter.ItemViewHolder> getItems() {
        return this.itemViewHolders;
    }

    /**
     * Compares item holders by identity and returns the position of the first match. It returns -1
     * when the holder is not tracked or the list is empty.
     */
    public int findPosition(BaseAdapter2.ItemHolder itemHolder) {
        if (this.itemViewHolders != null && this.itemViewHolders.size() > 0) {
            for (DelegateRecyclerAdapter.ItemViewHolder viewHolder : this.itemViewHolders) {
                if (viewHolder != null && viewHolder.getItemHolder() == itemHolder) {
                    return viewHolder.getPosition();
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public void onHolderBound(final DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        super.onHolderBound(viewHolder);
        // Added once per holder, even when rebound, and removed only in onHolderRecycled.
        // Lookups return the first match.
        if (!this.itemViewHolders.contains(viewHolder)) {
            this.itemViewHolders.add(viewHolder);
        }
        // The listeners go on the item holder's view, which is the same view findViewHolder
        // matches events against.
        final View itemView = viewHolder.getItemHolder().view;
        itemView.setClickable(true);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setSelected(true);
        itemView.setOnTouchListener(touchListener);
        itemView.setOnLongClickListener(longClickListener);
        itemView.setOnClickListener(clickListener);
        // Wraps the focus listener the view already had, unwrapping one installed by an earlier
        // bind: the item focus listener runs first, then the previous one.
        View.OnFocusChangeListener previousFocusListener = itemView.getOnFocusChangeListener();
        if (previousFocusListener instanceof ChainedFocusListener) {
            previousFocusListener = ((ChainedFocusListener) previousFocusListener).getWrappedListener();
        }
        // The wrapper reads itemFocusListener on each focus change, so setting that listener later
        // also affects views that are already bound.
        itemView.setOnFocusChangeListener(new ChainedFocusListener(previousFocusListener) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (itemFocusListener != null) {
                    itemFocusListener.onItemFocus(getItemView(viewHolder), viewHolder.getItemHolder(), viewHolder.getBoundItem(), viewHolder.getPosition(), hasFocus);
                }
                super.onFocusChange(view, hasFocus);
            }
        });
        // The wrapped callbacks run after every listener is installed, so any listener they set on
        // the view replaces the bridge's.
        itemView.setOnKeyListener(keyListener);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onHolderBound(viewHolder);
        }
    }

    /**
     * Matches by view identity and returns null for a view that no tracked holder owns.
     */
    public final DelegateRecyclerAdapter.ItemViewHolder findViewHolder(View view) {
        if (this.itemViewHolders != null && this.itemViewHolders.size() > 0) {
            for (DelegateRecyclerAdapter.ItemViewHolder viewHolder : this.itemViewHolders) {
                if (viewHolder != null && viewHolder.getItemHolder().view == view) {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * Returns the item holder of the first tracked holder at that position. A position with no
     * tracked holder gives null.
     */
    public BaseAdapter2.ItemHolder getPresenterHolder(int position) {
        if (this.itemViewHolders != null && this.itemViewHolders.size() > 0) {
            for (DelegateRecyclerAdapter.ItemViewHolder viewHolder : this.itemViewHolders) {
                if (viewHolder != null && viewHolder.getPosition() == position) {
                    return viewHolder.getItemHolder();
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void onItemTypeAdded(BaseAdapter2 adapter, int viewType) {
        super.onItemTypeAdded(adapter, viewType);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onItemTypeAdded(adapter, viewType);
        }
    }

    @Override
    public void onHolderAttached(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
        super.onHolderAttached(viewHolder);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onHolderAttached(viewHolder);
        }
    }

    public void setItemTouchClickListener(OnItemClickListener onItemClickListener) {
        this.itemTouchClickListener = onItemClickListener;
    }

    public void setWrappedAdapter(DelegateRecyclerAdapter.AdapterCallbacks adapterCallbacks) {
        this.wrappedAdapter = adapterCallbacks;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(ItemEventListener itemEventListener) {
        this.itemLongClickListener = itemEventListener;
    }

    public void setItemFocusListener(OnItemFocusListener onItemFocusListener) {
        this.itemFocusListener = onItemFocusListener;
    }

    public void setItemKeyListener(ViewKeyListener viewKeyListener) {
        this.itemKeyListener = viewKeyListener;
    }

    public ItemBindListener getFocusMoveListener() {
        return this.focusMoveListener;
    }

    public void setFocusMoveListener(ItemBindListener itemBindListener) {
        this.focusMoveListener = itemBindListener;
    }

    /**
     * Focus listener that forwards to the listener it wraps, if there is one. The bind step
     * subclasses it to run the item focus listener first, and keeps the wrapped listener so
     * recycling can restore it.
     */
    public static class ChainedFocusListener implements View.OnFocusChangeListener {
        public final View.OnFocusChangeListener wrappedListener;

        public ChainedFocusListener(View.OnFocusChangeListener onFocusChangeListener) {
            this.wrappedListener = onFocusChangeListener;
        }

        public View.OnFocusChangeListener getWrappedListener() {
            return this.wrappedListener;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (this.wrappedListener != null) {
                this.wrappedListener.onFocusChange(view, hasFocus);
            }
        }
    }
}
