/*
 * Plays short videos with a one-column episode list beside them, handing playback to a
 * MiniTheaterPresenter and exposing itself to it as an EpisodePanel. Each resume reads the column
 * id from the intent's episodesId extra and passes it to the presenter. playEpisode fills the
 * list, and playEpisodeAt updates the labels and list selection for one episode. Remote keys reach
 * onKeyDown directly or through the video container's key listener: up and down step episodes,
 * right opens the list, and enter resumes from pause or opens the column dialog. hidePanel moves
 * on to another column, hands off by broadcast, or closes the page.
 */
package com.ralredor.newlive.home.menu.minitheater;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.newlive.core.ui.widget.PauseButton;
import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.ralredor.newlive.minitheater.entity.EpisodesInfo;
import com.ralredor.newlive.push.BasePushActivity;
import com.xiaojing.tv.R;

import java.util.ArrayList;

import app.core.BaseAdapter2;
import app.core.ColumnClickListener;
import app.core.EpisodePanel;
import app.core.ImageLoadListener;
import app.core.ImageLoader;
import app.core.ItemBindListener;
import app.core.LocalBroadcastHelper;
import app.core.MiniDetailAdapter;
import app.core.MiniPlayerControl;
import app.core.MiniTheaterDialog;
import app.core.MiniTheaterPresenter;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import app.core.PlayMode;
import app.core.ScaleHelper;
import app.core.ScreenAdapter;
import app.core.StringUtils;
import app.core.ViewAnimationUtils;
import app.core.ViewKeyListener;

public class MiniTheaterDetailActivity extends BasePushActivity implements EpisodePanel {

    public RelativeLayout videoContainer;
    public FrameLayout topContainer;
    public TextView episodesInfo;
    public TextView userName;
    public TextView title;
    public VerticalGridView theaterGrid;
    public FrameLayout episodesBg;
    public LinearLayout tipBg;
    public PauseButton pauseButton;
    public TextView rightListTip;
    public FrameLayout episodesContainer;
    public TextView playFinishTip;
    public MiniDetailAdapter adapter;
    public TvLiveProgressBar progressBar;
    public ImageView bgImage;
    public MiniPlayerControl presenter;
    /**
     * Type of the episode last shown by playEpisodeAt; it starts at 0, so the first episode of
     * type 1 or 2 always counts as a change there.
     */
    public int mediaType = 0;
    /**
     * Uptime in ms when the pause controls were last shown; 0 means no pause is pending, and
     * resumePlayback sets it back to 0.
     */
    public long lastTime = 0L;
    /**
     * Fades the right-list tip from fully opaque to transparent over 1.5 s. It changes only alpha
     * and leaves the view VISIBLE, and it is posted 3 s after playEpisodeAt shows the tip.
     */
    public Runnable hideTopRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightListTip, "alpha", 1.0f, 0.9f, 0.7f, 0.5f, 0.2f, 0f);
            // 设置动画执行的时长
            animator.setDuration(1500);
            // 启动动画
            animator.start();
        }
    };
    /**
     * Posted rather than run inline, so the clear happens on a later message, after the image load
     * callback has returned.
     */
    public Runnable clearBgRunnable = new Runnable() {
        @Override
        public void run() {
            clearBgImage();
        }
    };
    /**
     * Id of the column now playing; it is compared against dialog picks and fragment columns so
     * the current one is skipped.
     */
    public String columnId;
    /**
     * -1 means playback did not start from a position in the column list, so hidePanel broadcasts
     * instead of calling playNextColumn.
     */
    public int columnIndex = -1;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mini_detail);
        // Scales the whole content view once, before the children are looked up.
        ScreenAdapter.getInstance().scaleView(findViewById(android.R.id.content));


        videoContainer = (RelativeLayout) findViewById(R.id.relative_video_player_container);

        topContainer = (FrameLayout) findViewById(R.id.frame_video_player_top);

        episodesInfo = (TextView) findViewById(R.id.tv_episodes_info);

        userName = (TextView) findViewById(R.id.tv_user_name);

        title = (TextView) findViewById(R.id.tv_title);

        progressBar = (TvLiveProgressBar) findViewById(R.id.tv_pb);

        theaterGrid = (VerticalGridView) findViewById(R.id.vgv_small_theater);

        episodesBg = (FrameLayout) findViewById(R.id.frame_episodes_bg);

        tipBg = (LinearLayout) findViewById(R.id.frame_tip_bg);

        pauseButton = (PauseButton) findViewById(R.id.pb_pause);

        rightListTip = (TextView) findViewById(R.id.tv_right_list_tip);

        episodesContainer = (FrameLayout) findViewById(R.id.frame_episodes_container);

        playFinishTip = (TextView) findViewById(R.id.tv_play_finish_tip);

        bgImage = (ImageView) findViewById(R.id.iv_bg);//背景图

        // If the image arrives while mediaType is still 0, neither branch of onResourceReady
        // changes the background.
        loadBackground();

        playFinishTip.setVisibility(View.GONE);

        episodesContainer.setVisibility(View.GONE);

        rightListTip.setVisibility(View.GONE);

        topContainer.setVisibility(View.GONE);

        // One item per row; the negative scaled margin makes rows overlap slightly, and the top
        // padding offsets the first row.
        theaterGrid.setNumColumns(1);

        theaterGrid.setVerticalMargin(ScreenAdapter.getInstance().scaleHeight(-8));
        theaterGrid.setPadding(0, ScreenAdapter.getInstance().scalePadding(20), 0, 0);

        // Created only once; presenter.onCreate runs after every view field is bound.
        if (presenter == null) {
            presenter = new MiniTheaterPresenter(this);
        }

        presenter.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tip fade so it doesn't run on a destroyed page.
        videoContainer.removeCallbacks(hideTopRunnable);
        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {


        // The adapter exists only after the first playEpisode; until then the key is swallowed
        // with no effect.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if(adapter==null){
                return true;
            }

            adapter.setHidden(true);
            if (episodesContainer.getVisibility() != View.VISIBLE) {
                showEpisodesContainer();
            }
            // Moves focus from the video container into the list and darkens the top strip.
            theaterGrid.requestFocus();
            showTopPanel();

            return true;
        }

        // When paused, resume and hide the controls. Otherwise open the column dialog. The key is
        // consumed either way.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (pauseButton.getVisibility() == View.VISIBLE) {
                resumePlayback();
                hidePauseControls();
            } else {
                showMoreDialog();
            }
            return true;
        }

        // Back closes the page outright and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }


        // The arrow-key mode is recorded before asking the presenter to move, and the pause
        // controls are hidden only if the presenter reports that it moved.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            PlayMode.setMode(PlayMode.modeArrowKeys, PlayMode.modeArrowKeysName);
            if (presenter.playPreviousEpisode()) {
                hidePauseControls();
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            PlayMode.setMode(PlayMode.modeArrowKeys, PlayMode.modeArrowKeysName);
            if (presenter.playNextEpisode()) {
                hidePauseControls();
            }
            return true;
        }


        // Keys not listed are not consumed.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Stores the new intent so the next onResume reads its episodesId instead of the old
            // one.
            setIntent(intent);

            // A true "finish" extra closes the page without touching the episode data.
            if (intent.getBooleanExtra("finish", false)) {
                finish();
                return;
            }


            String episodesId = intent.getStringExtra("episodesId");
            // A new non-empty episodesId clears the old list and labels so stale entries don't
            // stay on screen until the new column is played on resume.
            if(!TextUtils.isEmpty(episodesId)){
                clearEpisodeInfo();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Releases the player when coming back from stopped, before onStart and onResume set
        // playback up again.
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts outside the column list, so hidePanel uses the broadcast path until a
        // column is picked from the dialog.
        columnIndex = -1;


        columnId = "";


        if (getIntent() != null) {
            columnId = getIntent().getStringExtra("episodesId");
        }

        presenter.playUrl(columnId);

        // Focus is requested on a later message so it lands after the current layout pass.
        videoContainer.post(new Runnable() {
            @Override
            public void run() {
                videoContainer.requestFocus();
            }
        });

        // Routes keys that arrive while the video container has focus through the activity's own
        // handlers: key-down goes to onKeyDown, and every other action goes to onKeyUp, which
        // consumes nothing.
        videoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(keyCode, event);
                }
                return onKeyUp(keyCode, event);
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();

        presenter.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.onStop();
    }

    @Override
    public ViewGroup getContainer() {
        return videoContainer;
    }

    @Override
    public void playEpisode(EpisodesInfo info) {
        // The adapter and all its listeners are set up once, on the first call; later calls only
        // replace the data.
        if (adapter == null) {
            adapter = new MiniDetailAdapter(this);
            theaterGrid.setAdapter(adapter);
            adapter.setOnItemFocusListener(new OnItemFocusListener() {
                @Override
                public void onItemFocus(View view, BaseAdapter2.ItemHolder itemHolder, Object o, int i, boolean b) {
                    MiniDetailAdapter.MiniViewHolder holder = (MiniDetailAdapter.MiniViewHolder) itemHolder;
                    if (b) {
                        // The focused row grows by 7.2% and shrinks back to normal size when focus
                        // leaves.
                        ScaleHelper.scaleTo(holder.frameContent, 1.072f);
                    } else {
                        ScaleHelper.scaleTo(holder.frameContent, 1f);
                    }
                }
            });
            adapter.setItemBindListener(new ItemBindListener() {
                @Override
                public boolean onItemKey(View view, BaseAdapter2.ItemHolder itemHolder, int i) {
                    // Code 0 closes the list and returns focus to the video; codes 1 to 3 only
                    // play a slide animation and leave the key unconsumed.
                    if (i == 0) {

                        hideEpisodesPanel();

                        videoContainer.requestFocus();

                        hideTopPanel();
                        adapter.setHidden(false);

                        return true;

                    } else if (i == 1 || i == 3 || i == 2) {
                        ViewAnimationUtils.playSlideAnimation(view, i);
                    }
                    return false;
                }
            });
            // Click and long click both play the chosen episode.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i, BaseAdapter2.ItemHolder itemHolder, Object o) {
                    selectEpisode(i);
                }
            });
            adapter.setOnItemLongClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i, BaseAdapter2.ItemHolder itemHolder, Object o) {
                    selectEpisode(i);
                }
            });

            adapter.setViewKeyListener(new ViewKeyListener() {
                @Override
                public boolean onViewKey(View v, int position, KeyEvent event, int keyCode, BaseAdapter2.ItemHolder holder, Object data) {
                    // Key-up events pass through untouched.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }


                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // hasEpisodes is true only for mediaType 1, where the list was just
                        // hidden.
                        boolean hasEpisodes = hideEpisodesPanel();

                        // If the highlighted row is not the playing one, this back press only
                        // jumps the selection to the playing row and keeps focus in the list. For
                        // example, with episode 2 playing and row 5 highlighted, the selection
                        // moves to 2, and a second back then leaves the list. The jump is
                        // immediate when the list was just hidden and smooth when it stays on
                        // screen.
                        if (adapter.getSelectedIndex() >= 0 && adapter.getSelectedIndex() < adapter.getItemCount() && adapter.getSelectedIndex() != theaterGrid.getSelectedPosition()) {
                            if (hasEpisodes) {
                                theaterGrid.setSelectedPosition(adapter.getSelectedIndex());
                            } else {
                                theaterGrid.setSelectedPositionSmooth(adapter.getSelectedIndex());
                            }
                            return true;
                        }

                        // Back on the playing row returns focus to the video and removes the top
                        // strip.
                        videoContainer.requestFocus();

                        hideTopPanel();

                        adapter.setHidden(false);
                        return true;
                    }

                    return false;
                }
            });
        }
        // The loading bar is hidden once episode data arrives.
        progressBar.setVisibility(View.GONE);
        adapter.setData(info.getVideoList());
    }

    @Override
    public void updateEpisode(EpisodesInfo info, int index) {
        // A new episode dismisses any pause controls and finish tip.
        hidePauseControls();
    }

    @Override
    public void playEpisodeAt(EpisodesInfo info, int index) {
        // Both the row selection in the list and the adapter's playing index follow index.
        theaterGrid.setSelectedPosition(index);

        // index is 0-based, so index 0 is shown as episode 1.
        episodesInfo.setText(info.getColumnName() + " " + getString(R.string.episode_num, index + 1));

        String uploadName = info.getVideoList().get(index).getUploader();
        // A blank uploader leaves the previous user name text in place.
        if (!StringUtils.isEmpty(uploadName)) {
            userName.setText("@" + uploadName);
        }

        title.setText(info.getVideoList().get(index).getTitle());


        adapter.setSelectedIndex(index);

        // The layout is rebuilt only when the type differs from the last episode's; two type-2
        // episodes in a row skip this block.
        if (mediaType != info.getVideoList().get(index).getType()) {

            mediaType = info.getVideoList().get(index).getType();

            // Type 2 keeps the list showing and reloads the background if it has been cleared.
            if (mediaType == 2) {
                episodesContainer.setBackgroundResource(R.color.black_20);
                showEpisodesContainer();
                if(bgImage.getDrawable()==null){
                    loadBackground();
                }

            } else {
                // Any other type drops the background image for plain black and prepares the
                // right-key tip. The list is hidden and the tip shown only for type 1, since
                // hideEpisodesPanel returns false otherwise.
                episodesContainer.setBackgroundResource(R.color.black_20);
                clearBgImage();
                bgImage.setBackgroundResource(R.color.black);

                rightListTip.setTextSize(ScreenAdapter.getInstance().scaleText(35.0f));
                rightListTip.setText("右键选集 >>");
                if (hideEpisodesPanel()) {
                    rightListTip.setVisibility(View.VISIBLE);
                    rightListTip.setAlpha(1);
                    // Starts the 1.5 s fade 3 s after the tip appears.
                    videoContainer.postDelayed(hideTopRunnable, 3000);
                }

            }

        }

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showPanel() {
        showPauseControls();
        // The visible finish tip also tells resumePlayback to replay the episode rather than
        // resume it.
        playFinishTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        // A column picked from the dialog makes playback continue through the fragment's column
        // list.
        if (columnIndex != -1) {
            playNextColumn();
        } else {
            // Without a list position, playback is handed off by local broadcast, and the page
            // closes only when the broadcast reports no delivery.
            if (LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("com.ralredor.base.MINI_THEATER_NEXT"))) {
                return;
            } else {
                finish();
            }
        }
    }

    public final void resumePlayback() {

        // Resume in place only if the pause lasted at most 1,200,000 ms (20 minutes) and playback
        // hadn't finished; otherwise replay the current episode. Resetting lastTime makes the
        // next resume need a fresh pause.
        if (lastTime > 0L && (SystemClock.uptimeMillis() - lastTime <= 1200000L) && playFinishTip.getVisibility() != View.VISIBLE) {
            presenter.start();
        } else {
            presenter.replayCurrent();
        }

        lastTime = 0;

    }

    public final void loadBackground() {
        // On failure only a black background is set; on success the background depends on the
        // mediaType current at that moment.
        ImageLoader.loadImage(this, R.drawable.bg_mini_detail, bgImage, new ImageLoadListener() {
            @Override
            public boolean onLoadFailed(Exception e, Object o, Target<Drawable> target, boolean b) {
                bgImage.setBackgroundResource(R.color.black);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (mediaType == 2) {
                    // Type 2 removes the background colour so the image shows.
                    bgImage.setBackgroundDrawable(null);
                } else if (mediaType == 1) {
                    // Type 1 clears the image on a later message and falls back to black.
                    bgImage.post(clearBgRunnable);
                    bgImage.setBackgroundResource(R.color.black);
                }

                return false;
            }

            @Override
            public void onStart() {

            }
        });
    }

    public final void clearEpisodeInfo() {
        // Before the first playEpisode there is no adapter, and nothing is cleared.
        if (adapter != null) {
            adapter.clear();

            episodesInfo.setText("");

            userName.setText("");

            title.setText("");
        }
    }

    public final void playNextColumn() {
        // The column list comes from MiniTheaterFragment; an empty list closes the page.
        ArrayList<ColumnInfo> columnInfos = MiniTheaterFragment.newInstance().getColumns();

        if (columnInfos.isEmpty()) {
            closePage();
            return;
        }

        // Advances before reading: with 4 columns and columnIndex 2 this plays index 3, and from 3
        // the index reaches 4 and the page closes.
        columnIndex++;

        if (columnIndex >= columnInfos.size()) {
            closePage();
            return;
        }

        ColumnInfo columnInfo = columnInfos.get(columnIndex);

        // Skips the column already playing by recursing; each step raises the index, so the
        // recursion ends by the end of the list.
        if (columnInfo.getColumnId().equals(columnId)) {
            playNextColumn();
            return;
        }

        columnId = columnInfo.getColumnId();

        // The current playback is stopped and the old list cleared before the new column is
        // requested.
        presenter.onStop();

        clearEpisodeInfo();

        presenter.playUrl(columnInfo.getColumnId());


    }

    public final boolean hideEpisodesPanel() {
        // Returns true only for type 1, where the list is hidden; callers use the result to tell
        // whether the list was hidden.
        if (mediaType == 1) {
            episodesContainer.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    public final void hidePauseControls() {
        // Also hides the finish tip, so after the next pause resumePlayback can resume instead of
        // replaying.
        pauseButton.setVisibility(View.GONE);
        hidePlayFinishTip();
        tipBg.setBackgroundDrawable(null);
        episodesBg.setBackgroundDrawable(null);
    }

    public final void showPauseControls() {

        // Starts the 20-minute window that resumePlayback checks.
        lastTime = SystemClock.uptimeMillis();

        pauseButton.setVisibility(View.VISIBLE);
        tipBg.setBackgroundResource(R.drawable.bg_mini_episodes);
        episodesBg.setBackgroundResource(R.drawable.bg_mini_name);
    }


    public final void hidePlayFinishTip() {
        playFinishTip.setVisibility(View.GONE);
    }

    public final void showEpisodesContainer() {
        rightListTip.setVisibility(View.GONE);
        episodesContainer.setVisibility(View.VISIBLE);
    }

    public final void selectEpisode(int item) {
        // Records click mode before the presenter switches to the chosen index.
        PlayMode.setMode(PlayMode.modeClickEpisode, PlayMode.modeClickEpisodeName);
        hidePauseControls();
        presenter.playIndex(item);
    }

    public final void showTopPanel() {
        topContainer.setBackgroundResource(R.color.black_25);
        topContainer.setVisibility(View.VISIBLE);
    }

    public final void hideTopPanel() {
        topContainer.setBackgroundDrawable(null);
        topContainer.setVisibility(View.GONE);
    }

    public final void clearBgImage() {
        try {
            // Any error from clearing is swallowed, so callers continue regardless.
            Glide.with(this).clear(bgImage);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getPlayIndex() {
        if (getIntent() != null) {
            // The play index comes from the inMode extra, and is 0 when the extra is absent.
            return getIntent().getIntExtra("inMode", 0);
        }

        return 0;
    }

    @Override
    public String getTitle2() {

        if (getIntent() != null) {
            // Falls back to "未知" when inType is missing or empty.
            String type = getIntent().getStringExtra("inType");

            if (!StringUtils.isEmpty(type)) {
                return type;
            }
        }

        return "未知";
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Always false, so key-up events forwarded from the video container are never consumed.
        return false;
    }

    public final void showMoreDialog() {
        // The dialog gets the current column id and the inPage extra, which is 0 when absent.
        int inPage = getIntent().getIntExtra("inPage", 0);

        MiniTheaterDialog dialog = new MiniTheaterDialog(columnId, inPage);
        dialog.show(getSupportFragmentManager(), "MiniTheaterMoreDialog");

        dialog.setListener(new ColumnClickListener() {
            @Override
            public void onColumnClick(ColumnInfo columnInfo, int pos) {

                // Null and the already-playing column are ignored. Otherwise pos becomes
                // columnIndex, so a later hidePanel continues from pos + 1 through playNextColumn.
                if (columnInfo != null && !columnId.equals(columnInfo.getColumnId())) {
                    columnIndex = pos;

                    columnId = columnInfo.getColumnId();

                    presenter.onStop();

                    clearEpisodeInfo();

                    presenter.playUrl(columnInfo.getColumnId());
                }

                // The dialog closes whichever column was picked.
                dialog.dismiss();
            }
        });
    }
}
