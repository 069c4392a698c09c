/*
 * Binds the logged-in member screen to a MemberPresenter: onShow makes the container visible,
 * fills the profile from the stored session and user info, resumes the presenter and calls reload.
 * reload sends message 1 to the data source's handler and asks for sign, coin and user data; the
 * answers come back through the CoinTaskView methods, which push coins, tasks, wallet events,
 * family account and rows into the adapter. Picks in the rows go to the presenter. setPresenter
 * must run after initData, since it gives the adapter its refresh hook.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;
import com.xiaojing.tv.R;

import java.util.HashMap;
import java.util.List;

/**
 * The member centre of a logged-in user: the profile (member state, coins) with the member QR and
 * logout, and below it the rows of MemberCenterAdapter (profile and family, wallet events, coin
 * tasks, goods). It is the member presenter's screen; what the user picks goes to the presenter.
 * Its logout button tells the listener (onShow).
 */
public class MemberLoggedPanel extends ContainerView implements CoinTaskView, MemberCenterAdapter.MemberListener {
    public FragmentManager fragmentManager;
    public MemberPresenter presenter;
    public TextView nameView;
    public TextView vipView;
    public TextView coinView;
    public VerticalGridView rowsView;
    public MemberCenterAdapter adapter;

    public MemberLoggedPanel(LinearLayout container, Context context, FragmentManager fragmentManager) {
        super(container, context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void initViews() {
        nameView = (TextView) container.findViewById(R.id.tv_member_nick);
        vipView = (TextView) container.findViewById(R.id.tv_member_vip);
        coinView = (TextView) container.findViewById(R.id.tv_member_coin);
        rowsView = (VerticalGridView) container.findViewById(R.id.vgv_member_rows);
        container.findViewById(R.id.btn_member_logout_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShow();
            }
        });
        container.findViewById(R.id.btn_member_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR button passes the presenter's current family account, while
                // onFamilyAction passes the account of the picked row.
                presenter.showQrcode(presenter.getFamilyAccountInfo());
            }
        });
    }

    @Override
    public void initData() {
        adapter = new MemberCenterAdapter();
        adapter.setListener(this);
        rowsView.setAdapter(adapter);
    }

    public void setPresenter(MemberPresenter presenter) {
        this.presenter = presenter;
        // The adapter's hook refreshes only the wallet through the data source, read from the
        // presenter field at call time.
        adapter.setPageData(new Refreshable() {
            @Override
            public void refresh() {
                MemberLoggedPanel.this.presenter.dataSource.refreshCash();
            }
        });
    }

    /** Whether the logged-in panel is on screen. */
    public boolean isLoggedIn() {
        // Reads only the container's visibility, not the stored session, so the answer follows
        // whatever last showed or hid the panel.
        return container.getVisibility() == View.VISIBLE;
    }

    /** The panel was on screen this long (ms). */
    public void addDuration(long duration) {
        TeaEvents.reportPageView("个人中心", duration);
    }

    /** Shows the panel and loads its data: profile, rows, wallet, coins, family and tasks. */
    @Override
    public void onShow() {
        container.setVisibility(View.VISIBLE);
        // The profile is bound from stored data first, so the name and member state appear before
        // the presenter's loads answer.
        bindProfile();
        presenter.onResume();
        reload();
    }

    public final void bindProfile() {
        SessionInfo session = SessionInfo.getInstance(context);
        UserInfo user = UserInfo.getInstance(context);
        String name = user.getEngineerName();
        // An empty name shows the generic logged-in text instead.
        nameView.setText(name.isEmpty() ? context.getString(R.string.member_logged) : name);
        // isActive picks between the member-until text, formatted from vipExpireTime, and the
        // not-member text.
        vipView.setText(session.isActive()
                ? context.getString(R.string.member_vip_until, DateFormatUtils.formatDate(session.vipExpireTime))
                : context.getString(R.string.member_not_vip));
    }

    @Override
    public void onHide() {
        hide();
    }

    /** Closes the menu, so the user watches (a watch task). */
    @Override
    public void clear() {
        // Only a LiveVideoActivity host can close the menu; in any other context this does
        // nothing.
        if (context instanceof LiveVideoActivity) {
            ((LiveVideoActivity) context).onMenuClosed();
        }
    }

    /**
     * Answers with the fragment manager given at construction, not the MemberPresenter.
     */
    @Override
    public FragmentManager getPresenter() {
        return fragmentManager;
    }

    /** The profile row was picked: the user info is asked for again. */
    @Override
    public void refresh() {
        // The profile header and the adapter's user row are both redrawn after asking, so the two
        // stay in step.
        UserInfo.getInstance(context).refreshInfo();
        bindProfile();
        adapter.refreshUserInfo();
    }

    /** Asks for everything again; the rows come with message 1 of the presenter's data source. */
    @Override
    public void reload() {
        UserInfoProvider source = presenter.dataSource;
        ((MemberCenterPresenter) source).handler.sendEmptyMessage(1);
        source.refreshSign();
        source.refreshCoin();
        source.setUserId(null);
    }

    @Override
    public void showEmpty() {
        // An empty list replaces the rows rather than hiding the grid.
        adapter.replaceItems(new java.util.ArrayList<>());
    }

    @Override
    public void setCoinBalance(CoinInfo coinInfo) {
        // With no coin info the balance shows 0.
        coinView.setText(context.getString(R.string.member_coin, coinInfo == null ? 0 : coinInfo.getCoin()));
        adapter.setCoinInfo(coinInfo);
        adapter.refreshCoinItems();
    }

    @Override
    public void setCoinInfo(CoinInfo coinInfo) {
        setCoinBalance(coinInfo);
        // A coin change also redraws the task rows, using the task map the data source holds at
        // that moment.
        updateTasks(presenter.dataSource.getTaskMap());
    }

    @Override
    public void updateEvents(List<PcEventInfo> events) {
        // Only the member ad rows are redrawn here; the wallet, sign and family data are set
        // before that so those rows read current values.
        adapter.setPcEvents(events);
        adapter.setCashInfo(presenter.getCashInfo());
        adapter.setSignInfo(presenter.getSignInfo());
        adapter.setFamilyAccount(presenter.getFamilyAccountInfo());
        adapter.refreshMemberAds();
    }

    @Override
    public void updateMemberCenter(List<MemberAdGroup> groups, CoinInfo coinInfo, HashMap<String, TaskInfo> tasks) {
        adapter.setCoinInfo(coinInfo);
        adapter.setTaskInfos(tasks);
        adapter.setPcEvents(presenter.getPcEventList());
        adapter.setCashInfo(presenter.getCashInfo());
        adapter.setFamilyAccount(presenter.getFamilyAccountInfo());
        // All other data is set before replaceItems, so the new rows bind with current coins,
        // tasks, events, wallet and family.
        adapter.replaceItems(groups);
    }

    @Override
    public void updateTasks(HashMap<String, TaskInfo> tasks) {
        adapter.setTaskInfos(tasks);
        adapter.refreshTaskItems();
    }

    // MemberCenterAdapter.MemberListener: what the user picks in the rows.
    @Override
    public void onKey2(KeyEvent event) {
    }

    @Override
    public void onItemSelected(View view, MemberAdGroup group, MemberAdItem item, TaskInfo task, CoinInfo info) {
        // The adapter passes coin info before task; the presenter takes them the other way round.
        presenter.onItemClick(group, item, info, task);
    }

    @Override
    public void onItemFocusChanged(boolean hasFocus, View view, MemberAdGroup group, MemberAdItem item) {
    }

    @Override
    public void onPcItemSelected(View view, MemberAdGroup group, PcEventInfo item, CoinInfo info) {
        presenter.onAdPcEvent(group, item, info);
    }

    @Override
    public void onPcItemFocusChanged(boolean hasFocus, View view, MemberAdGroup group, PcEventInfo item) {
    }

    /** The profile row keeps the keys it gets: focus stays on it. */
    @Override
    public boolean onNavigate(int where) {
        return false;
    }

    @Override
    public boolean onOverstep(View view, RecyclerView.ViewHolder childViewHolder, int direction, int size) {
        return false;
    }

    @Override
    public boolean onFamilyAction(FamilyAccountInfo account) {
        presenter.showQrcode(account);
        // true tells the adapter the family action was handled here.
        return true;
    }
}
