/*
 * Keeps the album and banner state for the find category in one process-wide instance. init
 * fetches the banners and the first page of two album feeds. loadAlbums fetches further pages for
 * a single registered PlaylistListener. getNextAlbum walks the loaded page to pick what plays
 * next, and asks for more public pages as the end nears. Responses replace the per-page lists
 * (albums, publicAlbums) and append to the running lists (mixedAlbums, photoAlbums), so readers
 * see whatever the last response left. The channel helpers read the find group's channels and sort
 * them by id prefix. init must run before any method that uses context or the album lists.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.AlbumExtraEntity;
import com.ralredor.tvcore.discovery.entity.AlbumResponseEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.discovery.entity.BannerResponseEntity;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumManager {
    private static final AlbumManager INSTANCE = new AlbumManager();
    /**
     * Channels of the find category group, filled lazily by ensureChannelsLoaded and left as they
     * are once non-empty.
     */
    private List<ChannelGroupOuterClass.Channel> channels;
    private Context context;
    /**
     * Albums from the most recent non-public page response; each such response replaces the list
     * rather than appending to it.
     */
    private List<AlbumEntity> albums;
    /**
     * Holds only the most recent public page, with each entry marked type 1 so getNextAlbum knows
     * which feed it came from.
     */
    private List<AlbumEntity> publicAlbums;
    /**
     * Every public page gathered since the last page-1 response; its size decides which page
     * getNextAlbum asks for next.
     */
    private List<AlbumEntity> photoAlbums;
    /**
     * Scratch copy that getNextAlbum rebuilds on each call from publicAlbums or albums.
     */
    private List<AlbumEntity> playlist;
    /**
     * Running list of the non-public pages, reset when a page-1 response arrives.
     */
    private List<AlbumEntity> mixedAlbums;
    private AlbumClickListener playListener;
    /**
     * The single listener told about every page response, including the prefetches started by
     * getNextAlbum; loadAlbums replaces it.
     */
    private PlaylistListener loadCallback;
    private boolean isRequestData;
    private List<BannerEntity> banners;
    /**
     * Highest public page asked for by prefetch. It stays -1 until the first prefetch, and a
     * failed public request steps it back by one while it is above 0, so that page can be asked
     * for again.
     */
    private int page_public = -1;
    /**
     * Static and shared by every caller; only setCurrentAlbum writes it.
     */
    private static AlbumEntity currentAlbum;
    private static ChannelGroupOuterClass.Channel currentChannel;

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        return INSTANCE;
    }

    public static void setCurrentAlbum(AlbumEntity albumEntity) {
        currentAlbum = albumEntity;
    }

    public static AlbumEntity getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * Creates the lists before any request is queued, because playlist, photoAlbums and
     * mixedAlbums are only created here or on a page-1 response, and are then used directly.
     */
    public void init(Context context) {
        this.context = context;
        new PrefStore(context, "PHOTO_INFO");
        albums = new ArrayList<>();
        publicAlbums = new ArrayList<>();
        playlist = new ArrayList<>();
        mixedAlbums = new ArrayList<>();
        photoAlbums = new ArrayList<>();
        ensureChannelsLoaded();
        loadBanners();
        // The non-public feed is asked for as "photoAlbum", so its page lands in albums and
        // mixedAlbums, and the "public" page lands in publicAlbums and photoAlbums. Unless
        // loadAlbums ran earlier, no listener hears about these two pages.
        AlbumManager.this.requestAlbumPage("photoAlbum", 1, null, "");
        AlbumManager.this.requestAlbumPage("public", 1, null, "");
    }

    public void setPlayListener(AlbumClickListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Makes listener the only callback for this response and every later one, then queues the
     * request; the result comes back asynchronously through onSelect or onCancel.
     */
    public  void loadAlbums(String type, int page, List<AlbumExtraEntity> albumExtraEntities, String guid, PlaylistListener listener) {
        this.loadCallback = listener;
        requestAlbumPage(type,page,albumExtraEntities,guid);
    }

    private void loadBanners() {

        // Network failures and any exception while reading or parsing are dropped, which leaves
        // banners null or at its last value; only an errCode of 0 replaces the list.
        HttpClient.enqueue(ApiConfig.getInstance().getNewAlbumBannerRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {

            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {

                try {
                    String data = response.body().string();

                    BannerResponseEntity bannerResponseEntity = JsonParser2.parse(data,BannerResponseEntity.class);
                    if (bannerResponseEntity.getErrCode() == 0) {
                        AlbumManager.this.banners = bannerResponseEntity.getData().getTvBanners();
                    }
                } catch (Throwable e) {
                }

            }
        });



    }

    /**
     * Returns true when the whole find_favorite group is marked deleted, or else when groupId
     * itself is marked deleted in it. An empty id returns false without any lookup.
     */
    public boolean isFavorite(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        boolean isGroupDeleted = DeletedChannelManager.getInstance(context).isGroupDeleted("find_favorite");
        return isGroupDeleted ? isGroupDeleted : DeletedChannelManager.getInstance(context).isChannelDeleted(groupId, "find_favorite");
    }

    private void requestAlbumPage(String type, int page, List<AlbumExtraEntity> albumExtraEntities, String guid) {

        // getNextAlbum divides photoAlbums.size() by this same 30 to work out the next page
        // number.
        final int pageSize = 30;
        HttpClient.enqueue(ApiConfig.getInstance().getAlbumPageRequest(type, page, pageSize, guid), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                // A failed request reports onCancel. For the public feed it also undoes the
                // page_public step, so the same page can be asked for again.
                if (loadCallback != null) {
                    loadCallback.onCancel();
                }
                if (type.equals("public") && page_public > 0) {
                    page_public--;
                }
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {

                String data = response.body().string();

                AlbumResponseEntity albumResponseEntity = JsonParser2.parse(data,AlbumResponseEntity.class);
                // A response with a non-zero errCode changes nothing and reaches no listener.
                if (albumResponseEntity.getErrCode() == 0) {
                    if (type.equals("public")) {
                        // The public branch keeps this page in publicAlbums and appends it to
                        // photoAlbums, which is emptied first when page is 1. The listener gets
                        // only this page.
                        publicAlbums = new ArrayList<>();
                        if (page == 1) {
                            photoAlbums = new ArrayList<>();
                        }
                        if (albumResponseEntity != null && albumResponseEntity.getData() != null && !albumResponseEntity.getData().isEmpty()) {
                            for (AlbumEntity item : albumResponseEntity.getData()) {
                                item.setType(1);
                                publicAlbums.add(item);
                            }
                            photoAlbums.addAll(publicAlbums);
                        }
                        if (loadCallback != null) {
                            loadCallback.onSelect(publicAlbums, page, type);
                        }
                    } else {
                        // Any other type follows the same pattern with albums and mixedAlbums, and
                        // leaves each entry's type as it came.
                        albums = new ArrayList<>();
                        if (page == 1) {
                            mixedAlbums = new ArrayList<>();
                        }
                        if (albumResponseEntity != null && albumResponseEntity.getData() != null && !albumResponseEntity.getData().isEmpty()) {
                            albums.addAll(albumResponseEntity.getData());
                            mixedAlbums.addAll(albums);
                        }
                        if (loadCallback != null) {
                            loadCallback.onSelect(albums, page, type);
                        }
                    }
                }

            }
        });

    }

    public void reportBannerQr() {
        PlaybackRegistry.releaseItemByKey("album_banner_qr");
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    /**
     * get banner interval
     */
    public int getBannerInterval() {
        // The interval comes from the first banner only; -1 means no banners are loaded.
        if (banners != null && banners.size() > 0 ) {
            return banners.get(0).getInterval();
        }
        return -1;
    }

    public BannerEntity getNextBanner(BannerEntity mBannerEntity) {
        // Logs the end of the current promo before choosing the next one, even when no banner list
        // exists.
        TeaEvents.reportPromoVideoEnd("无相册", mBannerEntity == null ? "空" : mBannerEntity.getTitle(), "是", "切换宣传片");
        List<BannerEntity> banners = getBanners();
        BannerEntity bannerEntity = null;
        if (banners != null && !banners.isEmpty()) {
            // With no current banner the first one is chosen. Otherwise the index wraps round:
            // with three banners, the one at index 2 is followed by (2 + 1) % 3 = 0. A banner no
            // longer in the list gives indexOf -1, so index 0 and the first banner.
            if (mBannerEntity == null) {
                bannerEntity = banners.get(0);
            } else {
                int index = banners.indexOf(mBannerEntity) + 1;
                if (index >= 0) {
                    index %= banners.size();
                } else {
                    index = 0;
                }
                bannerEntity = banners.get(index);
            }
            return bannerEntity;
        } else {
            return null;
        }
    }

    /**
     * With no album given, the first entry of albums is chosen and announced with index 0, and no
     * events or stores are touched. Otherwise the finished album is reported through TeaEvents and
     * added to a store. Then the next entry in its own feed is chosen, reported as started and
     * announced to playListener.
     */
    public AlbumEntity getNextAlbum(AlbumEntity albumEntity) {

        int index = 0;
        if (albumEntity == null) {
            if (albums == null || albums.isEmpty()) {
                return null;
            }
            albumEntity = albums.get(0);
            if (playListener != null) {
                playListener.onAlbumSelected(albumEntity, 0);
            }
        } else {
            TeaEvents.reportGalleryVideoEnd(albumEntity.isLasestPlay() ? "历史记录" : "播放列表",

                    albumEntity.getFname(),
                    "是",
                    "自动切换");

            // Which store receives the finished album depends on the channel LivePlayer is on now,
            // not on the album's type.
            if (ChannelUtils.isPublicAlbum(LivePlayer.getCurrentChannel())) {
                ThemeAlbumStore.getInstance(context).add(albumEntity);
            } else {
                AlbumStore.getInstance(context).add(albumEntity);
            }

            // playlist mirrors only the latest page of the album's feed (publicAlbums or albums),
            // not the gathered photoAlbums or mixedAlbums. An empty feed ends the walk with null
            // and no listener call.
            playlist.clear();
            if (albumEntity.getType() == 1) {
                if (publicAlbums == null || publicAlbums.isEmpty()) {
                    return null;
                }
                playlist.addAll(publicAlbums);
            } else {
                if (albums == null || albums.isEmpty()) {
                    return null;
                }
                playlist.addAll(albums);
            }
            // Wraps past the end: with 30 entries the album at 29 is followed by (29 + 1) % 30 =
            // 0. An album not in the list gives indexOf -1, so index 0.
            index = playlist.indexOf(albumEntity);
            index++;
            if (index >= 0) {
                index %= playlist.size();
            }
            albumEntity = playlist.get(index);
            TeaEvents.reportGalleryVideoStart("播放列表", albumEntity.getFname());

            if (albumEntity.getType() == 1) {
                // Prefetches once index is past size - 8; with 30 entries that is from index 23.
                // nextPage counts the pages gathered in photoAlbums; after one full page it is
                // 30 / 30 + 1 = 2. The page_public check stops the same page being requested twice.
                if (index > (playlist.size() - 3 - 5)) {
                    int nextPage = photoAlbums.size() / 30 + 1;
                    if (nextPage > page_public) {
                        page_public = nextPage;
                        requestAlbumPage("public", nextPage, null,albumEntity.getGlobalId());
                    }
                }
            }
            // The index passed on is a position within playlist, which means within the latest
            // page.
            if (playListener != null) {
                playListener.onAlbumSelected(albumEntity, index);
            }
        }
        return albumEntity;
    }

    // The find group's channels, taken from the channel data once it holds them; until then the
    // global switch config is initialized.
    private void ensureChannelsLoaded() {
        if (channels == null || channels.isEmpty()) {
            ChannelGroupOuterClass.ChannelGroup find = ChannelGroupManager.getInstance().findGroupByType(CategoryUtils.FIND_CATEGORY_IDENTIFIER);
            channels = find == null ? new ArrayList<ChannelGroupOuterClass.Channel>() : find.getChannelsList();
            GlobalSwitchConfig.getInstance(context);
        }
    }

    /**
     * With no network every channel is kept; otherwise channels marked deleted in find_favorite
     * are dropped. Order is kept, and each call returns a new list.
     */
    public List<ChannelGroupOuterClass.Channel> getVisibleChannels() {
        ensureChannelsLoaded();
        List<ChannelGroupOuterClass.Channel> visibleChannels = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : channels) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                visibleChannels.add(channel);
                continue;
            }

            boolean isDeleted = DeletedChannelManager.getInstance(context)
                    .isChannelDeleted(channel.getId(), "find_favorite");
            if (!isDeleted) {
                visibleChannels.add(channel);
            }
        }
        return visibleChannels;
    }

    /**
     * Returns the stored list itself, not a copy, after making sure it is loaded.
     */
    public List<ChannelGroupOuterClass.Channel> getChannels() {
        ensureChannelsLoaded();
        return channels;
    }

  /**
   * Keeps the album- and dgt- channels from the visible list and inserts each one at the front, so
   * the order comes out reversed: visible [A, B, C], all playable, gives [C, B, A].
   */
  public List<ChannelGroupOuterClass.Channel> getFilteredChannels() {
      ensureChannelsLoaded();
      List<ChannelGroupOuterClass.Channel> recommendlist = new ArrayList<>();
      List<ChannelGroupOuterClass.Channel> channelList = getVisibleChannels();
      if (channelList != null && !channelList.isEmpty()) {
          for (ChannelGroupOuterClass.Channel channel : channelList) {
              if (isPlayableChannel(channel)) {
                  recommendlist.add(0,channel);
              }
          }

      }
      return recommendlist;
  }


    public static void setCurrentChannel(ChannelGroupOuterClass.Channel channel) {
        currentChannel = channel;
    }

    /**
     * While the live player is in the find category, the player's channel replaces the stored
     * currentChannel; otherwise the last value given to setCurrentChannel is used. A dgt- channel
     * gets the second title, and every other channel, null included, gets the album title.
     */
    public static String getCategoryTitle() {
        boolean isAlbum = false;
        boolean isDgt = false;
        if (CategoryUtils.isFindCategory(LivePlayer.getCurrentGroup())) {
            currentChannel = LivePlayer.getCurrentChannel();
        }
        isAlbum = AlbumManager.isAlbumChannel(currentChannel);
        isDgt = AlbumManager.isDgtChannel(currentChannel);
        if (isAlbum) {
            return "好看·相册";
        }
        if (isDgt) {
            return "好看·点歌";
        }
        return "好看·相册";

    }


    /**
     * Whether albums may carry the "new" badge; the album's own latest flag then decides.
     */
    public boolean isLatestTagEnabled() {
        return true;
    }

    /**
     * These helpers sort channels by id prefix. An album-public id also counts as an album
     * channel, and null matches no kind.
     */
    public static boolean isAlbumChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getId().startsWith("album-");

    }

    public static boolean isDgtChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getId().startsWith("dgt-");

    }

    public static boolean isSportChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getId().startsWith("sport-");

    }

    public static boolean isPublicAlbumChannel(ChannelGroupOuterClass.Channel channel){
        if (channel == null) {
            return false;
        }
        return channel.getId().startsWith("album-public");
    }

    /**
     * Only dgt- and album- ids count here, so sport- channels are left out.
     */
    public static boolean isPlayableChannel(ChannelGroupOuterClass.Channel channel) {
        return isDgtChannel(channel) || isAlbumChannel(channel);
    }

    /**
     * The getters hand out the live list objects. A later response may swap in a new list, which
     * leaves a held reference stale, or may add to photoAlbums in place.
     */
    public List<AlbumEntity> getPublicAlbumList(){
        return publicAlbums;
    }

    public List<AlbumEntity> getAlbums(){
        return albums;
    }

    public List<AlbumEntity> getPhotoAlbums(){
        return photoAlbums;
    }

    public void resetPending() {
        isRequestData = false;
    }

    /**
     * Empties albums in place, so references obtained from getAlbums see it empty; mixedAlbums and
     * the public lists stay as they are.
     */
    public void clearAlbums() {
        if (albums!=null){
            albums.clear();
        }
    }
    /**
     * Whether the pending flag is set; reading it leaves it as it is (resetPending clears it).
     */
    public boolean isPending(){
        return isRequestData;
    }
}
