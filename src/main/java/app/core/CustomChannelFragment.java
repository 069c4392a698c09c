/*
 * Runs a side menu of four entries (add, share, clean, clear) for custom channels and the panels
 * that slide in beside them. Focusing or clicking add or share shows the add panel, the share-code
 * panel or an offline tip, depending on a global switch. Clean and clear each check that custom
 * channels exist before opening a dialog. D-pad left on an entry hides every panel and hands focus
 * back to the host menu. The root view is inflated once and reused, so listeners are bound only on
 * the first onCreateView, and focus setup runs only while the host's focus-requested flag is set.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.xiaojing.tv.R;

public class CustomChannelFragment extends BaseFragment2 {
    /**
     * Cached across onCreateView calls, so inflation and listener binding happen once per fragment
     * instance.
     */
    private View rootView;
    private FrameLayout addFrame;
    private TextView addText;
    private FrameLayout shareFrame;
    private TextView shareText;
    private FrameLayout cleanFrame;
    private FrameLayout clearFrame;
    private FrameLayout contentFrame;
    private LinearLayout shareContent;
    private Button shareButton;
    private TextView offlineTip;

    /**
     * Created lazily by the first showContentPanel call and reused after that. contentFrame is
     * made visible only after this is set, so it is non-null whenever contentFrame is visible.
     */
    private CustomAddView contentPanel;


    /**
     * Attaches an empty Bundle, so getArguments() is non-null but carries no values.
     */
    public static CustomChannelFragment newInstance() {
        Bundle args = new Bundle();
        CustomChannelFragment fragment = new CustomChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_custom_channel, null);
            bindViews(rootView);
            bindFocusListeners();
            bindClickListeners();
            bindKeyListeners();
        }

        // Runs on every onCreateView, including when the cached view is returned, so the fragment
        // reopens with no panel showing; these are set directly to GONE without the slide-out
        // animation.
        contentFrame.setVisibility(View.GONE);
        shareContent.setVisibility(View.GONE);
        offlineTip.setVisibility(View.GONE);
        return rootView;
    }

    private void bindViews(View rootView) {
        LinearLayout customChannelLayout = findView(rootView, R.id.linear_custom_operate);
        addFrame = findView(rootView, R.id.frame_custom_channel_add);
        addText = findView(rootView, R.id.tv_custom_channel_add);
        shareFrame = findView(rootView, R.id.frame_custom_share_channel);
        shareText = findView(rootView, R.id.tv_custom_share_channel);
        cleanFrame = findView(rootView, R.id.frame_custom_channel_clean);
        TextView cleanText = findView(rootView, R.id.tv_custom_channel_clean);
        clearFrame = findView(rootView, R.id.frame_custom_channel_clear);
        TextView clearText = findView(rootView, R.id.tv_custom_channel_clear);

        FrameLayout contentLayout = findView(rootView, R.id.frame_custom_content);
        contentFrame = findView(rootView, R.id.frame_custom_channel_content);

        shareContent = findView(rootView, R.id.linear_custom_share_content);
        shareButton = findView(rootView, R.id.btn_custom_share);
        TextView shareTip = findView(rootView, R.id.tv_share_tip);
        // getDimension returns a float that is truncated to int before ScreenAdapter scales it;
        // the result becomes the extra line spacing and the multiplier stays 1.0.
        shareTip.setLineSpacing(ScreenAdapter.getInstance().scaleSize((int) getResources().getDimension(R.dimen.p_10)), 1.0f);

        offlineTip = findView(rootView, R.id.tv_custom_offline_tip);

    }

    @Override
    public void requestDefaultFocus() {
        host.onContentFocused();
        if (addFrame.getVisibility() == View.VISIBLE) {
            addFrame.post(new Runnable() {
                @Override
                public void run() {
                    addFrame.requestFocusFromTouch();
                }
            });
        } else {
            cleanFrame.post(new Runnable() {
                @Override
                public void run() {
                    cleanFrame.requestFocusFromTouch();
                }
            });
        }
    }

    /**
     * Acts only while the host has focus requested, then clears the flag, so a second call from
     * onResume or onHiddenChanged does not move focus again.
     */
    public void initFocus() {
        Logger2.debug("AddCustomFragment", "initFocus");
        if (host != null && host.isFocusRequested()) {
            requestDefaultFocus();
            host.setFocusRequested(false);
        }
    }

    /**
     * Moves focus to the host menu first, then slides out whichever panels are visible; the hide
     * helpers skip hidden panels, so calling this with nothing open only changes focus.
     */
    private void hideAllPanels() {
        if (host != null) {
            host.focusMenu();
        }
        hideContentFrame();
        hideShareContent();
        hideOfflineTip();
        onLeaveContent();
    }

    private void handleFocus(View view) {
    }

    /**
     * Hides the other two panels without animation, then builds the panel on first use, with a
     * listener that sends focus back to the add entry. Later calls only refresh its share-code
     * view.
     */
    private void showContentPanel() {
        shareContent.setVisibility(View.GONE);
        offlineTip.setVisibility(View.GONE);
        if (contentPanel == null) {
            contentPanel = new CustomAddView(contentFrame, context, null);
            contentPanel.setListener(new CustomAddView.Listener() {
                @Override
                public void onEvent() {
                    addFrame.requestFocusFromTouch();
                }
            });
        } else {
            contentPanel.initShareCodeView();
        }

        // Returning before reset() keeps the panel's state when focus goes back and forth between
        // the add entry and an already open panel; only a panel that was hidden is reset and
        // animated in.
        if (contentFrame.getVisibility() == View.VISIBLE) {
            return;
        }
        contentPanel.reset();

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        contentFrame.startAnimation(animation);
        contentFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showContentPanel: the other panels are hidden at once, and the slide-in
     * plays only if the tip was not already showing.
     */
    private void showOfflineTip() {
        shareContent.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        if (offlineTip.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        offlineTip.startAnimation(animation);
        offlineTip.setVisibility(View.VISIBLE);

    }

    /**
     * The button label is chosen only when the panel goes from hidden to visible: it shows the
     * create-code text if the stored share code is empty, and the code itself otherwise.
     */
    public void showShareContent() {
        contentFrame.setVisibility(View.GONE);
        offlineTip.setVisibility(View.GONE);

        if (shareContent.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(ShareCodeStore.getInstance(context).getShareCode())) {
            shareButton.setText(R.string.create_share_code);
        } else {
            shareButton.setText(ShareCodeStore.getInstance(context).getShareCode());
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        shareContent.startAnimation(animation);
        shareContent.setVisibility(View.VISIBLE);
    }

    /**
     * Each hide helper animates only a visible view, so repeated calls from focus changes do not
     * replay the left_out animation.
     */
    private void hideContentFrame() {
        if (contentFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        contentFrame.startAnimation(animation);
        contentFrame.setVisibility(View.GONE);
    }

    private void hideShareContent() {
        if (shareContent.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        shareContent.startAnimation(animation);
        shareContent.setVisibility(View.GONE);
    }

    private void hideOfflineTip() {
        if (offlineTip.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        offlineTip.startAnimation(animation);
        offlineTip.setVisibility(View.GONE);
    }


    /**
     * Focus alone drives the panels. Landing on add or share shows its panel at once, so moving
     * through the menu previews it, and landing on clean or clear hides all three panels.
     */
    private void bindFocusListeners() {

        shareButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handleFocus(v);
                }
            }
        });

        cleanFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts back the color selector on the add label, which D-pad right on add
                    // replaces with plain white.
                    addText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    hideShareContent();
                    hideContentFrame();
                    hideOfflineTip();
                    handleFocus(v);
                }
            }
        });

        clearFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    hideContentFrame();
                    hideShareContent();
                    hideOfflineTip();
                    handleFocus(v);
                }
            }
        });

        addFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    // When this switch is on, the offline tip replaces both the add panel and the
                    // share panel.
                    if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showContentPanel();
                    }
                    handleFocus(v);
                }
            }
        });

        shareFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shareText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showShareContent();
                    }
                    handleFocus(v);
                }
            }
        });
    }

    private void bindClickListeners() {

        cleanFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CUSTOM_CLEAN_CLICK.getActionName());
                // Clean needs a non-null, non-empty list of valid visible channels; otherwise it
                // shows the add-channel toast and opens no dialog.
                if (CustomChannelManager.getInstance(context).getValidVisibleChannels() == null || CustomChannelManager.getInstance(context).getValidVisibleChannels().isEmpty()) {
                    ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                    return;
                }
                prepareForDialog();
                showCleanDialog();
            }
        });

        clearFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CUSTOM_CLEAR_CLICK.getActionName());
                // Clear tests for custom channels through ChannelGroupManager rather than the list
                // that clean uses.
                if (ChannelGroupManager.getInstance().isCustomChannelsEmpty()) {
                    ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                    return;
                }
                prepareForDialog();
                showClearDialog();
            }
        });

        addFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same event and value as D-pad right into the add panel.
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_INTO_CUSTOM_ADD.getActionName(), "2");

                if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showContentPanel();
                }
            }
        });

        shareFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showShareContent();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored share code, a new one is made only when custom channels exist.
                // generateShareCode writes the local code, not the share code, and the result is
                // only shown on the button here.
                String shareCode = ShareCodeStore.getInstance(context).getShareCode();
                if (TextUtils.isEmpty(shareCode)) {
                    UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CREATE_SHARE_CODE_CLICK.getActionName());
                    if (ChannelGroupManager.getInstance().isCustomChannelsEmpty()) {
                        ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                        return;
                    }
                    shareCode = generateShareCode();
                }
                shareButton.setText(shareCode);
            }
        });
    }


    /**
     * Each key listener handles only ACTION_DOWN. Returning false lets the framework's default
     * focus search move focus, and returning true consumes the key. Keys with no next entry get
     * ToastUtils.animateView and are consumed so focus stays put.
     */
    private void bindKeyListeners() {
        clearFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        hideAllPanels();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ToastUtils.animateView(context, v, keyCode);
                        return true;
                }
                return false;
            }
        });

        cleanFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        hideAllPanels();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // When the add entry is visible, break falls through to return false, so
                        // up moves focus to it; otherwise clean is the top entry, and the key is
                        // consumed after the edge animation.
                        if (addFrame.getVisibility() == View.VISIBLE) {
                            break;
                        }
                        ToastUtils.animateView(context, cleanFrame, keyCode);
                        return true;
                }
                return false;
            }
        });

        // The remaining listeners are only bound while the add entry is shown
        if (addFrame.getVisibility() != View.VISIBLE) {
            // bindKeyListeners runs only once, from the first onCreateView, so the add entry's
            // visibility at that moment decides for the fragment's whole life whether add, share
            // and the share button get key handling.
            return;
        }

        addFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        hideAllPanels();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Focus moves into the panel only when it is open. contentPanel is
                        // non-null then, because contentFrame is made visible only by
                        // showContentPanel after it creates the panel. The white label marks add
                        // as the active entry while the panel holds focus.
                        if (contentFrame.getVisibility() != View.VISIBLE) {
                            break;
                        }
                        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_INTO_CUSTOM_ADD.getActionName(), "2");
                        addText.setTextColor(getResources().getColor(R.color.white));
                        contentPanel.restoreFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ToastUtils.animateView(context, v, keyCode);
                        return true;
                }
                return false;
            }
        });

        shareFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        hideAllPanels();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With the share panel open, the label turns white and the case falls
                        // through to return false, so default focus search moves right onto the
                        // share button; with it closed, the key is consumed and focus stays.
                        if (shareContent.getVisibility() == View.VISIBLE) {
                            shareText.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            return true;
                        }
                        // fall through
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return false;
                }
                return false;
            }
        });

        shareButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    // Left returns false so default focus search can leave the button for the
                    // menu; the other three directions are consumed with the edge animation.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ToastUtils.animateView(context, v, keyCode);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * On confirm, custom channels are reset and both the local and share codes are emptied, so the
     * next create makes a fresh code; the player is resumed only if it is not playing. Cancel only
     * dismisses.
     */
    public void showClearDialog() {
        final CommonDialogFragment dialog = new CommonDialogFragment();

        dialog.setTexts(getString(R.string.clean_all_user_defined_content), getString(R.string.ok), getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomChannelManager.getInstance(context).resetCustomChannels();
                ToastUtils.showTextToast(context, context.getString(R.string.toast_clean_all_user_defined_channel), R.drawable.ic_positive, 0);
                ShareCodeStore.getInstance(context).setLocalCode("");
                ShareCodeStore.getInstance(context).setShareCode("");
                if(getPlayerHost()!=null && !getPlayerHost().isPlaying()){
                    getPlayerHost().resume();
                }
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showDialog(getFragmentManager(), dialog.getTag());
    }

    /**
     * Pauses playback while the dialog is open and records a play-tracker entry, but only when a
     * player host exists. When the dialog closes, playback resumes if it is not playing and the
     * user category is refreshed.
     */
    public void showCleanDialog() {
        BaseDialogFragment channelCleanDialog = ChannelCleanDialog.getInstance();
        channelCleanDialog.showDialog(getFragmentManager(), "ChannelCleanDialogFragment");
        if (getPlayerHost() != null) {
            ChannelPlayTracker.startChannelPlay("自建清理");
            getPlayerHost().pause();
        }
        channelCleanDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getPlayerHost() != null) {
                    if(!getPlayerHost().isPlaying()){
                        getPlayerHost().resume();
                    }
                }
                ChannelGroupManager.getInstance().updateUserCategory();
            }
        });
    }

    /**
     * Coming back from hidden reapplies the default focus, but only while the host flag is set
     * (see initFocus).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is checked here and again inside initFocus, so both must be true before focus
        // moves.
        if (host != null && host.isFocusRequested()) {
            initFocus();
        }
    }

    /**
     * Reuses the stored local code if there is one. Otherwise the channel category picks a leading
     * digit. The random part 10000*(9r+1), with r in [0,1), truncates to 10000..99999, so r=0.5
     * gives 55000 and category 0 gives "155000". Category 3 uses 100000*(9r+1), giving six digits
     * such as 550000.
     */
    private String generateShareCode() {
        String shareCode = ShareCodeStore.getInstance(context).getLocalCode();
        if (TextUtils.isEmpty(shareCode)) {
            int chanelCategory = CustomChannelManager.getInstance(context).getChannelCategory();
            switch (chanelCategory) {
                case 0:
                    shareCode = "1" + (int) (10000 * (9 * Math.random() + 1));
                    break;
                case 1:
                    shareCode = "4" + (int) (10000 * (9 * Math.random() + 1));
                    break;
                case 2:
                    shareCode = "8" + (int) (10000 * (9 * Math.random() + 1));
                    break;
                case 3:
                    shareCode = String.valueOf((int) (100000 * (9 * Math.random() + 1)));
                    break;
            }
        }
        // For a category outside 0..3, no case assigns a code, so the value read from getLocalCode
        // is written back and returned unchanged.
        ShareCodeStore.getInstance(context).setLocalCode(shareCode);
        return shareCode;
    }
}
