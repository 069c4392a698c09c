/*
 * Builds the rows of a TV member-center screen. AdapterFactory maps each GridGroup to a user-info
 * row or an ad-group row, and row adapters are cached by a key built from the group's type and
 * layout values. Each ad-group row holds a nested TvRecyclerView whose inner adapter,
 * TvGridLayoutManager and spacing decoration are created on the first bind and updated on later
 * ones; cash rows take their own path and show events padded to three. Coin, cash, sign, task,
 * event, family and page data sit in fields filled by setters and are read only at bind time, so
 * callers set data and then call a refresh method, which walks getHeaderItems() and rebinds or
 * notifies the matching rows. Key, focus, selection, overstep and navigation events from the
 * nested grids and the family panel are forwarded to one MemberListener.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.GridGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;
import com.ralredor.tvcore.ui.CircleImageView;
import com.ralredor.tvrecyclerview.TvGridLayoutManager;
import com.ralredor.tvrecyclerview.TvRecyclerView;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MemberCenterAdapter extends CompositeAdapter {

    /**
     * Raw event list read only through getPcEventsPadded; null or empty collapses every cash row
     * on its next bind.
     */
    private List<PcEventInfo> pcEvents;
    /**
     * Read by the family panel's click handler and by startFamilyAnim; while null, no pulse
     * animation is started.
     */
    private FamilyAccountInfo familyAccount;

    /**
     * Loaded lazily on the first start and then shared by every user-info holder, so all of them
     * run the same Animation instance.
     */
    private Animation familyAnim;

    private CoinInfo coinInfo;
    private CashInfo cashInfo;
    private SignInfo signInfo;
    /**
     * Passed to each MemberAdAdapter through setTaskInfoMap on bind, refreshCoinItems and
     * refreshTaskItems.
     */
    private HashMap<String, TaskInfo> taskInfos;
    /**
     * Handed to each cash row's PcEventAdapter as its callback on every bindAdGroup.
     */
    private Refreshable pageData;

    /**
     * Target of all forwarded events; set through setListener, and most handlers check it for null
     * before forwarding.
     */
    private MemberListener listener;
    /**
     * Row-adapter cache keyed by buildGroupKey and filled by AdapterFactory.create, so groups with
     * equal keys get the same row adapter instance.
     */
    private HashMap<String, BaseAdapter2> adapters = new HashMap<>();
    /**
     * Built once in the constructor and put on a user-info holder's okFrame while its family panel
     * has focus.
     */
    private final GradientDrawable focusBackground;

    /**
     * Binds a cash row: it collapses the row when there are no events or the geometry is invalid,
     * otherwise it sizes the row, creates the PcEventAdapter and its listeners once per holder,
     * pushes the current cash, coin, sign and page data, and swaps in a new layout manager only
     * when the group key changes.
     */
    private void bindAdGroup(AdGroupHolder viewHolder, final MemberAdGroup group) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // Null when pcEvents is null or empty; otherwise exactly three entries, so the grid size
        // does not depend on how many events exist.
        List<PcEventInfo> pcEvents = getPcEventsPadded();
        // Height zero plus no focus or selection lets D-pad navigation pass over an empty or
        // misconfigured cash row instead of landing on an invisible view.
        if (pcEvents == null || pcEvents.isEmpty() || group.getColumns() <= 0 ||
                group.getBaseHeight() <= 0 || group.getBaseWidth() <= 0) {
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            } else {
                lp.height = 0;
            }
            viewHolder.itemView.setLayoutParams(lp);
            viewHolder.itemView.setFocusable(false);
            viewHolder.itemView.setSelected(false);
            viewHolder.itemView.setFocusableInTouchMode(false);
            viewHolder.recycler.setVisibility(View.GONE);
            return;
        }
        viewHolder.itemView.setFocusable(true);
        viewHolder.itemView.setSelected(true);
        viewHolder.itemView.setFocusableInTouchMode(true);
        viewHolder.recycler.setVisibility(View.VISIBLE);
        final AdGroupHolder holder = viewHolder;
        holder.title.setText(group.getName());

        // Base sizes are design values scaled to the current screen; the spacing takes the smaller
        // of the two scaled values so horizontal and vertical gaps match.
        int width = ScreenAdapter.getInstance().scaleWidth(group.getBaseWidth());
        int height = ScreenAdapter.getInstance().scaleHeight(group.getBaseHeight());
        int pcSpacing = Math.min(ScreenAdapter.getInstance().scaleWidth(group.getSpace()),
                ScreenAdapter.getInstance().scaleHeight(group.getSpace()));
        // The row's height is the item height plus this fixed scaled band; if scaleHeight returned
        // its input, a base height of 300 would give a row of 300 + 112 = 412.
        int alHeight = ScreenAdapter.getInstance().scaleHeight(112);
        int contentHeight = height;
        // Group orientation 1 maps to layout orientation 0 and any other value to 1, the same
        // mapping AdGroupAdapter uses.
        int orientation = group.getOrientation() == 1 ? 0 : 1;
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (contentHeight + alHeight));
        } else {
            lp.height = (int) (contentHeight + alHeight);
        }
        holder.itemView.setLayoutParams(lp);

        holder.itemView.setPadding(0, 0, ScreenAdapter.getInstance().scaleWidth(32), 0);
        // A null adapter marks the first bind of this holder, so listeners are attached only once;
        // they capture this holder and the group passed on this call.
        if (holder.adapter == null) {
            holder.recycler.setSelectedScale(1.02f);
            if (holder.adapter == null) {
                holder.adapter = new PcEventAdapter(holder.recycler.getContext());
            }
            holder.recycler.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int k, KeyEvent e) {
                    if (listener != null) {
                        listener.onKey2(e);
                    }
                    // Returning false leaves the key unconsumed, so the nested grid still moves
                    // focus after the listener has seen it.
                    return false;
                }
            });
            holder.recycler.setOnItemStateListener(new TvRecyclerView.OnItemStateListener() {
                @Override
                public void onItemSelected(View view, int position) {
                    // Positions index the padded list, so a padding slot yields an empty
                    // PcEventInfo rather than a missing item.
                    PcEventInfo item = ((PcEventAdapter) holder.adapter).getItem(position);
                    if (listener != null) {
                        listener.onPcItemSelected(view, group, item, coinInfo);
                    }
                }

                @Override
                public void onItemFocusChanged(boolean b, View view, int position) {
                    PcEventInfo item = ((PcEventAdapter) holder.adapter).getItem(position);
                    if (listener != null) {
                        listener.onPcItemFocusChanged(b, view, group, item);
                    }
                }
            });
            holder.recycler.setOverstepBorderListener(new TvRecyclerView.OnOverstepBorderListener() {
                @Override
                public boolean onOverstepBorder(View view, RecyclerView.ViewHolder childViewHolder, int direction) {
                    if (listener != null) {
                        // The inner adapter's item count is passed so the listener can tell where
                        // the edge of this row's grid lies.
                        return listener.onOverstep(view, childViewHolder, direction, holder.adapter.getItemCount());
                    }
                    return false;
                }
            });
            holder.recycler.setSelectPadding(32, 32, 32, 32);
        } else {
            // An existing adapter means an earlier bind already set a layout manager, so the
            // current geometry and items are applied to it in place.
            holder.layoutManager.update(group.getColumns(), orientation, width, height);
            holder.layoutManager.setVerticalSpace(pcSpacing);
            holder.layoutManager.setHorizontalSpace(pcSpacing);
            holder.layoutManager.setItems((List) group.getItems());
        }

        ((PcEventAdapter) holder.adapter).setEvents(pcEvents);
        ((PcEventAdapter) holder.adapter).setCashInfo(cashInfo);
        ((PcEventAdapter) holder.adapter).setCoinInfo(coinInfo);
        ((PcEventAdapter) holder.adapter).setSignInfo(signInfo);
        ((PcEventAdapter) holder.adapter).setCallback(pageData);
        // Rebuilds when there is no manager yet, when the holder has no group (its key is the
        // empty string), or when the keys differ; setAdapter is also called only here, so the
        // inner adapter is reattached only when the layout changes.
        if (holder.layoutManager == null || TextUtils.isEmpty(buildGroupKey(holder.group))
                || !buildGroupKey(holder.group).equals(buildGroupKey(group))) {
            holder.layoutManager = new TvGridLayoutManager(group.getColumns(), orientation, width, height);
            holder.layoutManager.setVerticalSpace(pcSpacing);
            holder.layoutManager.setHorizontalSpace(pcSpacing);
            holder.layoutManager.setItems((List) group.getItems());
            holder.recycler.setLayoutManager(holder.layoutManager);
            // Recording the group here is what later binds compare against, so it must stay in
            // step with the manager set just above.
            holder.group = group;
            holder.recycler.setAdapter(holder.adapter);
        }

        // Replacing the decoration only when the spacing changes keeps repeated binds from
        // stacking offsets on the same grid.
        if (holder.decoration == null) {
            holder.decoration = new SpacingDecoration(pcSpacing);
            holder.recycler.addItemDecoration(holder.decoration);
        } else if (holder.decoration.getSpacing() != pcSpacing) {
            holder.recycler.removeItemDecoration(holder.decoration);
            holder.decoration = new SpacingDecoration(pcSpacing);
            holder.recycler.addItemDecoration(holder.decoration);
        }
        // Redraws the inner grid with the events and info that were just pushed to the adapter.
        holder.adapter.notifyDataSetChanged();

    }

    // Always yields three entries, padding with empty events.
    private List<PcEventInfo> getPcEventsPadded() {
        // Returning null instead of three empty entries is what makes bindAdGroup collapse the
        // row.
        if (pcEvents == null || pcEvents.isEmpty()) return null;
        List<PcEventInfo> pcEventInfoList = new ArrayList<>();
        // With two events the result is [e0, e1, empty]; with five events only the first three are
        // kept.
        for (int i = 0; i < 3; i++) {
            if (i < pcEvents.size()) {
                pcEventInfoList.add(pcEvents.get(i));
            } else {
                pcEventInfoList.add(new PcEventInfo());
            }
        }
        return pcEventInfoList;
    }

    /**
     * Builds the shared focus drawable once, using the application's resources, so the application
     * context must already exist when the adapter is created.
     */
    public MemberCenterAdapter() {
        Resources resources = LiveApplication.getAppContextInstance().getResources();
        ScreenAdapter screen = ScreenAdapter.getInstance();
        focusBackground = new GradientDrawable();
        focusBackground.setShape(GradientDrawable.RECTANGLE);
        // Stroke width and corner radius are scaled by screen width like the rest of the layout.
        focusBackground.setStroke(screen.scaleWidth(6), resources.getColor(R.color.white));
        focusBackground.setColor(Color.parseColor("#033E7D"));
        focusBackground.setCornerRadius(screen.scaleWidth(58));
    }

    private void bindUserInfo(final UserInfoHolder holder) {
    }

    /**
     * Rebinds only the first user-info holder found among the header items and stops there.
     */
    public void refreshUserInfo() {
        for (DelegateRecyclerAdapter.ItemViewHolder holder : getHeaderItems()) {
            if (holder != null && holder.getItemHolder() != null) {
                if (holder.getItemHolder() instanceof UserInfoHolder) {
                    bindUserInfo((UserInfoHolder) holder.getItemHolder());
                    break;
                }
            }
        }
    }

    /**
     * Login rows only have their family animation stopped. The loop ends after the first cash
     * row, so only that row's events are reset.
     */
    public void refreshMemberAdapters() {
        for (DelegateRecyclerAdapter.ItemViewHolder holder : getHeaderItems()) {
            if (holder == null || holder.getItemHolder() == null) continue;
            // Assumes every header item is bound to a MemberAdGroup; a null bound item is treated
            // as a non-cash row.
            MemberAdGroup adGroup = (MemberAdGroup) holder.getBoundItem();
            if (adGroup == null || adGroup.getAdapterType() != GridGroup.ADAPTER_TYPE_CASH) {
                if (adGroup != null && adGroup.getAdapterType() == GridGroup.ADAPTER_TYPE_LOGIN) {
                    stopFamilyAnim((UserInfoHolder) holder.getItemHolder());
                }
                continue;
            }
            RecyclerView.Adapter adapter = ((AdGroupHolder) holder.getItemHolder()).adapter;
            if (adapter != null) {
                ((PcEventAdapter) adapter).resetAnimations();
            }
            break;
        }
    }

    /**
     * Gives every child the same left and bottom offset and no top or right offset, so the first
     * column is also pushed in from the left edge.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Lets a bind compare the current spacing and replace the decoration only when it differs.
         */
        public int getSpacing() {
            return spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;

        }
    }

    /**
     * This and the other setters below only store their value; nothing is redrawn until a row is
     * bound again or a refresh method is called.
     */
    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public void setCashInfo(CashInfo cashInfo) {
        this.cashInfo = cashInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setPcEvents(List<PcEventInfo> pcEvents) {
        this.pcEvents = pcEvents;
    }

    public void setTaskInfos(HashMap<String, TaskInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public void setFamilyAccount(FamilyAccountInfo account) {
        familyAccount = account;
    }

    @Override
    public void replaceItems(Collection items) {
        super.replaceItems(items);
    }

    @Override
    public RendererFactory createWrappedAdapter() {
        return new AdapterFactory();
    }

    public class AdapterFactory extends RendererFactory {

        @Override
        public BaseAdapter2 create(Object item) {
            if (item != null && item instanceof GridGroup) {
                GridGroup model = (GridGroup) item;
                String key = buildGroupKey(model);
                BaseAdapter2 adapter = null;
                // An empty map is skipped, so the first lookup always falls through to creation.
                if (adapters != null && !adapters.isEmpty()) {
                    adapter = adapters.get(key);
                }
                if (adapter != null) {
                    return adapter;
                }
                if (model.getAdapterType() == GridGroup.ADAPTER_TYPE_LOGIN) {
                    adapter = new UserInfoAdapter();
                } else {
                    adapter = new AdGroupAdapter();
                }
                adapters.put(key, adapter);
                return adapter;
            }
            // Anything that is not a GridGroup, including null, gets a fresh AdGroupAdapter that
            // is never cached.
            return new AdGroupAdapter();
        }
    }

    /**
     * Callback surface for the whole screen; all methods are called on the thread that delivers
     * view events.
     */
    public interface MemberListener {
        void onKey2(KeyEvent event);

        void onItemSelected(View view, MemberAdGroup group, MemberAdItem item, TaskInfo task, CoinInfo info);

        void onItemFocusChanged(boolean hasFocus, View view, MemberAdGroup group, MemberAdItem item);

        void onPcItemSelected(View view, MemberAdGroup group, PcEventInfo item, CoinInfo info);

        void onPcItemFocusChanged(boolean hasFocus, View view, MemberAdGroup group, PcEventInfo item);

        /**
         * Called from the family panel with 1 for D-pad up, 0 for left and 2 for right.
         */
        boolean onNavigate(int where);

        /**
         * size is the item count of the nested grid that raised the overstep.
         */
        boolean onOverstep(View view, RecyclerView.ViewHolder childViewHolder, int direction, int size);

        boolean onFamilyAction(FamilyAccountInfo account);
    }

    /**
     * Row adapter for ad groups: it inflates item_member_view, sends cash rows to bindAdGroup, and
     * lays out all other types here.
     */
    public class AdGroupAdapter extends BaseAdapter2 {

        @Override
        public BaseAdapter2.ItemHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_view, parent, false);
            return new AdGroupHolder(view);
        }

        /**
         * Nothing is released on recycle, so the holder keeps its inner adapter, layout manager
         * and decoration for reuse by the next bind.
         */
        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder adViewHolder) {

        }

        @Override
        public void onViewAttached(BaseAdapter2.ItemHolder viewHolder) {
            super.onViewAttached(viewHolder);
        }

        @Override
        public void onViewDetached(BaseAdapter2.ItemHolder viewHolder) {
            super.onViewDetached(viewHolder);
        }

        @Override
        public void bindViewHolder(BaseAdapter2.ItemHolder viewHolder, Object object) {
            if (viewHolder == null || object == null) {
                return;
            }
            final AdGroupHolder holder = (AdGroupHolder) viewHolder;
            final MemberAdGroup group = (MemberAdGroup) object;
            // Cash rows use padded events instead of group items, so their sizing and adapter
            // differ entirely from the path below.
            if (group != null && group.getAdapterType() == GridGroup.ADAPTER_TYPE_CASH) {
                bindAdGroup(holder, group);
                return;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Collapses the row to zero height; unlike the cash path, focusability and recycler
            // visibility are not changed here.
            if (group.getItems() == null || group.getItems().isEmpty() || group.getColumns() <= 0 ||
                    group.getBaseHeight() <= 0 || group.getBaseWidth() <= 0) {
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                } else {
                    lp.height = 0;
                }
                holder.itemView.setLayoutParams(lp);
                return;
            }
            final int total = group.getItems().size();
            final int width = ScreenAdapter.getInstance().scaleWidth(group.getBaseWidth());
            int height = ScreenAdapter.getInstance().scaleHeight(group.getBaseHeight());
            final int spacing = Math.min(ScreenAdapter.getInstance().scaleWidth(group.getSpace()),
                    ScreenAdapter.getInstance().scaleHeight(group.getSpace()));
            // Height of the title band above the grid, set below from whether the group has a
            // name.
            int title = 0;

            int contentHeight = 0;
            int orientation;
            // For orientation 1, columns times item height is the content height, with no spacing
            // added; 2 columns of height 200 give 400.
            if (group.getOrientation() == 1) {
                contentHeight = group.getColumns() * height;
                orientation = 0;
            } else {
                // Otherwise the row count comes from the last item's start index: an index of 7
                // with 3 columns gives ceil(7/3) = 3 rows, and with height 200 and spacing 20 the
                // content height is 2*20 + 3*200 = 640.
                int lastIndex = ((MemberAdItem) group.getItems().get(total - 1)).getStartIndex();
                int line = (int) Math.ceil((double) lastIndex / group.getColumns());
                contentHeight = (line - 1) * spacing + height * line;
                // Single-column grids get a selected scale of 1.02; other column counts keep
                // whatever scale the recycler already has.
                if (group.getColumns() == 1) {
                    holder.recycler.setSelectedScale(1.02f);
                }
                orientation = 1;
            }
            // An unnamed group still reserves a smaller scaled band, so rows keep some top space
            // even without a title.
            if (TextUtils.isEmpty(group.getName())) {
                holder.title.setVisibility(View.GONE);
                title = ScreenAdapter.getInstance().scaleHeight(42);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(group.getName());
                title = ScreenAdapter.getInstance().scaleHeight(142);
            }
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (contentHeight + title));
            } else {
                lp.height = (int) (contentHeight + title);
            }
            holder.itemView.setLayoutParams(lp);

            // Both orientations use the same top padding; only the right padding differs.
            if (group.getOrientation() == 1) {
                holder.itemView.setPadding(0, ScreenAdapter.getInstance().scaleHeight(30),
                        ScreenAdapter.getInstance().scaleWidth(32), 0);
            } else {
                holder.itemView.setPadding(0, ScreenAdapter.getInstance().scaleHeight(30),
                        ScreenAdapter.getInstance().scaleWidth(56), 0);
            }

            holder.recycler.setVisibility(View.VISIBLE);

            // On first bind the inner adapter is chosen by type: 1 coin, 2 coin events, 3 integral
            // events, anything else mall. Each choice must be a MemberAdAdapter, because the
            // listeners and the end of this method cast to it.
            if (holder.adapter == null) {
                if (group.getAdapterType() == 1) {
                    if (holder.adapter != null) {
                        ((CoinAdapter) holder.adapter).setCoinInfo(coinInfo);
                    } else {
                        CoinAdapter coinAdapter = new CoinAdapter(holder.recycler.getContext());
                        coinAdapter.setCoinInfo(coinInfo);
                        holder.adapter = coinAdapter;
                    }
                } else if (group.getAdapterType() == 2) {
                    holder.adapter = new CoinEventAdapter(holder.recycler.getContext());
                } else if (group.getAdapterType() == 3) {
                    holder.adapter = new IntegralEventAdapter(holder.recycler.getContext());
                } else {
                    holder.adapter = new MallAdapter(holder.recycler.getContext());
                }
                holder.recycler.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int k, KeyEvent e) {
                        if (listener != null) {
                            listener.onKey2(e);
                        }
                        return false;
                    }
                });
                holder.recycler.setOnItemStateListener(new TvRecyclerView.OnItemStateListener() {
                    @Override
                    public void onItemSelected(View view, int position) {
                        // Selection also passes the item's task entry, looked up by the inner
                        // adapter from the map set at the end of this bind.
                        MemberAdItem item = ((MemberAdAdapter) holder.adapter).getItem(position);
                        if (listener != null) {
                            listener.onItemSelected(view, group, item, ((MemberAdAdapter) holder.adapter).getTaskInfo(item), coinInfo);
                        }
                    }

                    @Override
                    public void onItemFocusChanged(boolean b, View view, int position) {
                        if (listener != null) {
                            listener.onItemFocusChanged(b, view, group, ((MemberAdAdapter) holder.adapter).getItem(position));
                        }
                    }
                });
                holder.recycler.setOverstepBorderListener(new TvRecyclerView.OnOverstepBorderListener() {
                    @Override
                    public boolean onOverstepBorder(View view, RecyclerView.ViewHolder childViewHolder, int direction) {
                        if (listener != null) {
                            return listener.onOverstep(view, childViewHolder, direction, holder.adapter.getItemCount());
                        }
                        return false;
                    }
                });
                holder.recycler.setSelectPadding(32, 32, 32, 32);
            } else {
                // Coin rows get the latest coin info on rebind, because the adapter was created
                // with the value that was current at its first bind.
                if (group.getAdapterType() == 1) {
                    ((CoinAdapter) holder.adapter).setCoinInfo(coinInfo);
                }

                // Applies this group's geometry to the manager from an earlier bind before the key
                // check decides whether to replace it.
                holder.layoutManager.update(group.getColumns(), orientation, width, height);
                holder.layoutManager.setVerticalSpace(spacing);
                holder.layoutManager.setHorizontalSpace(spacing);
                holder.layoutManager.setItems((List) group.getItems());
            }

            // Same rebuild rule as the cash path: a new manager, recorded group and adapter
            // attachment happen only when the key changes.
            if (holder.layoutManager == null || TextUtils.isEmpty(buildGroupKey(holder.group))
                    || !buildGroupKey(holder.group).equals(buildGroupKey(group))) {
                holder.layoutManager = new TvGridLayoutManager(group.getColumns(), orientation, width, height);
                holder.layoutManager.setVerticalSpace(spacing);
                holder.layoutManager.setHorizontalSpace(spacing);
                holder.layoutManager.setItems((List) group.getItems());
                holder.recycler.setLayoutManager(holder.layoutManager);
                holder.group = group;
                holder.recycler.setAdapter(holder.adapter);
            }

            // Decoration reuse follows the same spacing check as in bindAdGroup.
            if (holder.decoration == null) {
                holder.decoration = new SpacingDecoration(spacing);
                holder.recycler.addItemDecoration(holder.decoration);
            } else if (holder.decoration.getSpacing() != spacing) {
                holder.recycler.removeItemDecoration(holder.decoration);
                holder.decoration = new SpacingDecoration(spacing);
                holder.recycler.addItemDecoration(holder.decoration);
            }

            ((MemberAdAdapter) holder.adapter).setTaskInfoMap(taskInfos);
            ((MemberAdAdapter) holder.adapter).setItems(group.getItems());
            // Runs after the task map and items have been set, so the grid draws the group's
            // current items.
            holder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row adapter for the login-type row: it inflates the user-info layout and wires the family
     * panel's click, focus and key handling.
     */
    public class UserInfoAdapter extends BaseAdapter2 {

        @Override
        public BaseAdapter2.ItemHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_user_info_view, parent, false);
            return new UserInfoHolder(view);
        }

        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder adViewHolder) {
            // Removing the pending callback and stopping the pulse on recycle keeps work off a
            // holder that may be rebound to another position.
            cancelPendingRun((UserInfoHolder) adViewHolder);
            stopFamilyAnim((UserInfoHolder) adViewHolder);
        }

        @Override
        public void onViewAttached(BaseAdapter2.ItemHolder viewHolder) {
            super.onViewAttached(viewHolder);
        }

        @Override
        public void onViewDetached(BaseAdapter2.ItemHolder viewHolder) {
            super.onViewDetached(viewHolder);
        }

        @Override
        public void bindViewHolder(BaseAdapter2.ItemHolder viewHolder, Object object) {
            if (viewHolder == null || object == null) {
                return;
            }
            final UserInfoHolder holder = (UserInfoHolder) viewHolder;
            bindUserInfo(holder);
            // Reports the family action to the listener, then logs one of three events chosen by
            // family state; the try block turns any throw from the account lookups or reporting
            // into a printed stack trace.
            holder.familyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFamilyAction(familyAccount);
                    try {
                        // A non-empty QR URL marks the account as having a group chat, and that
                        // flag goes with whichever event is reported.
                        boolean hasWeChatGroup = false;
                        if (!StringUtils.isEmpty(familyAccount.getQrUrl())) {
                            hasWeChatGroup = true;
                        }
                        if (familyAccount.isFamilyNotOpen()) {
                            TeaEvents.reportAskCreateFamilyTv(hasWeChatGroup);
                        } else if (familyAccount.getFamilyAccount().isAdmin()) {
                            TeaEvents.reportManageFamily(hasWeChatGroup);
                        } else {
                            TeaEvents.reportFamilyEnter(hasWeChatGroup);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Gaining focus stops the pulse, restores full size and shows the focus drawable;
            // losing focus restarts the pulse, shrinks the frame to 0.9 and clears its background.
            holder.familyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        stopFamilyAnim(holder);
                        holder.okFrame.setScaleX(1.0f);
                        holder.okFrame.setScaleY(1.0f);
                        holder.okFrame.setBackgroundDrawable(focusBackground);
                    } else {
                        startFamilyAnim(holder);
                        holder.okFrame.setScaleX(0.9f);
                        holder.okFrame.setScaleY(0.9f);
                        holder.okFrame.setBackgroundResource(0);
                    }
                }
            });
            // Every key is forwarded first; on key-down, up, left and right are consumed and
            // turned into onNavigate, while down and other keys return false and go on to normal
            // focus search.
            holder.familyContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int k, KeyEvent e) {
                    if (listener == null) {
                        return false;
                    }
                    listener.onKey2(e);
                    if (e.getAction() == KeyEvent.ACTION_DOWN) {
                        if (k == KeyEvent.KEYCODE_DPAD_UP) {
                            listener.onNavigate(1);
                            return true;
                        } else if (k == KeyEvent.KEYCODE_DPAD_LEFT) {
                            listener.onNavigate(0);
                            return true;
                        } else if (k == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            listener.onNavigate(2);
                            return true;
                        }

                    }
                    return false;
                }
            });
            // Starts the pulse on bind; startFamilyAnim runs it only when the account is known and
            // the family is not open.
            startFamilyAnim(holder);
        }
    }

    /**
     * Holds the nested grid and the state that persists across binds; group is the group whose key
     * matches the current layout manager.
     */
    public class AdGroupHolder extends BaseAdapter2.ItemHolder {
        public MemberAdGroup group;
        public TvGridLayoutManager layoutManager;
        public RecyclerView.Adapter adapter;
        public SpacingDecoration decoration;
        public TextView title;
        public TvRecyclerView recycler;

        public AdGroupHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            recycler = (TvRecyclerView) view.findViewById(R.id.tvrv_content);
        }
    }

    /**
     * Only okFrame, familyContent and familyGrid are kept as fields; the other views are looked up
     * here and not retained.
     */
    public class UserInfoHolder extends BaseAdapter2.ItemHolder {
        public FrameLayout okFrame;
        public FrameLayout familyContent;
        public GridView familyGrid;
        /**
         * Removed from the item view's message queue when the holder is recycled.
         */
        public Runnable pendingRunnable;

        public UserInfoHolder(View view) {
            super(view);
            CircleImageView portrait = (CircleImageView) view.findViewById(R.id.civ_member_portrait);
            ImageView vMember = (ImageView) view.findViewById(R.id.v_vip);
            TextView memberName = (TextView) view.findViewById(R.id.tv_member_name);
            TextView integrateInfo = (TextView) view.findViewById(R.id.tv_integrate_info);
            TextView levelInfo = (TextView) view.findViewById(R.id.tv_level_info);
            TextView loginInfo = (TextView) view.findViewById(R.id.tv_member_login_info);
            TextView adEquityInfo = (TextView) view.findViewById(R.id.tv_member_ad_equity_info);
            familyContent = (FrameLayout) view.findViewById(R.id.frame_family_content);
            ImageView ivFamilyBg = (ImageView) view.findViewById(R.id.iv_family_bg);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_title_left);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_title_right);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvHint = (TextView) view.findViewById(R.id.tv_subtitle);
            LinearLayout progressContent = (LinearLayout) view.findViewById(R.id.linear_progress);
            TextView albumTitle = (TextView) view.findViewById(R.id.tv_album);
            ProgressBar albumProgress = (ProgressBar) view.findViewById(R.id.pb_album);
            TextView songTitle = (TextView) view.findViewById(R.id.tv_song);
            ProgressBar songProgress = (ProgressBar) view.findViewById(R.id.pb_song);
            TextView albumContentTitle = (TextView) view.findViewById(R.id.tv_album_content_title);
            TextView songContentTitle = (TextView) view.findViewById(R.id.tv_song_content_title);
            ImageView rights = (ImageView) view.findViewById(R.id.iv_rights);
            familyGrid = (GridView) view.findViewById(R.id.gv_family_member);
            // Gap between family member cells, scaled to screen width.
            familyGrid.setHorizontalSpacing(ScreenAdapter.getInstance().scaleWidth(20));
            okFrame = (FrameLayout) view.findViewById(R.id.frame_ok);
            TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        }
    }

    /**
     * Pushes the task map to every MemberAdAdapter, but redraws only coin rows after giving them
     * the current coin info.
     */
    public void refreshCoinItems() {
        for (DelegateRecyclerAdapter.ItemViewHolder holder : getHeaderItems()) {
            // Every non-user-info item holder is cast to AdGroupHolder, so header rows must use
            // only these two holder types.
            if (holder == null || holder.getItemHolder() instanceof UserInfoHolder) continue;
            AdGroupHolder adGroupHolder = (AdGroupHolder) holder.getItemHolder();
            if (adGroupHolder == null) continue;
            if (adGroupHolder.adapter instanceof MemberAdAdapter) {
                ((MemberAdAdapter) adGroupHolder.adapter).setTaskInfoMap(taskInfos);
            }
            if (adGroupHolder.adapter instanceof CoinAdapter) {
                ((CoinAdapter) adGroupHolder.adapter).setCoinInfo(coinInfo);
                notifyAdapterChanged(adGroupHolder);
            }

        }
    }

    private void cancelPendingRun(UserInfoHolder vHolder) {
        if (vHolder == null) {
            return;
        }
        // Uses the item view's queue, so only callbacks posted through this view are removed.
        vHolder.itemView.removeCallbacks(vHolder.pendingRunnable);
    }

    /**
     * Pulses the OK frame only while the account's family is not open; an open family or a null
     * account leaves it still.
     */
    private void startFamilyAnim(UserInfoHolder holder) {
        if (holder == null) {
            return;
        }
        if (familyAccount == null) {
            return;
        }
        if (familyAccount.isFamilyNotOpen()) {
            if (familyAnim == null) {
                // Loaded with the context of the first holder that needs it and reused afterwards.
                familyAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.family_scale);
            }
            // Clearing first restarts the shared animation from its beginning rather than leaving
            // the frame mid-run.
            holder.okFrame.clearAnimation();
            holder.okFrame.startAnimation(familyAnim);
        }
    }

    private void stopFamilyAnim(UserInfoHolder holder) {
        if (holder == null) {
            return;
        }
        holder.okFrame.clearAnimation();
    }

    public void setPageData(Refreshable pageData) {
        this.pageData = pageData;
    }

    public void setListener(MemberListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the task map on every MemberAdAdapter, but redraws only coin-event and
     * integral-event rows, whose content depends on task state.
     */
    public void refreshTaskItems() {
        for (DelegateRecyclerAdapter.ItemViewHolder holder : getHeaderItems()) {
            if (holder == null || holder.getItemHolder() instanceof UserInfoHolder) continue;
            AdGroupHolder adGroupHolder = (AdGroupHolder) holder.getItemHolder();
            if (adGroupHolder == null) continue;
            if (adGroupHolder.adapter instanceof MemberAdAdapter) {
                ((MemberAdAdapter) adGroupHolder.adapter).setTaskInfoMap(taskInfos);
            }
            if (adGroupHolder.adapter instanceof CoinEventAdapter) {
                notifyAdapterChanged(adGroupHolder);
            } else if (adGroupHolder.adapter instanceof IntegralEventAdapter) {
                notifyAdapterChanged(adGroupHolder);
            }
        }
    }

    /**
     * A holder that has never been bound has no adapter, so the call is skipped.
     */
    private void notifyAdapterChanged(AdGroupHolder holder) {
        if (holder.adapter != null) {
            holder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only cash rows are re-bound. This picks up the current pcEvents, cashInfo, coinInfo,
     * signInfo and pageData.
     */
    public void refreshMemberAds() {
        for (DelegateRecyclerAdapter.ItemViewHolder holder : getHeaderItems()) {
            // Rows without a bound item or item holder are skipped before the cast below.
            if (holder == null || holder.getBoundItem() == null
                    || holder.getItemHolder() == null) continue;
            MemberAdGroup adGroup = (MemberAdGroup) holder.getBoundItem();
            if (adGroup == null || adGroup.getAdapterType() != GridGroup.ADAPTER_TYPE_CASH) continue;
            // Rebinding runs the full bindAdGroup, so a cash row can collapse or expand as
            // pcEvents becomes empty or filled.
            bindAdGroup((AdGroupHolder) holder.getItemHolder(), (MemberAdGroup) holder.getBoundItem());
        }
    }

    // Groups with the same key share one presenter and layout manager.
    private String buildGroupKey(GridGroup group) {
        // The empty string for null is what the bind methods read as "holder has no group yet",
        // which forces a new layout manager.
        if (group == null) return "";
        // Fields are joined with "-" in a fixed order: type 2, orientation 1, base 300 by 400, 3
        // columns and space 20 give "2-1-300-400-3-20".
        StringBuilder key = new StringBuilder();
        key.append(group.getAdapterType()).append("-");
        key.append(group.getOrientation()).append("-");
        key.append(group.getBaseHeight()).append("-");
        key.append(group.getBaseWidth()).append("-");
        key.append(group.getColumns()).append("-");
        key.append(group.getSpace());
        return key.toString();
    }
}
