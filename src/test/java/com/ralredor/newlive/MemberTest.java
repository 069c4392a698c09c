package com.ralredor.newlive;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.product.ProductFragment;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.BaseFragment2;
import app.core.CouponDialogFragment;
import app.core.ExchangeDialogFragment;
import app.core.LivePlayer;
import app.core.LogoutDialogFragment;
import app.core.MemberCenterFragment;
import app.core.MemberQrcodeDialogFragment;
import app.core.MemberTipDialog;
import app.core.SessionInfo;
import app.core.TaskTipDialog;
import app.core.UserInfo;

/**
 * The member centre, the VIP product page with its coupons and the launch red
 * envelope, against the stand-in server: its sign-in never logs in and its billing never pays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MemberTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public Context app;
    public LiveVideoActivity player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SessionInfo.getInstance(app).clear();
    }

    /** MENU over the playing channel, then down the main menu to the page. */
    public <T extends BaseFragment2> T openMenuPage(Class<T> type) throws Exception {
        tv.start(TvConsole.launcher());
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
        tv.settle(500);
        T page = tv.menuPage(type);
        tv.settle(1500);
        return page;
    }

    /** OK on the main menu's member entry. */
    public MemberCenterFragment openMemberCentre() throws Exception {
        MemberCenterFragment page = openMenuPage(MemberCenterFragment.class);
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(2000);
        return page;
    }

    public <T extends Fragment> T dialog(FragmentManager manager, String tag, Class<T> type) throws Exception {
        tv.settle(300);
        return type.cast(manager.findFragmentByTag(tag));
    }

    /** The content of the member centre's row of that type, scrolled into view as DOWN would bring it. */
    public RecyclerView row(MemberCenterFragment page, int adapterType) throws Exception {
        RecyclerView rows = page.rootView.findViewById(R.id.vgv_member_rows);
        for (int i = 0; i < page.loggedPanel.adapter.getItemCount(); i++) {
            Object group = page.loggedPanel.adapter.getItem(i);
            if (group instanceof MemberAdGroup && ((MemberAdGroup) group).getAdapterType() == adapterType) {
                rows.scrollToPosition(i);
                tv.settle(300);
                return rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvrv_content);
            }
        }
        return null;
    }

    /** Rule: logged out, the page shows the login QR and keeps waiting; the stand-in never logs in. */
    @Test
    public void loggedOutTheMemberCentreShowsTheLoginQrAndKeepsWaiting() throws Exception {
        MemberCenterFragment page = openMemberCentre();
        ImageView qr = page.rootView.findViewById(R.id.iv_login_qr);
        assertTrue(qr.isShown());
        assertNotNull(qr.getDrawable());
        assertTrue(tv.screen().contains(app.getString(R.string.login_scan_tip)));
        assertFalse(page.rootView.findViewById(R.id.layout_member_has_logged).isShown());

        tv.settle(7000);
        assertFalse("the sign-in stand-in does not log in", SessionInfo.getInstance(app).isLoggedIn());
        assertTrue("still waiting for the scan", qr.isShown());
    }

    /** Logged in by the test, the profile, the member QR and logout back to the login QR. */
    @Test
    public void loggedInTheMemberCentreShowsProfileMemberQrAndLogsOut() throws Exception {
        SessionInfo.getInstance(app).save("token-test", false, 0);
        MemberCenterFragment page = openMemberCentre();
        assertTrue(page.rootView.findViewById(R.id.layout_member_has_logged).isShown());
        String screen = tv.screen();
        assertTrue(screen, screen.contains(app.getString(R.string.member_logged)));
        assertTrue(screen.contains(app.getString(R.string.member_not_vip)));

        // The focus starts on the member QR button; OK opens it, RIGHT goes on to logout.
        tv.press(KEYCODE_DPAD_CENTER);
        MemberQrcodeDialogFragment qr = dialog(page.getFragmentManager(), "MemberQrcodeDialogFragment", MemberQrcodeDialogFragment.class);
        assertNotNull(((ImageView) qr.getView().findViewById(R.id.iv_member_task_qr)).getDrawable());
        assertTrue(tv.screen().contains("微信扫码开通家庭账号"));
        tv.keys(KEYCODE_BACK, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertNotNull(dialog(page.getFragmentManager(), "MemberLogoutDialogFragment", LogoutDialogFragment.class));
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertFalse(SessionInfo.getInstance(app).isLoggedIn());
        assertTrue(page.rootView.findViewById(R.id.iv_login_qr).isShown());
    }

    /**
     * The rows of a logged-in member: profile, wallet event cards, coin tasks and goods;
     * the cash card shows today's sign-in reward.
     */
    @Test
    public void theMemberCentreLoadsItsTasksAndEventCards() throws Exception {
        SessionInfo.getInstance(app).save("token-test", false, 0);
        MemberCenterFragment page = openMemberCentre();
        assertEquals(4, page.loggedPanel.adapter.getItemCount());
        RecyclerView wallet = row(page, 101);
        assertEquals(3, wallet.getAdapter().getItemCount());
        RecyclerView tasks = row(page, 2);
        assertEquals(2, tasks.getAdapter().getItemCount());
        String screen = tv.screen();
        assertTrue(screen, screen.contains("走路赚金币"));
        assertTrue(screen.contains("看体育频道5分钟"));
        assertTrue(screen.contains(app.getString(R.string.event_no)));
        // The cash card turns between its rows every 6 s; the first row holds the sign-in reward.
        TextView sign = wallet.findViewById(R.id.tv_right_first_content);
        assertEquals("今日签到奖励", sign.getText().toString());
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals("20", ((TextView) wallet.findViewById(R.id.tv_right_first_num)).getText().toString());
    }

    /** Rule: goods for coins; with a balance short of the price the server refuses and the tip says why. */
    @Test
    public void anExchangeIsRefusedWhenTheBalanceIsShort() throws Exception {
        SessionInfo.getInstance(app).save("token-test", false, 0);
        MemberCenterFragment page = openMemberCentre();
        // DOWN through the family button, the wallet and the tasks to the goods; OK opens the first.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        ExchangeDialogFragment exchange = dialog(page.getFragmentManager(), "ExchangeDialogFragment", ExchangeDialogFragment.class);
        ListView skus = exchange.getView().findViewById(R.id.lv_goods_sku);
        assertEquals(1, skus.getAdapter().getCount());
        assertTrue(tv.screen().contains(app.getString(R.string.exchange_title, app.getString(R.string.ad_equity))));
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(1500);

        MemberTipDialog tip = dialog(page.getFragmentManager(), "MemberTipDialogFragment", MemberTipDialog.class);
        assertNotNull(tip);
        assertEquals(app.getString(R.string.exchange_goods_fail_title), tip.titleView.getText().toString());
        assertEquals("金币不足", tip.subtitleView.getText().toString());
        assertEquals(0, page.presenter.getCoinInfo().getCoin());
    }

    /** The watch task's tip; OK switches to a channel with the task's tag. */
    @Test
    public void theWatchTaskTipGoesToAChannelWithTheTasksTag() throws Exception {
        SessionInfo.getInstance(app).save("token-test", false, 0);
        MemberCenterFragment page = openMemberCentre();
        // DOWN through the family button and the wallet to the first task, RIGHT to the second, the watch task.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertNotNull(dialog(page.getFragmentManager(), "GwDialogFragment", TaskTipDialog.class));
        assertTrue(tv.screen().contains(app.getString(R.string.watch_gw_tip, 5)));
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertTrue(LivePlayer.getCurrentChannel().getTagCode().contains(",ty"));
    }

    /** Rule: the packages with their prices and discount, and the pay QR of the selected one; unpaid stays unpaid. */
    @Test
    public void theProductPageListsThePackagesAndAnUnpaidPayQr() throws Exception {
        ProductFragment page = openMenuPage(ProductFragment.class);
        assertNotNull(dialog(page.getFragmentManager(), "CouponDialogFragment", CouponDialogFragment.class));
        // OK on the coupons' close button.
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(2000);
        assertEquals(2, page.adapter.getItemCount());
        String screen = tv.screen();
        assertTrue(screen, screen.contains("月卡会员"));
        assertTrue(screen.contains("15元"));
        assertTrue(screen.contains("原价20"));
        assertTrue(screen.contains("年卡会员"));
        assertNotNull(((ImageView) page.rootView.findViewById(R.id.iv_pay_qr)).getDrawable());
        assertTrue(screen.contains("月卡会员 ¥15"));

        tv.settle(7000);
        assertEquals(app.getString(R.string.product_pay_scan), ((TextView) page.rootView.findViewById(R.id.tv_pay_info)).getText().toString());
        assertFalse("the billing stand-in does not pay", SessionInfo.getInstance(app).isVip());
    }

    /** The coupons the user is due pop up over the product page and close when their 15 s run out. */
    @Test
    public void couponsPopUpAndCloseWhenTheirCountdownEnds() throws Exception {
        ProductFragment page = openMenuPage(ProductFragment.class);
        CouponDialogFragment coupons = dialog(page.getFragmentManager(), "CouponDialogFragment", CouponDialogFragment.class);
        View root = coupons.getView();
        assertEquals("5", ((TextView) root.findViewById(R.id.linear_first).findViewById(R.id.tv_deduct_num)).getText().toString());
        assertEquals(app.getString(R.string.money_tip), ((TextView) root.findViewById(R.id.linear_first).findViewById(R.id.tv_deduct_type)).getText().toString());
        assertEquals("8.5", ((TextView) root.findViewById(R.id.linear_second).findViewById(R.id.tv_deduct_num)).getText().toString());
        // The countdown started at 15 when the coupons came; it ticks once a second.
        int left = coupons.countDownTimer.seconds;
        assertTrue(String.valueOf(left), left > 2 && left <= 15);
        assertEquals(app.getString(R.string.coupon_count_down, left), ((TextView) root.findViewById(R.id.count_down)).getText().toString());

        // Each tick comes a second after the last one ran, a frame late or so: wait for the 1.
        for (int i = 0; i < 300 && coupons.countDownTimer.seconds > 1; i++) {
            tv.settle(100);
        }
        assertEquals(app.getString(R.string.coupon_count_down, 1), ((TextView) root.findViewById(R.id.count_down)).getText().toString());
        // Closed, the product list is loaded.
        for (int i = 0; i < 50 && (page.adapter == null || page.adapter.getItemCount() != 2); i++) {
            tv.settle(100);
        }
        assertNull(page.getFragmentManager().findFragmentByTag("CouponDialogFragment"));
        assertEquals("the product list follows", 2, page.adapter.getItemCount());
    }

    /** The launch red envelope; without a reward to keep, the stored reward is dropped. */
    @Test
    public void theLaunchRedEnvelopeWithoutARewardDropsTheStoredOne() throws Exception {
        SharedPreferences prefs = UserInfo.getInstance(app).prefs;
        prefs.edit().putString("info", "{\"state\":1,\"reward\":{\"rewardsType\":1}}").commit();
        tv.start(TvConsole.launcher());
        assertNotNull(tv.awaitTop(LiveVideoActivity.class, 30000));
        tv.settle(1000);
        String info = prefs.getString("info", "");
        assertFalse(info, info.contains("reward"));
        assertTrue(info.contains("\"state\":1"));
    }
}
