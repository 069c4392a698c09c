/*
 * Full-screen dialog that lists mini-theater columns in a five-wide grid. It starts from a copy of
 * the columns held by MiniTheaterFragment, moves the current column to the front, and either
 * resets the ColumnSelectorImpl loader or renders the list at once. onColumnsLoaded creates the
 * adapter and its focus, key and click handlers once, replaces the selection and scroll listeners
 * on each call, then either fills the adapter or appends to it and copies new columns back into
 * the fragment's list. The loading flag links the scroll listener to the down-row key handling.
 * Clicks and long clicks are both forwarded to the ColumnClickListener.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseAdapter2.ItemHolder;
import com.ralredor.newlive.home.menu.minitheater.MiniTheaterFragment;
import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class MiniTheaterDialog extends BaseDialogFragment implements ColumnListCallback {
    public String columnId;
    public VerticalGridView gridView;
    public ColumnAdapter adapter;
    /**
     * Cleared whenever a scroll moves or starts. Set only when a downward scroll settles with the
     * last laid-out row touching the screen bottom. The key handler reads it before jumping a row
     * ahead.
     */
    public boolean loading = true;
    /**
     * Number of 20-column pages; initViews raises it to match the copied column list.
     */
    public int pageCount;
    public final ArrayList<ColumnInfo> columns;
    public ColumnClickListener listener;
    public ColumnSelector loader;
    public ImageView bottomArrow;

    /**
     * The values are also stored as arguments so that a dialog recreated through the no-arg
     * constructor gets them back in onCreateView.
     */
    public MiniTheaterDialog(String columnId, int pageCount) {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        this.columnId = columnId;
        // Copies the list, so the reordering below does not touch the fragment's own list.
        this.columns = new ArrayList<>(MiniTheaterFragment.newInstance().getColumns());
        this.pageCount = pageCount;
        Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putInt("pageCount", pageCount);
        setArguments(args);
    }

    /**
     * The one the system uses when it recreates the dialog; the column and page count come from
     * the arguments.
     */
    public MiniTheaterDialog() {
        // columnId and pageCount stay null and 0 until onCreateView reads the arguments.
        this(null, 0);
    }

    public final void selectCurrentColumn() {
        if (columns == null) {
            return;
        }

        // Move the current column to the front of the list.
        if (!TextUtils.isEmpty(columnId)) {
            for (ColumnInfo column : columns) {
                if (columnId.equals(column.getColumnId())) {
                    // The break right after removing is what keeps the for-each iterator from
                    // throwing ConcurrentModificationException.
                    columns.remove(column);
                    columns.add(0, column);
                    break;
                }
            }
        }

        // With no columns or no page count the loader starts over; otherwise the copied list is
        // shown as a full refresh.
        if (columns.isEmpty() || pageCount < 1) {
            loader.reset();
        } else {
            onColumnsLoaded(columns, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority, which covers a dialog recreated with the no-arg constructor.
        if (getArguments() != null) {
            columnId = getArguments().getString("columnId");
            pageCount = getArguments().getInt("pageCount");
        }
        View view = inflater.inflate(R.layout.dialog_mimi_more, null);
        ScreenAdapter.getInstance().scaleView(view);
        initViews(view);
        // Must come after initViews, which creates the loader and grid view this method uses.
        selectCurrentColumn();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews(View view) {
        // The loader gets this dialog as its ColumnListCallback.
        loader = new ColumnSelectorImpl(this);
        if (pageCount > 1) {
            loader.setSelection(pageCount);
        }

        // 20 columns per page
        int pages;
        // Rounds up at 20 columns per page: 41 columns give 3 pages, 40 give 2, and 0 give 0.
        if (columns.size() % 20 > 0) {
            pages = columns.size() / 20 + 1;
        } else {
            pages = columns.size() / 20;
        }

        // The selection is reapplied only if the page count grows, so a larger stored count is
        // kept.
        if (pages > this.pageCount) {
            this.pageCount = pages;
            loader.setSelection(pages);
        }

        gridView = view.findViewById(R.id.more_vgv);
        gridView.setNumColumns(5);

        gridView.setHorizontalMargin(ScreenAdapter.getInstance().dp(20));
        gridView.setVerticalMargin(ScreenAdapter.getInstance().dp(14));

        bottomArrow = view.findViewById(R.id.more_bottom_arrow);
    }

    public void setListener(final ColumnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onColumnsLoaded(final List<ColumnInfo> columns, final boolean refresh) {
        // Null or empty input changes nothing, whether or not an adapter exists.
        if (columns == null || columns.isEmpty()) {
            if (adapter != null) {
                adapter.getItemCount();
                return;
            }
        } else {
            // Handlers are attached only when the adapter is first created, so later batches reuse
            // them.
            if (adapter == null) {
                adapter = new ColumnAdapter(context, null, columnId);
                gridView.setAdapter(adapter);

                adapter.setOnItemFocusListener(new OnItemFocusListener() {
                    @Override
                    public void onItemFocus(View view, ItemHolder itemHolder, Object item, int position, boolean focused) {
                        final ColumnAdapter.ColumnViewHolder holder = (ColumnAdapter.ColumnViewHolder) itemHolder;
                        ViewAnimationUtils.setMarqueeEnabled(holder.titleView, holder.container.hasFocus());

                        // The focused cover grows to 1.07. The action view is expanded only for a
                        // column other than the current one, and it is always hidden when focus is
                        // lost.
                        if (focused) {
                            ScaleHelper.scaleTo(holder.cover, 1.07f);
                            if (item instanceof ColumnInfo) {
                                if (((ColumnInfo) item).getColumnId().equals(columnId)) {
                                    holder.actionView.setVisibility(View.GONE);
                                    holder.actionView.collapse();
                                } else {
                                    holder.actionView.setVisibility(View.VISIBLE);
                                    holder.actionView.expand();
                                }
                            }
                        } else {
                            ScaleHelper.scaleTo(holder.cover, 1f);
                            holder.actionView.setVisibility(View.GONE);
                            holder.actionView.collapse();
                        }
                    }
                });

                adapter.setOnItemKeyListener(new ItemBindListener() {
                    @Override
                    public boolean onItemKey(View view, ItemHolder itemHolder, int directKeyCode) {
                        if (directKeyCode == 0) {
                            // Direction code 0 moves back one item only from position 2 onward,
                            // and the key is consumed either way.
                            if (gridView.getSelectedPosition() > 1) {
                                gridView.setSelectedPositionSmooth(gridView.getSelectedPosition() - 1);
                            }
                            return true;
                        } else if (directKeyCode == 1) {
                            ViewAnimationUtils.playSlideAnimation(view, directKeyCode);
                            return true;
                        } else if (directKeyCode == 3) {
                            int position = gridView.getSelectedPosition();
                            int count = adapter.getItemCount();

                            // The last child's adapter position plus one equals the item count
                            // only when the final item is laid out.
                            int lastOnScreenPosition = gridView.getLayoutManager().getPosition(gridView.getChildAt(gridView.getChildCount() - 1)) + 1;
                            boolean lastVisible = lastOnScreenPosition == adapter.getItemCount();

                            // For example, with 23 items and the last one on screen, position 19
                            // is in row 3 and the last item is in row 4, so selection jumps to 22;
                            // at position 21, which shares row 4, a slide animation plays instead.
                            if ((position + 5 >= count) && lastVisible) {
                                if ((position / 5) != ((count - 1) / 5)) {
                                    gridView.setSelectedPositionSmooth(count - 1);
                                } else {
                                    ViewAnimationUtils.playSlideAnimation(view, directKeyCode);
                                }
                                return true;
                            } else {
                                // Otherwise, while loading is set and the end is off screen, it
                                // refreshes and moves one row ahead. It still returns false, so
                                // default handling also sees the key.
                                if (loading && !lastVisible) {
                                    adapter.notifyDataSetChanged();
                                    gridView.setSelectedPositionSmooth(position + 5);
                                }
                                return false;
                            }
                        } else if (directKeyCode == 2) {
                            // Code 2 plays the edge animation on the last item and otherwise moves
                            // one item forward.
                            if (gridView.getSelectedPosition() == adapter.getItemCount() - 1) {
                                ViewAnimationUtils.playSlideAnimation(view, directKeyCode);
                            } else {
                                gridView.setSelectedPositionSmooth(gridView.getSelectedPosition() + 1);
                            }
                            return true;
                        }
                        return false;
                    }
                });

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ItemHolder itemHolder, Object item) {
                        if (MiniTheaterDialog.this.listener != null) {
                            MiniTheaterDialog.this.listener.onColumnClick((ColumnInfo) item, position);
                        }
                    }
                });

                // A long click is handled the same way as a click.
                adapter.setOnItemLongClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ItemHolder itemHolder, Object item) {
                        if (MiniTheaterDialog.this.listener != null) {
                            MiniTheaterDialog.this.listener.onColumnClick((ColumnInfo) item, position);
                        }
                    }
                });

                adapter.setOnViewKeyListener(new ViewKeyListener() {
                    @Override
                    public boolean onViewKey(View view, int directKeyCode, KeyEvent event, int viewType, ItemHolder holder, Object data) {
                        // Consumes the event only when the key code argument equals the last
                        // adapter index, the action is down and viewType equals
                        // KEYCODE_DPAD_RIGHT; it then plays the code-2 slide.
                        if (directKeyCode == adapter.getItemCount() - 1 && event.getAction() == KeyEvent.ACTION_DOWN && viewType == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewAnimationUtils.playSlideAnimation(view, 2);
                            return true;
                        }
                        return false;
                    }
                });
            }

            gridView.setOnChildSelectedListener(new OnChildSelectedListener() {
                @Override
                public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                    // The loader is told to scroll once selection is within 25 items of the end:
                    // with 40 items, position 16 or higher triggers it.
                    if (position > adapter.getItemCount() - 25)
                        loader.scrollTo(position);

                    // With 40 items, position 32 gives 41 and hides the arrow, while position 31
                    // gives 40 and keeps it visible.
                    if (position + 9 > adapter.getItemCount()) {
                        bottomArrow.setVisibility(View.GONE);
                    } else {
                        bottomArrow.setVisibility(View.VISIBLE);
                    }
                }
            });

            // setOnScrollListener replaces the previous listener, so repeated calls do not stack
            // listeners.
            gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                public boolean scrolledDown = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    loading = false;
                    scrolledDown = dy > 0;
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    try {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            final View lastVisibleItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            final int position = recyclerView.getLayoutManager().getPosition(lastVisibleItemView);
                            // Holds the total item count, despite its name; the check below needs
                            // items beyond the last laid-out child.
                            final int lastVisibleItemPosition = recyclerView.getLayoutManager().getItemCount();

                            int[] location = new int[2];
                            lastVisibleItemView.getLocationOnScreen(location);
                            int y = location[1] + lastVisibleItemView.getHeight();
                            // The bottom edge must equal the screen height exactly, and the last
                            // scroll must have moved down.
                            if (lastVisibleItemPosition > position && y == ViewUtils.getScreenHeight(context) && scrolledDown) {
                                loading = true;
                            }
                        } else {
                            loading = false;
                        }
                    } catch (final Throwable ignored) {
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            // The first batch replaces the adapter's items and seeds the fragment's list only if
            // that list is empty. Later batches are appended, and they are copied to the fragment
            // when the adapter now holds more items than the fragment does; for example, 20 held
            // plus 20 new gives 40 > 20.
            if (adapter.getItemCount() <= 0) {
                adapter.setItems(columns);
                adapter.notifyDataSetChanged();
                if (MiniTheaterFragment.newInstance().getColumns().size() == 0) {
                    MiniTheaterFragment.newInstance().addColumns(columns);
                }
            } else {
                adapter.addItems(columns);
                int columnsCount = MiniTheaterFragment.newInstance().getColumns().size();
                if (adapter.getItemCount() > columnsCount) {
                    MiniTheaterFragment.newInstance().addColumns(columns);
                }
            }
        }

    }
}
