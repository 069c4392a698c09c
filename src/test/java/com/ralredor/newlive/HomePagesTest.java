/*
 * Robolectric tests on a landscape TV screen that walk the home's pages with remote keys through
 * the TvConsole rule and check the result by reading the screen text, where a leading "*" marks
 * the focused item, or by asking LivePlayer which channel plays. Most tests follow the same order:
 * open the home, reach a tab with tab(), press keys, settle, then assert. Favourites, history and
 * the exit banner live in singletons that persist across calls, so tests clear them before relying
 * on their contents, and the banner test puts a fresh API client back in a finally block.
 */
package com.ralredor.newlive;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.newlive.home.ChannelListActivity;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.activity.EditTypeActivity;
import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.BannerApiClient;
import app.core.ChannelGroupManager;
import app.core.ChannelHistory;
import app.core.ExitBannerManager;
import app.core.ExitDialogFragment;
import app.core.FavoriteChannels;
import app.core.LivePlayer;

/**
 * The home's pages: local channels, favourites and history, search, the
 * tab editor and the exit dialog, from the launcher, with remote keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomePagesTest {
    /**
     * JUnit builds a new console for each test; every test uses it to start activities, send keys,
     * wait for a top activity and read the screen.
     */
    @Rule
    public final TvConsole tv = new TvConsole();

    /** From the home's pages: up to the tab row, then right until the named tab has focus. */
    public void tab(String name) throws Exception {
        // The three LEFT presses move focus toward the start of the tab row, so the rightward scan
        // below also finds tabs that lie left of where focus entered the row.
        tv.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        // At most eight RIGHT presses; if the tab is not focused by then, the assert below fails
        // and prints the screen as its message.
        for (int i = 0; i < 8 && !tv.screen().contains("*" + name); i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        assertTrue(tv.screen(), tv.screen().contains("*" + name));
        // Gives the newly focused tab's page time to load before the caller's next key.
        tv.settle(500);
    }

    /** Provinces on the left, the focused province's channels on the right; OK plays one. */
    @Test
    public void localTabListsProvincesAndTheirChannels() throws Exception {
        tv.home();
        tab("地方频道");
        tv.keys(KEYCODE_DPAD_DOWN);
        // The first DOWN enters the province column, where 广东 takes focus and its channels fill
        // the right side.
        assertTrue(tv.screen(), tv.screen().contains("*广东"));
        assertTrue(tv.screen().contains("广州综合"));
        tv.keys(KEYCODE_DPAD_DOWN);
        tv.settle(500);
        assertTrue(tv.screen(), tv.screen().contains("*北京"));
        assertTrue(tv.screen().contains("北京新闻"));
        // Moving to 北京 must replace the channel list, not append to it.
        assertFalse("the right side shows the focused province only", tv.screen().contains("广州综合"));
        // RIGHT enters the channel column and OK plays its first entry, which the assert below
        // expects to be bjxw.
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(500);
        assertEquals("bjxw", LivePlayer.getCurrentChannel().getId());
    }

    /** A channel made a favourite while watching is listed under 我的收藏; OK plays it; clear empties. */
    @Test
    public void favouriteAddedWhileWatchingIsListedPlayedAndCleared() throws Exception {
        // The launcher intent opens the player first, so the wait is long enough for a cold start.
        tv.start(TvConsole.launcher());
        LiveVideoActivity player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
        // Emptied first so the favourites page below lists only the channel toggled next.
        FavoriteChannels.getInstance().clearAll();
        // What the player's channel menu does for a channel it marks.
        player.toggleFavorite(ChannelGroupManager.getInstance().findChannelById("cctv5"));
        // BACK from the player returns to the home.
        tv.keys(KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);
        tab("我的");
        // DOWN enters the 我的 page, and two LEFT presses reach the 我的收藏 entry.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertTrue(tv.screen(), tv.screen().contains("*我的收藏"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.awaitTop(ChannelListActivity.class, 5000);
        tv.settle(500);
        assertTrue(tv.screen(), tv.screen().contains("CCTV-5 体育"));

        // Plays the first listed channel, which is the only favourite, cctv5.
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(500);
        assertEquals("cctv5", LivePlayer.getCurrentChannel().getId());

        tv.keys(KEYCODE_BACK);
        tv.awaitTop(ChannelListActivity.class, 5000);
        // From the menu, RIGHT then UP reaches the clear button above the channel list.
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), tv.screen().contains("*一键清理收藏频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        // Both the page and the favourites store must be empty after the clear.
        assertTrue(tv.screen().contains("暂无频道"));
        assertTrue(FavoriteChannels.getInstance().getChannels().isEmpty());
    }

    /** With no favourites, 我的收藏's clear button leaves the page empty. */
    @Test
    public void clearingNoFavouritesLeavesThePageEmpty() throws Exception {
        tv.home();
        FavoriteChannels.getInstance().clearAll();
        tab("我的");
        // The same path as the favourite test, ending with OK on 我的收藏 while the store is empty.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        tv.awaitTop(ChannelListActivity.class, 5000);
        tv.settle(500);
        // UP still reaches the clear button when there is no list to pass through.
        tv.keys(KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), tv.screen().contains("*一键清理收藏频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen().contains("暂无频道"));
    }

    /** 我的 → 观看历史, OK plays a channel; back from the player the history still lists it. */
    @Test
    public void historyStillListedAfterPlayingFromIt() throws Exception {
        tv.home();
        FavoriteChannels.getInstance().clearAll();
        tab("我的");
        // After the two LEFT presses land on 我的收藏, one more DOWN moves to 观看历史.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*观看历史"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.awaitTop(ChannelListActivity.class, 5000);
        tv.settle(500);
        // Plays the first history entry.
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.keys(KEYCODE_BACK);
        tv.awaitTop(ChannelListActivity.class, 5000);
        tv.settle(500);
        // After coming back, the history menu item still has focus and the played channel is still
        // listed.
        assertTrue(tv.screen(), tv.screen().contains("*历史记录") && tv.screen().contains("CCTV-1 综合"));
    }

    /** The keyboard types initials, the matching channels are listed, OK plays one. */
    @Test
    public void searchTypesInitialsAndOkPlaysAMatch() throws Exception {
        tv.home();
        tab("我的");
        // A single LEFT from the first row stops on 搜索 rather than 我的收藏.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
        assertTrue(tv.screen(), tv.screen().contains("*搜索"));
        tv.keys(KEYCODE_DPAD_CENTER);
        // Down from 清空 to a, to g, right to h; OK types it; down to n, OK.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // The single initial h must match both channels.
        assertTrue("h matches two", tv.screen().contains("湖南卫视") && tv.screen().contains("杭州综合"));
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // The typed text now reads hn.
        assertTrue(tv.screen().contains("hn"));
        // The search page is the topmost window, so it is taken from the end of the window list.
        View window = tv.windows().get(tv.windows().size() - 1);
        // The results list must take more than a third of the window's width.
        assertTrue("the results column fits the TV", window.findViewById(R.id.search_resultrv).getWidth() > window.getWidth() / 3);
        assertTrue(tv.screen().contains("湖南卫视"));
        assertFalse(tv.screen().contains("杭州综合"));
        // At most six RIGHT presses to move from the keyboard to the 湖南卫视 card.
        for (int i = 0; i < 6 && !tv.screen().contains("*湖南卫视"); i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(500);
        assertEquals("hunanws", LivePlayer.getCurrentChannel().getId());
    }

    /** Letters that start no channel name say so. */
    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        tv.home();
        tab("我的");
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        // One DOWN from 清空 lands on a; no channel starts with it, so the message shows and the
        // results heading does not.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen().contains("没有找到相关频道"));
        assertFalse(tv.screen().contains("搜索结果"));
    }

    /** OK moves a tab down to the hidden ones and back to the end; BACK saves and the home reloads. */
    @Test
    public void editTabsMovesAGroupAndTheHomeReloads() throws Exception {
        NewHomeActivity home = tv.home();
        tab("我的");
        // DOWN, LEFT, DOWN reaches 导航排序 on the 我的 page.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*导航排序"));
        tv.keys(KEYCODE_DPAD_CENTER);
        EditTypeActivity edit = (EditTypeActivity) tv.awaitTop(EditTypeActivity.class, 5000);
        // Two RIGHT presses move across the shown tabs to 卫视.
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*卫视"));
        // OK moves the focused tab to the front of the hidden list.
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals("卫视", edit.unselectedGroups.get(0).getName());
        // Down past the shown tabs' rows to the hidden ones.
        for (int i = 0; i < 3 && !tv.screen().contains("*卫视"); i++) {
            tv.keys(KEYCODE_DPAD_DOWN);
        }
        assertTrue(tv.screen(), tv.screen().contains("*卫视"));
        // The first child of the hidden area is the moved tab; its visible rectangle must be as
        // tall as the view, so scrolling has not clipped it.
        View hidden = ((ViewGroup) edit.findViewById(R.id.edittype_add)).getChildAt(0);
        Rect shown = new Rect();
        assertTrue("the hidden tab shows whole", hidden.getGlobalVisibleRect(shown) && shown.height() == hidden.getHeight());
        // OK on a hidden tab appends it to the end of the shown list.
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals("卫视", edit.selectedGroups.get(edit.selectedGroups.size() - 1).getName());
        tv.keys(KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);
        tv.settle(1000);
        // 卫视, previously the third shown tab, now comes last after the reload.
        assertEquals("[我的, 央视, 好看·相册, 地方, 地方频道, 本地频道, 自建, 卫视]", names(home.groups));

        // The order stays for the next start.
        tv.stack.get(tv.stack.size() - 1).pause().stop().destroy();
        tv.stack.clear();
        NewHomeActivity again = tv.home();
        assertEquals("[我的, 央视, 好看·相册, 地方, 地方频道, 本地频道, 自建, 卫视]", names(again.groups));
    }

    /**
     * Uses List.toString, giving the "[a, b]" form the asserts compare against.
     */
    public static String names(List<ChannelGroupOuterClass.ChannelGroup> groups) {
        List<String> names = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup group : groups) {
            names.add(group.getName());
        }
        return names.toString();
    }

    /** A long OK on a listed favourite removes it; the history tab lists the newest first and clears. */
    @Test
    public void favouriteRemovedAndHistoryListedAndCleared() throws Exception {
        tv.start(TvConsole.launcher());
        LiveVideoActivity player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
        FavoriteChannels.getInstance().clearAll();
        // Makes jsws the only favourite, so the list below holds just that one card.
        player.toggleFavorite(ChannelGroupManager.getInstance().findChannelById("jsws"));
        // The player records each channel watched.
        ChannelHistory.getInstance().clearHistory();
        tv.start(new Intent(player, LiveVideoActivity.class).putExtra("channel_id", "cctv2"));
        tv.start(new Intent(player, LiveVideoActivity.class).putExtra("channel_id", "zjws"));
        // Opens the channel list directly on its favourites page through the identifier extra.
        tv.start(new Intent(player, ChannelListActivity.class).putExtra("BUNDLE_KEY_IDENTIFIER", "tvlive_favorite"));
        tv.settle(500);
        tv.keys(KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*江苏卫视"));
        // A long OK on the card removes it from the favourites.
        tv.hold(KEYCODE_DPAD_CENTER);
        tv.settle(200);
        assertTrue(tv.screen(), tv.screen().contains("暂无频道"));
        assertFalse(FavoriteChannels.getInstance().contains(ChannelGroupManager.getInstance().findChannelById("jsws")));

        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*历史记录"));
        String screen = tv.screen();
        // zjws was played after cctv2, so it must appear earlier on the screen: newest first.
        assertTrue(screen, screen.indexOf("浙江卫视") >= 0 && screen.indexOf("浙江卫视") < screen.indexOf("CCTV-2 财经"));
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), tv.screen().contains("*一键清理历史记录"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen().contains("暂无频道"));
        // Once cleared, the history getter returns null rather than an empty list.
        assertEquals(null, ChannelHistory.getInstance().getHistoryChannels());
    }

    /**
     * BACK on a channel card or a 我的 row goes to the tab row; BACK there asks with the
     * stand-in's exit banner; BACK stays, 退出 quits.
     */
    @Test
    public void backOnTheTabsAsksBeforeQuitting() throws Exception {
        tv.home();
        tv.keys(KEYCODE_BACK);
        // BACK on a channel card moves focus to the tab row without opening any dialog, so there
        // is still one window.
        assertTrue(tv.screen(), tv.screen().contains("*央视 |") && tv.windows().size() == 1);
        // LEFT to 我的, DOWN into its rows, then BACK, which must also return to the tab row.
        tv.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_BACK);
        assertTrue(tv.screen(), tv.screen().contains("*我的 |") && tv.windows().size() == 1);
        tv.keys(KEYCODE_BACK);
        tv.settle(1000);
        // BACK on the tab row opens the exit dialog with the banner text, and 再看看 has focus.
        assertTrue(tv.screen(), tv.screen().contains("再看一会儿吧，这些频道正在热播"));
        assertTrue(tv.screen(), tv.screen().contains("*再看看"));
        // BACK in the dialog closes it and keeps the home on top.
        tv.keys(KEYCODE_BACK);
        assertFalse(tv.screen().contains("再看一会儿吧"));
        assertTrue(tv.top() instanceof NewHomeActivity);
        tv.keys(KEYCODE_BACK);
        tv.settle(1000);
        // RIGHT moves focus from 再看看 to 退出.
        tv.keys(KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*退出"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue("every screen of the app is closed", tv.stack.isEmpty());
    }

    /** When the banner can't be had, the plain dialog shows the exit QR of the exit document; exit quits. */
    @Test
    public void withoutABannerThePlainDialogShowsTheExitQr() throws Exception {
        // With no cached banner and a client that always throws IOException, the dialog must use
        // its fallback without a banner.
        ExitBannerManager.getInstance().banner = null;
        ExitBannerManager.getInstance().apiClient = new BannerApiClient() {
            @Override
            public ExitBannerResponseEntity request(String query) throws IOException {
                throw new IOException("no network");
            }
        };
        try {
            NewHomeActivity home = tv.home();
            // UP reaches the tab row, where BACK opens the exit dialog.
            tv.keys(KEYCODE_DPAD_UP, KEYCODE_BACK);
            tv.settle(1000);
            ExitDialogFragment dialog = (ExitDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ExitDialog");
            // The fallback takes its QR address from the exit document and draws the code into
            // qrView.
            assertEquals("http://qr.example/r/exit", dialog.qrUrl);
            assertTrue(dialog.qrView.getDrawable() != null);
            // Focus starts on the exit button, so one OK quits.
            assertTrue(dialog.exitView.isFocused());
            tv.keys(KEYCODE_DPAD_CENTER);
            assertTrue(tv.stack.isEmpty());
        } finally {
            // The manager is a singleton that outlives the test, so a new real client replaces the
            // throwing one for the tests that follow.
            ExitBannerManager.getInstance().apiClient = new BannerApiClient();
        }
    }
}
