/*
 * Lets the user choose which channel groups are shown, and in what order, using two six-column
 * grids: selected groups on top and unselected groups below. refreshGroups splits the groups from
 * ChannelGroupManager into the two lists using the type ids saved under "Key_group_edit". Each
 * grid's MenuAdapter mirrors one list, and a click moves a group between both the lists and the
 * adapters. On back, if anything changed, the selected types are joined with "###-###" and saved,
 * and result code 1025 is returned. Reset clears the saved string, which makes every group
 * selected.
 */
package com.ralredor.newlive.newhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.ui.BaseActivity;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseAdapter2;
import app.core.DelegateRecyclerAdapter;
import app.core.GroupEditPresenter;
import app.core.ItemEventBridge;
import app.core.ChannelGroupManager;
import app.core.MenuAdapter;
import app.core.OnItemClickListener;
import app.core.PrefStore;
import app.core.ScreenAdapter;
import app.core.ViewKeyListener;

public class EditTypeActivity extends BaseActivity
{
    public VerticalGridView myGridView, addGridView;
    public View resetView;

    public PrefStore prefs;

    public MenuAdapter myAdapter, addAdapter;
    public DelegateRecyclerAdapter myWrapperAdapter, addWrapperAdapter;

    /**
     * These two lists are the source of truth. Every edit must update a list and its MenuAdapter
     * together, because key navigation compares grid positions against these lists.
     */
    public List<ChannelGroup> selectedGroups = new ArrayList<>();
    public List<ChannelGroup> unselectedGroups = new ArrayList<>();

    /**
     * Set by any click move or reset. It gates both the save and the result in onBackPressed.
     */
    public boolean changed = false;

    @Override
    public void onBackPressed()
    {
        if (changed)
        {
            // Trace: selected types "A" and "B" build "A###-###B###-###", and the trailing
            // separator is then cut, giving "A###-###B". An empty selection is stored as "", which
            // refreshGroups reads back as every group selected.
            if (!selectedGroups.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (ChannelGroup group : selectedGroups) {
                    sb.append(group.getType());
                    sb.append("###-###");
                }

                String typeList = sb.toString();
                if (typeList.endsWith("###-###")) {
                    typeList = typeList.substring(0, typeList.length() - "###-###".length());
                }

                prefs.putString("Key_group_edit", typeList);
            } else {
                prefs.putString("Key_group_edit", "");
            }

            Intent data = new Intent();
            data.putExtra("change", changed);
            // The result is only set when something changed, so an unchanged screen returns no
            // 1025 result.
            setResult(1025, data);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_group);

        this.prefs = new PrefStore(this);

        initViews();
    }

    /**
     * With no saved string, every group is selected in manager order and none are unselected.
     * Otherwise the selected list follows the saved id order. Each id takes at most one group and
     * removes it from the working copy. Ids with no match are skipped, and leftover groups become
     * unselected in manager order. The inner loop scans from the end, so if two groups share a
     * type, the later one is taken first.
     */
    public final void refreshGroups()
    {
        selectedGroups.clear();
        unselectedGroups.clear();

        List<ChannelGroup> list = ChannelGroupManager.getInstance().getChannelGroups();
        String groupIds = prefs.getString("Key_group_edit", "");
        if (TextUtils.isEmpty(groupIds)) {
            selectedGroups.addAll(0, list);
        } else {
            String[] ids = groupIds.split("###-###");

            // A copy, so that removing matched groups never alters the manager's list.
            List<ChannelGroup> all = new ArrayList<>(list);

            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {

                    for (int i = all.size() - 1; i >= 0; i--) {
                        ChannelGroup group = all.get(i);
                        if (group != null && TextUtils.equals(group.getType(), id)) {
                            selectedGroups.add(group);
                            all.remove(group);
                            break;
                        }
                    }

                }
            }

            unselectedGroups.addAll(all);
        }
    }

    public final void initViews()
    {
        myGridView = (VerticalGridView) this.findViewById(R.id.edittype_my);
        addGridView = (VerticalGridView) this.findViewById(R.id.edittype_add);
        resetView = findViewById(R.id.edittype_reset);
        // Reset rebuilds both lists from an empty saved string, so all groups become selected and
        // the bottom grid empties. Setting changed means back will then save every type.
        resetView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                prefs.putString("Key_group_edit", "");
                refreshGroups();

                if (myAdapter != null) {
                    myAdapter.clear();
                    myAdapter.addAll(0, selectedGroups);
                }

                if (myWrapperAdapter != null) {
                    myWrapperAdapter.notifyDataSetChanged();
                }

                if (addAdapter != null)
                {
                    addAdapter.clear();
                    if (!unselectedGroups.isEmpty()) {
                        addAdapter.addAll(0, unselectedGroups);
                    }
                }

                if (addWrapperAdapter != null) {
                    addWrapperAdapter.notifyDataSetChanged();
                }

                // The top grid's height has to follow the new selection count.
                updateMyGridHeight();
                changed = true;
            }
        });
        refreshGroups();

        GroupEditPresenter myPresenter = new GroupEditPresenter(false);
        myAdapter = new MenuAdapter(myPresenter);
        myAdapter.addAll(0, selectedGroups);
        setupGrid(myGridView, myAdapter);
        updateMyGridHeight();

        GroupEditPresenter addPresenter = new GroupEditPresenter(true);
        addAdapter = new MenuAdapter(addPresenter);
        addAdapter.addAll(0, unselectedGroups);
        setupGrid(addGridView, addAdapter);
    }

    /**
     * Rows are the ceiling of size divided by 6, and the height is rows times scaleWidth(140)
     * minus scaleWidth(40), that is, one row pitch per row minus a trailing gap. Example: 8 groups
     * give 1 row with remainder 2, so 2 rows and 280 minus 40 before scaling. With 0 groups the
     * height is minus scaleWidth(40).
     */
    public final void updateMyGridHeight()
    {
        int count = selectedGroups.size() / 6;
        int rest = selectedGroups.size() % 6;

        count = count + (rest > 0 ? 1 : 0);

        int height = count * ScreenAdapter.getInstance().scaleWidth(140) - ScreenAdapter.getInstance().scaleWidth(40);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myGridView.getLayoutParams();
        lp.height = height;
        myGridView.setLayoutParams(lp);
    }

    /**
     * Configures a six-column grid and wraps the adapter in a DelegateRecyclerAdapter whose
     * ItemEventBridge carries the click and key handlers. The wrapper is stored in whichever field
     * matches the adapter by identity, so myAdapter or addAdapter must be assigned before this
     * call. The wrapper fields stay null until then, which is why other code checks them.
     */
    public final void setupGrid(VerticalGridView grid, final MenuAdapter adapter)
    {
        if (grid == null)
            return;

        grid.setNumColumns(6);
        grid.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        grid.setVerticalSpacing(ScreenAdapter.getInstance().scaleHeight(40));
        grid.setHorizontalSpacing(ScreenAdapter.getInstance().scaleWidth(40));

        DelegateRecyclerAdapter wrapperAdapter = new DelegateRecyclerAdapter(adapter);
        ItemEventBridge bridge = new ItemEventBridge();
        wrapperAdapter.setCallbacks(bridge);
        bridge.setItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object item)
            {
                if (item instanceof ChannelGroup)
                {
                    ChannelGroup group = (ChannelGroup) item;

                    // user and CCTV groups cannot be moved
                    boolean editable = !(TextUtils.equals(group.getType(), "tvlive_user") || TextUtils.equals(group.getType(), "CCTV"));

                    if (editable) {
                        // A group sits in only one of the two lists. Clicking moves it to the end
                        // of the other list and the other adapter.
                        if (selectedGroups.contains(group)) {
                            selectedGroups.remove(group);

                            myAdapter.remove(group);
                            if (myWrapperAdapter != null) {
                                myWrapperAdapter.notifyDataSetChanged();
                            }

                            unselectedGroups.add(group);
                            addAdapter.add(group);
                            if (addWrapperAdapter != null) {
                                addWrapperAdapter.notifyDataSetChanged();
                            }
                        } else if (unselectedGroups.contains(group)) {
                            unselectedGroups.remove(group);

                            addAdapter.remove(group);
                            if (addWrapperAdapter != null) {
                                addWrapperAdapter.notifyDataSetChanged();
                            }

                            selectedGroups.add(group);
                            myAdapter.add(group);
                            if (myWrapperAdapter != null) {
                                myWrapperAdapter.notifyDataSetChanged();
                            }
                        }

                        // This runs for any editable group, even one found in neither list.
                        updateMyGridHeight();
                        changed = true;
                    }
                }
            }
        });
        bridge.setItemKeyListener(new ViewKeyListener()
        {
            @Override
            public boolean onViewKey(View view, int position, KeyEvent event, int keyCode, BaseAdapter2.ItemHolder holder, Object item)
            {
                // Both grids get this same logic. It works out which grid the item is in by
                // matching its position with indexOf in the selected list first, then in the
                // unselected list.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == selectedGroups.indexOf(item)) {
                            // Returning false lets the grid move down normally when a row exists
                            // below. Example with 14 items (rows 0-5, 6-11, 12-13): positions 6
                            // and 7 are below 8 and return false. Positions 8 to 11 have nothing
                            // directly below, so they jump to item 13. Positions 12 and 13 are on
                            // the last row and leave the grid.
                            if (position < selectedGroups.size() - 6) {
                                return false;
                            } else {
                                int rest = selectedGroups.size() % 6;
                                if (rest != 0 && position < selectedGroups.size() - rest) {
                                    myGridView.setSelectedPosition(selectedGroups.size() - 1);
                                } else if (!unselectedGroups.isEmpty() || resetView == null) {
                                    addGridView.requestFocus();
                                } else {
                                    resetView.requestFocus();
                                }

                                return true;
                            }
                        } else if (position == unselectedGroups.indexOf(item)) {
                            if (position < unselectedGroups.size() - 6) {
                                return false;
                            } else {
                                int rest = unselectedGroups.size() % 6;
                                if (rest != 0 && position < unselectedGroups.size() - rest) {
                                    addGridView.setSelectedPosition(unselectedGroups.size() - 1);
                                } else {
                                    // From the bottom grid's last row, down always goes to the
                                    // reset view.
                                    resetView.requestFocus();
                                }

                                return true;
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up from the first row of the bottom grid moves focus back to the top
                        // grid.
                        if (position == unselectedGroups.indexOf(item) && position < 6) {
                            myGridView.requestFocus();
                            return true;
                        }
                    }
                }

                return false;
            }
        });
        grid.setAdapter(wrapperAdapter);

        if (adapter == myAdapter) {
            myWrapperAdapter = wrapperAdapter;
        } else if (adapter == addAdapter) {
            addWrapperAdapter = wrapperAdapter;
        }
    }
}
