/*
 * Shows the albums of the discovery channels in a leanback vertical grid, plays the one the user
 * picks and loads further albums in pages of 30. setChannel stores the channel, and for the two
 * album channel ids it calls loadAlbums. loadAlbums fills the list from AlbumManager, or calls
 * fetchAlbums when there is nothing to show. The fetchAlbums callback collects pages into
 * pagedAlbums and hands each page to loadAlbumPage, which posts it into the adapter. initView must
 * run before setChannel, because loadAlbums uses the grid view, the adapter and the empty-state
 * views that initView sets up. A local broadcast receiver reacts to album refresh messages by
 * reloading, removing, renaming or playing albums.
 */
package com.ralredor.newlive.home.menu.tvlive.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.AlbumExtraEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AlbumClickListener;
import app.core.AlbumListAdapter;
import app.core.AlbumManager;
import app.core.AlbumStore;
import app.core.BaseAdapter2;
import app.core.BaseChannelPanel;
import app.core.LivePlayer;
import app.core.ChannelListAdapter3;
import app.core.ChannelPresenter;
import app.core.ItemBindListener;
import app.core.JsonParser2;
import app.core.LocalBroadcastHelper;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import app.core.PlaylistListener;
import app.core.ScreenAdapter;
import app.core.TeaEvents;
import app.core.ThemeAlbumStore;
import app.core.ViewAnimationUtils;
import app.core.ViewUtils;

/**
 * Acts as the listener for its own adapters, its grid view and AlbumManager's album selection, so
 * focus, clicks, key moves and selection all come back into this one object.
 */
public class DiscoveryView extends BaseChannelPanel implements OnChildSelectedListener, OnItemFocusListener, OnItemClickListener, ItemBindListener, AlbumClickListener {
    /**
     * Receives every play request: list clicks, the first album, the first banner and the album
     * played after a removal.
     */
    public final ChannelPresenter playHandler;
    public VerticalGridView gridView;
    public LinearLayout qrLayout;
    /**
     * Adapter for album rows, and the one initView and loadAlbums attach to the grid; gridAdapter
     * is created and wired to the same listeners but is not attached here.
     */
    public AlbumListAdapter listAdapter;
    public ChannelListAdapter3 gridAdapter;
    public ArrayList<AlbumEntity> albums;
    /**
     * Scaled item size computed in initView and reported by getContentWidth.
     */
    public int itemHeight;
    public ChannelGroupOuterClass.Channel channel;
    /**
     * Key into pageCounts and the type passed to AlbumManager.loadAlbums; in this class it only
     * ever takes the values "public" and "photoAlbum".
     */
    public String albumType = "photoAlbum";
    public RefreshAlbumReceiver refreshReceiver;
    /**
     * Highest page requested so far for each album type, which checkLoadMore uses so that the same
     * page is not requested twice.
     */
    public final Map<String, Integer> pageCounts = new HashMap();
    /**
     * Albums collected from fetchAlbums replies, reset when page 1 arrives; requestListFocus looks
     * up the current album's index in this list.
     */
    public List<AlbumEntity> pagedAlbums;
    /**
     * Set by the scroll listener and read in onItemKey to decide whether a key move past the
     * laid-out rows may refresh the list.
     */
    public boolean refreshEnabled = true;
    public List<AlbumEntity> cachedAlbums;
    public TextView emptyTextView;

    public DiscoveryView(Fragment fragment, ViewGroup viewGroup, ChannelPresenter channelPresenter) {
        super(viewGroup, fragment);
        this.playHandler = channelPresenter;
        // Registers this view with the AlbumManager singleton, so onAlbumSelected can be called
        // from outside.
        AlbumManager.getInstance().setPlayListener(this);
        // Both keys are seeded with 0 because checkLoadMore and onCancel unbox
        // pageCounts.get(albumType) directly; a missing key would throw.
        this.pageCounts.put("public", 0);
        this.pageCounts.put("photoAlbum", 0);
    }

    public final void loadAlbums() {
        // Re-attaches the album adapter each time, so the grid shows albums even if another
        // adapter was set in between.
        this.gridView.setAdapter(this.listAdapter);
        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        if (this.cachedAlbums == null) {
            this.cachedAlbums = new ArrayList();
        }
        // The list is emptied before the channel check, so a null channel returns with an empty
        // list and no fetch.
        this.albums.clear();
        if (this.channel == null) {
            return;
        }
        String id = this.channel.getId();
        char channelType = 65535;
        int hashCode = id.hashCode();
        // The hash comparison only narrows the choice; the equals call decides, so only the exact
        // ids "album-public" (type 0) and "album-" (type 1) are handled and any other id skips the
        // switch.
        if (hashCode != -1415164002) {
            if (hashCode == 1329943431 && id.equals("album-public")) {
                channelType = 0;
            }
        } else if (id.equals("album-")) {
            channelType = 1;
        }
        switch (channelType) {
            case 0:
                this.albumType = "public";
                if (this.albums == null) {
                    this.albums = new ArrayList<>();
                }
                this.albums.addAll(AlbumManager.getInstance().getPhotoAlbums());
                if (AlbumManager.getInstance().getPhotoAlbums() != null && !AlbumManager.getInstance().getPhotoAlbums().isEmpty()) {
                    // pages of 30 items
                    int size = AlbumManager.getInstance().getPhotoAlbums().size() / 30;
                    if (AlbumManager.getInstance().getPhotoAlbums().size() % 30 != 0) {
                        size++;
                    }
                    this.pageCounts.put(this.albumType, Integer.valueOf(size));
                    break;
                } else {
                    this.pageCounts.put(this.albumType, 0);
                    break;
                }
            case 1:
                this.albumType = "photoAlbum";
                // The personal album channel starts from an empty list and page count 0, so it is
                // always fetched again from page 1 further down.
                AlbumManager.getInstance().clearAlbums();
                this.pageCounts.put(this.albumType, 0);
                // The current album is kept only while the player's current channel is the public
                // album channel, so that playing public albums does not lose its selection.
                if (!AlbumManager.isPublicAlbumChannel(LivePlayer.getCurrentChannel())) {
                    AlbumManager.setCurrentAlbum(null);
                }
                break;
        }
        this.listAdapter.setData(this.albums);
        // Restores the highlight to the playing album if it is in the new list; indexOf returns -1
        // when it is absent, and the selection is then left alone.
        AlbumEntity currentAlbum = AlbumManager.getCurrentAlbum();
        if (currentAlbum != null) {
            int currentIndex = this.albums.indexOf(currentAlbum);
            if (currentIndex != -1) {
                this.gridView.setSelectedPosition(currentIndex);
                this.listAdapter.setSelectedPosition(currentIndex);
            }
        }
        updateEmptyView(this.albums);
        // An empty list, which is always the case for the "album-" channel, triggers a fetch of
        // page 1 with no extras and an empty global id.
        if (this.albums == null || this.albums.isEmpty()) {
            fetchAlbums(1, null, "");
        }
    }

    public final void hideEmptyHint() {
    }

    public final void playFirstAlbum() {
        // Runs only when AlbumManager.isFavorite reports false for the id "album-"; otherwise
        // nothing is played.
        if (!AlbumManager.getInstance().isFavorite("album-")) {
            // With rows present, album 0 is played and marked as selected; with no rows, the first
            // banner is played instead.
            if (this.listAdapter.getItemCount() > 0) {
                AlbumEntity albumEntity = (AlbumEntity) this.listAdapter.getItem(0);
                if (albumEntity != null) {
                    this.playHandler.onItemClick(albumEntity, 0, rootView.getContext());
                    onAlbumSelected(albumEntity, 0);
                    return;
                }
                return;
            }
            playFirstBanner();
        }
    }

    public final void playFirstBanner() {
        // A null or empty banner list plays nothing.
        List<BannerEntity> banners = AlbumManager.getInstance().getBanners();
        if (banners != null && !banners.isEmpty()) {
            this.playHandler.onItemClick(banners.get(0), 0, rootView.getContext());
        }
    }

    /**
     * Toggles the QR hint and the empty-text view by channel kind; on non-album channels only the
     * QR hint is hidden and the empty text is left as it is.
     */
    public final void updateEmptyView(List<AlbumEntity> list) {
        if (AlbumManager.isAlbumChannel(this.channel)) {
            // The QR hint shows only on an album channel with an empty list. The list must not be
            // null here.
            if (list.isEmpty()) {
                this.qrLayout.setVisibility(View.VISIBLE);
            } else {
                this.qrLayout.setVisibility(View.GONE);
            }
            this.emptyTextView.setVisibility(View.GONE);
            hideEmptyHint();
            return;
        }
        this.qrLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * A null album still moves the selection and highlight to the given position, but it keeps the
     * previous current album.
     */
    public final void playAlbum(AlbumEntity albumEntity, int position) {
        if (albumEntity != null) {
            AlbumManager.setCurrentAlbum(albumEntity);
        }
        this.listAdapter.setSelectedPosition(position);
        this.gridView.setSelectedPosition(position);
        // The row is drawn as selected and focused only when the grid itself holds focus.
        this.listAdapter.applyHighlight(this.listAdapter.getViewHolder(position), this.gridView.hasFocus(), this.gridView.hasFocus());
    }

    @Override
    public int getContentWidth() {
        // Reports the scaled size computed in initView as the panel's content width.
        return this.itemHeight;
    }

    @Override
    public int getContentOffset() {
        return 0;
    }

    /**
     * Each extra entry renames the first album with the same key; the index i is used as the
     * adapter position, so this depends on the adapter rows being in the order of getAlbums().
     */
    public final void renameAlbums(List<AlbumExtraEntity> list) {
        List<AlbumEntity> albums = AlbumManager.getInstance().getAlbums();
        if (albums != null && !albums.isEmpty()) {
            for (AlbumExtraEntity albumExtraEntity : list) {
                for (int i = 0; i < albums.size(); i++) {
                    AlbumEntity albumEntity = albums.get(i);
                    // Extra entries whose key matches no album are skipped without error.
                    if (albumEntity.getKey().equals(albumExtraEntity.getKey())) {
                        albumEntity.setFname(albumExtraEntity.getName());
                        this.listAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the albums whose keys match the extras from AlbumManager's album list and from local
     * storage, refreshes the adapter, and then chooses what plays next.
     */
    public final void removeAlbums(List<AlbumExtraEntity> list) {
        List<AlbumEntity> albums = AlbumManager.getInstance().getAlbums();
        AlbumEntity currentAlbum = AlbumManager.getCurrentAlbum();
        if (albums != null && !albums.isEmpty()) {
            int nextIndex = -1;
            boolean currentRemoved = false;
            for (AlbumExtraEntity albumExtraEntity : list) {
                for (int index = 0; index < albums.size(); index++) {
                    AlbumEntity albumEntity = albums.get(index);
                    if (albumEntity.getKey().equals(albumExtraEntity.getKey())) {
                        albums.remove(albumEntity);
                        if (currentAlbum != null && albumEntity.getKey().equals(currentAlbum.getKey())) {
                            currentRemoved = true;
                        }
                        // Albums with a theme id above 1 are deleted from ThemeAlbumStore; all
                        // others are deleted from AlbumStore.
                        if (albumEntity.getThemeId() > 1) {
                            ThemeAlbumStore.getInstance(LiveApplication.getAppContextInstance()).delete(albumEntity);
                        } else {
                            AlbumStore.getInstance(LiveApplication.getAppContextInstance()).delete(albumEntity);
                        }
                        // After the removal, nextIndex holds the album that followed the removed
                        // one. That album is what gets played if the current album was removed.
                        nextIndex = index;
                        break;
                    }
                }
            }
            // The adapter is given the shortened list and redrawn in full, because rows may have
            // left from several positions.
            if (this.listAdapter != null) {
                this.listAdapter.setData(albums);
                this.listAdapter.notifyDataSetChanged();
            }
            // When no albums remain, a banner plays, pending state is reset and the current album
            // is cleared, so later focus and selection logic does not point at a removed album.
            if (albums.isEmpty()) {
                playFirstBanner();
                AlbumManager.getInstance().resetPending();
                AlbumManager.setCurrentAlbum(null);
            } else if (currentRemoved) {
                // Removing the last of 5 albums leaves nextIndex = 4 with size 4, so playback
                // wraps to index 0.
                if (nextIndex > albums.size() - 1 || nextIndex < 0) {
                    nextIndex = 0;
                }
                // A replacement is played only if the current album was among those removed;
                // removing other albums does not interrupt playback.
                this.playHandler.onItemClick(albums.get(nextIndex), 0, rootView.getContext());
            }
            updateEmptyView(albums);
        }
    }

    public void initView(View view) {
        rootView = view;
        // Receiver and adapters are created only once, so calling initView again reuses them and
        // does not create duplicates.
        if (this.refreshReceiver == null) {
            this.refreshReceiver = new RefreshAlbumReceiver();
        }
        // Listens for the album refresh action on the local broadcast helper; RefreshAlbumReceiver
        // handles the message's "type" extra.
        LocalBroadcastHelper.getInstance(rootView.getContext()).registerReceiver(this.refreshReceiver, new IntentFilter("com.ralredor.base.actoin.REFRESH_ALBUM_INFO"));
        if (this.listAdapter == null) {
            this.listAdapter = new AlbumListAdapter(rootView.getContext());
        }
        this.listAdapter.setOnItemFocusListener(this);
        this.listAdapter.setItemBindListener(this);
        this.listAdapter.setOnItemClickListener(this);
        // Key moves in the album list are at least 80 ms apart.
        this.listAdapter.setFocusDelay(80);
        if (this.gridAdapter == null) {
            this.gridAdapter = new ChannelListAdapter3(rootView.getContext());
        }
        this.gridAdapter.setOnItemFocusListener(this);
        this.gridAdapter.setItemBindListener(this);
        this.gridAdapter.setOnItemClickListener(this);
        // The views are looked up in the layout given to initView, and all later methods use them,
        // so they must exist before any channel is set.
        this.gridView = (VerticalGridView) findView(rootView, R.id.vgv_dis_list);
        this.qrLayout = (LinearLayout) findView(rootView, R.id.photo_qr_linear);
        ImageView qrImage = (ImageView) findView(rootView, R.id.photo_qr);
        this.emptyTextView = (TextView) findView(rootView, R.id.no_good_program);
        // The p_530 dimension is scaled for the current screen through ScreenAdapter.
        this.itemHeight = ScreenAdapter.getInstance().scaleSize((int) rootView.getResources().getDimension(R.dimen.p_530));
        this.gridView.setAdapter(this.listAdapter);
        this.gridView.setOnChildSelectedListener(this);
        this.gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Refresh is re-enabled only when scrolling stops after a downward scroll and
                    // the last child's bottom exactly meets the screen height. Any other state
                    // disables it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The last attached child and its adapter position are used to tell
                        // whether the end of the list is visible.
                        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }
                        int position = layoutManager.getPosition(lastChild);
                        int itemCount = recyclerView.getLayoutManager().getItemCount();
                        int[] location = new int[2];
                        lastChild.getLocationOnScreen(location);
                        // re-enable refreshing once the last visible item touches the bottom of the screen
                        if (itemCount > position && location[1] + lastChild.getHeight()
                                == ViewUtils.getScreenHeight(rootView.getContext()) && scrollingDown) {
                            refreshEnabled = true;
                        }
                    } else {
                        refreshEnabled = false;
                    }
                } catch (Throwable e) {
                    // ignored
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll movement disables refresh until the next idle check, and the sign of
                // dy records whether the last movement was downward.
                refreshEnabled = false;
                scrollingDown = dy > 0;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public class RefreshAlbumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages with a null context or intent are ignored.
            if (context != null && intent != null) {
                String stringExtra = intent.getStringExtra("type");
                // A message with no type reloads page 1, and "album_play" plays the first album;
                // any other type needs a non-empty "data" list to do anything.
                if (TextUtils.isEmpty(stringExtra)) {
                    fetchAlbums(1, null, "");
                } else if (stringExtra.equals("album_play")) {
                    playFirstAlbum();
                } else {
                    List<AlbumExtraEntity> extras = JsonParser2.parseList(intent.getStringExtra("data"), AlbumExtraEntity.class);
                    if (extras != null && !extras.isEmpty()) {
                        char action = 65535;
                        int hashCode = stringExtra.hashCode();
                        // As in loadAlbums, the hash only pre-filters and the equals call decides:
                        // "1" fetches page 1 with the extras, "2" removes the albums, "3" renames
                        // them, and any other type is ignored.
                        if (hashCode != 49) {
                            if (hashCode != 50) {
                                if (hashCode == 51 && stringExtra.equals("3")) {
                                    action = 2;
                                }
                            } else if (stringExtra.equals("2")) {
                                action = 1;
                            }
                        } else if (stringExtra.equals("1")) {
                            action = 0;
                        }
                        if (action == 0) {
                            fetchAlbums(1, extras, "");
                        } else if (action == 1) {
                            removeAlbums(extras);
                        } else if (action == 2) {
                            renameAlbums(extras);
                        }
                    }
                }
            }
        }
    }

    /**
     * Always returns false, whichever branch runs; it only moves focus.
     */
    public boolean requestListFocus(int i, boolean z) {
        if (AlbumManager.isAlbumChannel(this.channel)) {
            if (this.listAdapter != null && this.listAdapter.getItemCount() > 0) {
                // With no current album, the grid takes focus at its existing selection.
                if (AlbumManager.getCurrentAlbum() == null) {
                    this.gridView.requestFocus();
                    return false;
                }
                if (!(this.pagedAlbums == null || this.pagedAlbums.isEmpty())) {
                    // The index is looked up in pagedAlbums, so this selection is only correct
                    // while pagedAlbums is in the same order as the adapter rows.
                    int currentIndex = this.pagedAlbums.indexOf(AlbumManager.getCurrentAlbum());
                    if (currentIndex >= 0 && currentIndex < this.pagedAlbums.size()) {
                        this.gridView.setSelectedPosition(currentIndex);
                    }
                }
                this.gridView.requestFocus();
            }
        } else if (AlbumManager.isDgtChannel(this.channel)) {
            // Digital channels send focus to the content area rather than to the album list.
            requestContentFocus(true);
        }
        return false;
    }

    public void setChannel(ChannelGroupOuterClass.Channel channel) {
        char channelType;
        // A null channel is ignored, and the previously set channel stays in place.
        if (channel != null) {
            this.channel = channel;
            // Only channels whose function is discovery are examined further; any other channel is
            // stored but nothing is loaded.
            if (this.channel.getChannelFunc() == ChannelUtils.FUNCTION_DISCOVERY) {
                String id = this.channel.getId();
                switch (id.hashCode()) {
                    case -1415164002:
                        if (id.equals("album-")) {
                            channelType = 1;
                            break;
                        }
                    case 3081724:
                        if (id.equals("dgt-")) {
                            channelType = 2;
                            break;
                        }
                    case 1329943431:
                        if (id.equals("album-public")) {
                            channelType = 0;
                            break;
                        }
                    default:
                        channelType = 65535;
                        break;
                }
                // Both album ids reload through loadAlbums, which decides between the public and
                // the personal list; "dgt-" and unknown ids are only stored.
                switch (channelType) {
                    case 0:
                        loadAlbums();
                        return;
                    case 1:
                        loadAlbums();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {
        // Load-more checks run only on album channels and only when the selected row holds an
        // AlbumEntity.
        if (ChannelUtils.isAlbum(this.channel)) {
            Object item = this.listAdapter.getItem(position);
            if (item instanceof AlbumEntity) {
                checkLoadMore(position, (AlbumEntity) item);
            }
        }
    }

    // requests the next page of 30 once the selection comes within 10 items of the end
    public final void checkLoadMore(int position, AlbumEntity albumEntity) {
        // With fewer than 30 albums in the source list there is only one page, so nothing more is
        // requested.
        List<AlbumEntity> albums = ChannelUtils.isPublicAlbum(this.channel) ? AlbumManager.getInstance().getPublicAlbumList() : AlbumManager.getInstance().getAlbums();
        if (albums.size() >= 30 && position >= this.listAdapter.getItemCount() - 10) {
            // For example, 30 rows with selection at position 20 meet the threshold of 30 - 10 =
            // 20, and page = 30 / 30 + 1 = 2; selecting position 25 afterwards computes page 2
            // again and is skipped because pageCounts already holds 2.
            int page = (this.listAdapter.getItemCount() / 30) + 1;
            if (this.pageCounts.get(this.albumType).intValue() != page) {
                this.pageCounts.put(this.albumType, Integer.valueOf(page));
                // The selected album's global id is passed along with the page number to
                // AlbumManager.
                fetchAlbums(page, null, albumEntity.getGlobalId());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder baseViewHolder, Object item) {
        // Every clicked item is forwarded for playback; only album items also update selection and
        // reporting below.
        this.playHandler.onItemClick(item, position, view.getContext());
        if (item instanceof AlbumEntity) {
            AlbumEntity albumEntity = (AlbumEntity) item;
            // Reports a gallery video start event with a fixed list label and the album's display
            // name.
            TeaEvents.reportGalleryVideoStart("频道播放列表", albumEntity.getFname());
            AlbumManager.getInstance().resetPending();
            AlbumManager.setCurrentAlbum(albumEntity);
            this.listAdapter.setSelectedPosition(position);
            // Redraws every row so that the old selection highlight is cleared along with drawing
            // the new one.
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemFocus(View view, BaseAdapter2.ItemHolder baseViewHolder, Object item, int position, boolean hasFocus) {
        if (AlbumManager.isAlbumChannel(this.channel)) {
            if (baseViewHolder instanceof AlbumListAdapter.AlbumViewHolder) {
                AlbumListAdapter.AlbumViewHolder albumViewHolder = (AlbumListAdapter.AlbumViewHolder) baseViewHolder;
            }
            // A focused row is drawn as selected and focused; an unfocused row keeps the selected
            // mark only if it is the grid's selected position.
            if (hasFocus) {
                this.listAdapter.applyHighlight(baseViewHolder, true, true);
            } else {
                this.listAdapter.applyHighlight(baseViewHolder, position == this.gridView.getSelectedPosition(), false);
            }
        }
    }

    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder baseViewHolder, int direction) {
        // Any direction other than 3 is consumed here: the presenter is told about it and the grid
        // plays a slide animation.
        if (direction != 3) {
            this.playHandler.isVisible(direction);
            ViewAnimationUtils.playSlideAnimation(this.gridView, direction);
            return true;
        }
        int nextPosition = this.gridView.getSelectedPosition() + 1;
        // If a next row exists, the selection moves to it smoothly, and that row is refreshed both
        // before and after the move.
        if (nextPosition < this.listAdapter.getItemCount()) {
            this.listAdapter.notifyItemChanged(nextPosition);
            this.gridView.setSelectedPositionSmooth(nextPosition);
            this.listAdapter.notifyItemChanged(nextPosition);
            return true;
        }
        View lastChild = this.gridView.getChildAt(this.gridView.getChildCount() - 1);
        RecyclerView.LayoutManager layoutManager = this.gridView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // At the last item, the focused row plays the slide animation and the key is consumed.
        if (layoutManager.getPosition(lastChild) + 1 == this.listAdapter.getItemCount()) {
            ViewAnimationUtils.playSlideAnimation(view, direction);
            return true;
        }
        // When the adapter has rows beyond those laid out, the list is refreshed and selection
        // moves only while refresh is enabled, and the key is left unconsumed in that case.
        if (this.refreshEnabled) {
            this.listAdapter.notifyDataSetChanged();
            this.gridView.setSelectedPositionSmooth(nextPosition);
        }
        return false;
    }

    @Override
    public void onAlbumSelected(AlbumEntity albumEntity, int position) {
        // Selection requests from AlbumManager go through the same path as playing an album
        // locally.
        playAlbum(albumEntity, position);
    }

    public final void loadAlbumPage(final int page, final List<AlbumEntity> list, List<AlbumExtraEntity> extras) {
        if (this.channel != null) {
            // The update is posted with a 50 ms delay and is skipped entirely when no channel is
            // set.
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Page 1 replaces the rows; later pages are appended, so for example page 2
                    // with 30 albums refreshes the range that starts at position 30 and covers 30
                    // rows.
                    if (page == 1) {
                        listAdapter.setData(list);
                    } else {
                        listAdapter.addData(list);
                        listAdapter.notifyItemRangeChanged((page - 1) * 30, list.size());
                    }
                    String id = channel.getId();
                    char channelType = 65535;
                    int hashCode = id.hashCode();
                    if (hashCode != -1415164002) {
                        if (hashCode == 1329943431 && id.equals("album-public")) {
                            channelType = 0;
                        }
                    } else if (id.equals("album-")) {
                        channelType = 1;
                    }
                    switch (channelType) {
                        case 0:
                            // Both album channels check the empty state against all pages
                            // collected so far, not only the page just added.
                            updateEmptyView(pagedAlbums);
                            return;
                        case 1:
                            updateEmptyView(pagedAlbums);
                            return;
                        default:
                            return;
                    }
                }
            }, 50);
        }
    }

    public final void fetchAlbums(final int page, final List<AlbumExtraEntity> extras, String globalId) {
        // Requests one page for the current albumType; the reply is handled by the listener below.
        AlbumManager.getInstance().loadAlbums(this.albumType, page, extras, globalId, new PlaylistListener() {
            @Override
            public void onSelect(List<AlbumEntity> list, int pageIndex, String type) {
                // A reply for page 1 starts a new collection of pages, so earlier pages are
                // dropped.
                if (pagedAlbums == null || pageIndex == 1) {
                    pagedAlbums = new ArrayList();
                }
                // Replies for another album type or another page than the one requested are not
                // added, so a late reply after a channel switch does not mix lists.
                if (type.equals(albumType) && page == pageIndex && list != null) {
                    pagedAlbums.addAll(list);
                    loadAlbumPage(pageIndex, list, extras);
                }
            }

            @Override
            public void onCancel() {
                try {
                    // A failed or cancelled request lowers the page counter by one, never below 0;
                    // for example, a stored 2 becomes 1, so the next checkLoadMore computes page 2
                    // again and retries it.
                    int intValue = pageCounts.get(albumType).intValue() - 1;
                    if (intValue < 0) {
                        intValue = 0;
                    }
                    pageCounts.put(albumType, Integer.valueOf(intValue));
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }
}
