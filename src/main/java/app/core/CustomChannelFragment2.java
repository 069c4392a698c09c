/*
 * Runs a TV settings screen for custom channels: a column of focusable entries (add channel, share
 * channel, clean, clear, wifi code) each slides in or hides one of two side panels, the channel
 * input panel or the share-code panel. Focus changes, D-pad keys and clicks all route through the
 * same show/hide helpers, so which panel is visible is the shared state that the key handlers read
 * to decide whether to move focus or block it. Views are inflated and wired once per cached root
 * view, and onResume always asks for the channel panel. Share codes are generated, stored and
 * displayed through ShareCodeStore, and clearing dialogs reset that store together with the
 * channel list.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.newhome.activity.WifiBuildActivity;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.xiaojing.tv.R;

/**
 * Fragment whose root view is built once and kept in rootView, so listeners and lazily created
 * panels survive repeated onCreateView calls.
 */
@SuppressLint("ResourceType")
public class CustomChannelFragment2 extends BaseFragment2 {
    /**
     * Cached inflated layout; a non-null value means initViews and all bind methods have already
     * run.
     */
    public View rootView;

    public FrameLayout channelAddLayout;
    public TextView channelAddText;
    public FrameLayout shareChannelLayout;
    public TextView shareChannelText;

    public FrameLayout channelCleanLayout;
    /**
     * Looked up from the same id as clearShareButton, so both fields refer to one view: this one
     * gets the click listener, the other is used as a focus target.
     */
    public Button clearButton;
    public Button clearShareButton;
    public FrameLayout channelContentLayout;
    public LinearLayout shareContentLayout;
    public Button shareCodeButton;

    public View wifiCodeView;
    /**
     * Created lazily on the first showChannelPanel call and reused afterwards, so it stays null
     * until the channel panel has been shown once.
     */
    public ShareCodeInputPanel contentController;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static CustomChannelFragment2 newInstance() {
        Bundle args = new Bundle();
        CustomChannelFragment2 fragment = new CustomChannelFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener binding run only on the first call; later calls return the same
        // view with its listeners intact.
        if (rootView == null) {
            // -1 from getLayoutId selects the default layout; an override returning a real layout
            // id swaps in another layout that must contain the same view ids.
            if (getLayoutId() == -1) {
                rootView = inflater.inflate(R.layout.fragment_custom_channel_new, null);
            } else {
                rootView = inflater.inflate(getLayoutId(), null);
            }
            initViews();
            bindClickListeners();
            bindFocusListeners();
            bindKeyListeners();
        }
        // Both panels start hidden on every onCreateView, and onResume then brings the channel
        // panel back.
        channelContentLayout.setVisibility(View.GONE);
        shareContentLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the channel panel, or only resets its input if it is already visible.
        showChannelPanel();
    }

    public void moveFocusUp(View view) {
        ToastUtils.animateView(context, view, KeyEvent.KEYCODE_DPAD_UP);
    }

    public void initViews() {
        LinearLayout linearLayout = findView(rootView, R.id.linear_custom_operate);

        channelAddLayout = findView(rootView, R.id.frame_custom_channel_add);
        channelAddText = findView(rootView, R.id.tv_custom_channel_add);
        shareChannelLayout = findView(rootView, R.id.frame_custom_share_channel);
        shareChannelText = findView(rootView, R.id.tv_custom_share_channel);

        channelCleanLayout = findView(rootView, R.id.frame_custom_channel_clean);
        TextView channelCleanDirection = findView(rootView, R.id.tv_custom_channel_clean);
        clearButton = findView(rootView, R.id.btn_clear_share);
        //清空频道
        TextView channelClearDirection = findView(rootView, R.id.tv_custom_channel_clear);

        FrameLayout frameLayout = findView(rootView, R.id.frame_custom_content);

        channelContentLayout = findView(rootView, R.id.frame_custom_channel_content);
        shareContentLayout = findView(rootView, R.id.linear_custom_share_content);

        shareCodeButton = findView(rootView, R.id.btn_custom_share);
        TextView shareTipText = findView(rootView, R.id.tv_share_tip);
        // Uses the scaled dimension as extra line spacing with a multiplier of 1, so spacing
        // follows the screen scale rather than the raw resource value.
        int lineSpace = ScreenAdapter.getInstance().scale((int) getResources().getDimension(R.dimen.p_10));
        shareTipText.setLineSpacing(lineSpace, 1);
        wifiCodeView = rootView.findViewById(R.id.nkb_wifi_code);
        wifiCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WifiBuildActivity.class);
                // The request code 1026 is the one onActivityResult checks before reloading
                // channel groups.
                startActivityForResult(intent,1026);
            }
        });
        wifiCodeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; returning false for key-up lets the framework
                // process them normally.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // Down moves focus to the clear button, but only while it is actually on screen;
                // otherwise the view plays its bounce animation.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (clearShareButton != null && clearShareButton.isShown()) {
                        clearShareButton.requestFocus();
                        clearShareButton.requestFocusFromTouch();
                        return true;
                    }
                    // After the animation this path falls through to return false, so the default
                    // focus search for down still runs.
                    ToastUtils.animateView(context, wifiCodeView, KeyEvent.KEYCODE_DPAD_DOWN);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtils.animateView(context, wifiCodeView, KeyEvent.KEYCODE_DPAD_LEFT);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtils.animateView(context, wifiCodeView, KeyEvent.KEYCODE_DPAD_RIGHT);
                    return true;
                }
                return false;
            }
        });

        // Must run after rootView exists, since it looks the button up from it and makes it
        // focusable.
        initClearShareButton();
    }


    public final void bindClickListeners() {
        channelCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CUSTOM_CLEAN_CLICK.getActionName());
                // Cleaning requires at least one valid visible custom channel; with null or an
                // empty list a tip toast is shown instead of the dialog.
                if (CustomChannelManager.getInstance(context).getValidVisibleChannels() != null && !CustomChannelManager.getInstance(context).getValidVisibleChannels().isEmpty()) {
                    hideOtherPanels();
                    showCleanDialog();
                } else {
                    ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CUSTOM_CLEAR_CLICK.getActionName());
                // Clearing uses the channel group manager's emptiness check, unlike the clean
                // entry, which asks the custom channel manager.
                if (ChannelGroupManager.getInstance().isCustomChannelsEmpty()) {
                    ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                }else {
                    hideOtherPanels();
                    showClearAllDialog();
                }
            }
        });
        channelAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_INTO_CUSTOM_ADD.getActionName(), "2");

                // When the type-three switch is on, clicking only hides both panels and never
                // opens one; the same rule appears in the focus listeners.
                if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                    hideAllPanels();
                } else {
                    showChannelPanel();
                }
            }


        });
        shareChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                    hideAllPanels();
                } else {
                    showSharePanel();
                }
            }


        });


        shareCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored display text is shown as is; a code is generated only when that text is
                // empty and custom channels exist.
                String shareCodeContent = ShareCodeStore.getInstance(context).getShareCodeText();
                if (TextUtils.isEmpty(shareCodeContent)) {
                    UmengEventTracker.reportEvent(context, ShareCodeAction.ACTION_CREATE_SHARE_CODE_CLICK.getActionName());
                    if (ChannelGroupManager.getInstance().isCustomChannelsEmpty()) {
                        ToastUtils.showResToastDuration(context, R.string.add_channel_tips, R.drawable.ic_positive);
                        return;
                    } else {
                        // generateShareCode reuses any previously stored code, so the button text
                        // only changes to a new value after the stored code has been cleared.
                        shareCodeContent = generateShareCode();
                    }
                }

                shareCodeButton.setText(shareCodeContent);
            }
        });
    }

    /**
     * Returns the stored share code, or builds a six-character numeric code when none is stored,
     * and always writes the result back to ShareCodeStore.
     */
    public final String generateShareCode() {
        String shareCodeContent = ShareCodeStore.getInstance(context).getShareCode();
        if (TextUtils.isEmpty(shareCodeContent)) {
            // The leading digit of the code depends on the channel category
            switch (CustomChannelManager.getInstance(context).getChannelCategory()) {
                // Six random digits from 100000 to 999999: for a random value of 0.5,
                // (0.5*9+1)*100000 = 550000.
                case 3:
                    shareCodeContent = String.valueOf((int)((Math.random()*9+1)*100000));
                    break;
                // The prefix digit plus five random digits from 10000 to 99999: a random value of
                // 0.5 gives 55000, so the code is "855000".
                case 2:
                    shareCodeContent = String.valueOf(8) + (int)((Math.random()*9+1)*10000);
                    break;
                case 1:
                    shareCodeContent = String.valueOf(4) + (int)((Math.random()*9+1)*10000);
                    break;
                case 0:
                    shareCodeContent = String.valueOf(1) + (int)((Math.random()*9+1)*10000);
                    break;
            }
        }
        // Storing here makes later calls return this same code until the store is reset, as the
        // clear-all dialog does.
        ShareCodeStore.getInstance(context).setShareCode(shareCodeContent);
        return shareCodeContent;
    }


    public final void bindFocusListeners() {
        shareCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onFocusedView(v);
                }
            }

        });

        // Focusing the clean entry hides both side panels with their slide-out animation.
        channelCleanLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    channelAddText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    hideShareContent();
                    hideChannelContent();
                    onFocusedView(v);
                }

            }
        });
        channelAddLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    channelAddText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));
                    // Focusing an entry opens its panel straight away, so D-pad navigation alone
                    // switches panels without a click.
                    if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                        hideAllPanels();
                    } else {
                        showChannelPanel();
                    }

                    onFocusedView(v);
                }

            }
        });
        shareChannelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shareChannelText.setTextColor(getResources().getColorStateList(R.drawable.selector_new_btn_text));

                    if (GlobalSwitchConfig.getInstance(context).isCustomShowTypeThree()) {
                        hideAllPanels();
                    } else {
                        showSharePanel();
                    }


                    onFocusedView(v);

                }

            }
        });

    }


    public final void bindKeyListeners() {
        channelCleanLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // Left from any entry closes both panels and resets focus through resetPanels.
                if (keyCode ==  KeyEvent.KEYCODE_DPAD_LEFT) {
                    resetPanels();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up is left to the default focus search only while the add entry is visible
                    // to receive it; otherwise the move is blocked with an animation.
                    if (channelAddLayout.getVisibility() == View.VISIBLE) {
                        return false;
                    } else {
                        ToastUtils.animateView(context, channelCleanLayout, keyCode);
                        return true;
                    }
                }
                return false;
            }
        });
        // The rest of the key listeners are attached only when the add entry is visible at bind
        // time; binding happens once, so a later visibility change does not add them.
        if (channelAddLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        channelAddLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtils.animateView(context, v, keyCode);
                    return true;
                } else if (keyCode ==  KeyEvent.KEYCODE_DPAD_LEFT) {
                    resetPanels();
                    return true;
                }
                if (keyCode ==  KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right enters the channel panel's keyboard only while that panel is visible;
                    // otherwise the key is not consumed.
                    if (channelContentLayout.getVisibility() == View.VISIBLE) {
                        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_INTO_CUSTOM_ADD.getActionName(), "2");
                        channelAddText.setTextColor(getResources().getColor(R.color.white));
                        Log.d("devuser","777777");
                        contentController.focusKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });

        shareChannelLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // With the share panel open, returning false lets the framework move focus into
                // it; with it closed, right is consumed so focus cannot leave the column.
                if (keyCode ==  KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (shareContentLayout.getVisibility() == View.VISIBLE) {
                            shareChannelText.setTextColor(getResources().getColor(R.color.white));
                            return false;
                    } else {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    resetPanels();
                    return true;
                }
                return false;
            }
        });

        shareCodeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Back is passed to interceptBack, which decides whether the key is consumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return interceptBack();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ToastUtils.animateView(context, v, keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtils.animateView(context, v, keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtils.animateView(context, v, keyCode);
                    return true;
                }
                return false;
            }
        });

    }

    public void showCleanDialog() {
        final BaseDialogFragment channelCleanDialog = ChannelCleanDialog.getInstance();
        channelCleanDialog.show(getFragmentManager(), "ChannelCleanDialogFragment");
        // The tracking call and hiding the menu's right tip happen only when a menu fragment is
        // attached.
        if (getMenuFragment() != null) {
            ChannelPlayTracker.startChannelPlay("自建清理");
            getMenuFragment().hideTipRight();
        }
        // After the dialog closes, the menu resets its content or, if that returns false, clears
        // its background, and the user category is updated in both cases.
        channelCleanDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getMenuFragment() != null && !getMenuFragment().resetContent()) {
                    getMenuFragment().clearBackground();
                }
                ChannelGroupManager.getInstance().updateUserCategory();
            }
        });
    }

    public void initClearShareButton() {
        // Returns early if the layout has no such view, leaving clearShareButton null, which the
        // wifi key handler checks for.
        clearShareButton = rootView.findViewById(R.id.btn_clear_share);
        if (clearShareButton == null) {
            return;
        }
        clearShareButton.setVisibility(View.VISIBLE);
        clearShareButton.setFocusable(true);
        clearShareButton.setFocusableInTouchMode(true);
        clearShareButton.setClickable(true);

    }

    /**
     * Shared by the left-key handlers: refreshes the menu tip, hides both panels with animation,
     * then restores default focus.
     */
    public final void resetPanels() {
        if (menuFragment != null) {
            menuFragment.refreshRightTip();
        }
        hideChannelContent();
        hideShareContent();
        resetFocus();
    }

    public final void hideAllPanels() {

        shareContentLayout.setVisibility(View.GONE);
        channelContentLayout.setVisibility(View.GONE);
    }


    /**
     * Shows the channel input panel with a slide-in, first hiding the share panel without
     * animation.
     */
    public final void showChannelPanel() {
        shareContentLayout.setVisibility(View.GONE);

        // The callback routes back presses to interceptBack and hands focus back to the add entry
        // when the keyboard gives it up.
        if (contentController == null) {
            contentController = new ShareCodeInputPanel(channelContentLayout, context, null);
           contentController.setCallback(new ShareCodeInputPanel.ShareCodeCallback() {
                @Override
                public boolean onBackPressed() {
                    return CustomChannelFragment2.this.interceptBack();
                }

                @Override
                public void onDiscardFocus(View currentChannelView) {
                    // Up from the keyboard's top row gives focus back to the add button.
                    channelAddLayout.requestFocusFromTouch();
                }
            });
        } else {
            // Later calls reset the panel's input even when it is already visible, which is what a
            // repeated focus or resume does.
            contentController.reset();
        }
        // Already visible means no second show call or slide-in animation.
        if(channelContentLayout.getVisibility() == View.VISIBLE){
            return;
        }
        contentController.show();
        Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        channelContentLayout.startAnimation(inAnimation);

        // The animation is started before the view is made visible, so the slide-in plays as it
        // appears.
        channelContentLayout.setVisibility(View.VISIBLE);
    }

    public void showClearAllDialog() {
        final CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.setTexts(getString(R.string.clean_all_user_defined_content),
                getString(R.string.ok), getString(R.string.cancel));
        commonDialogFragment.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming resets the custom channels and empties both stored share values, so
                // the next share tap has to generate a fresh code.
                CustomChannelManager.getInstance(context).resetCustomChannels();
                ToastUtils.showTextToast(context, context.getString(R.string.toast_clean_all_user_defined_channel), R.drawable.ic_positive, 0.0F);
                ShareCodeStore.getInstance(context).setShareCode("");
                ShareCodeStore.getInstance(context).setShareCodeText("");
                if (getMenuFragment() != null && !getMenuFragment().resetContent()) {
                    getMenuFragment().clearBackground();
                }
                commonDialogFragment.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialogFragment.dismiss();
            }
        });
        commonDialogFragment.show(getFragmentManager(), commonDialogFragment.getTag());
    }

    /**
     * Not final, so a subclass can supply its own layout; -1 means use the default layout.
     */
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void requestDefaultFocus() {
        if (menuFragment != null) {
            menuFragment.hideTipRight();
        }
        // The request is posted to the view's message queue so it runs after pending layout work;
        // the clean entry is the fallback when the add entry is not visible.
        if (channelAddLayout.getVisibility() == View.VISIBLE) {
            channelAddLayout.post(new Runnable() {
                @Override
                public void run() {
                    channelAddLayout.requestFocusFromTouch();
                }
            });
        } else {
            channelCleanLayout.post(new Runnable() {
                @Override
                public void run() {
                    channelCleanLayout.requestFocusFromTouch();
                }
            });
        }
    }

    /**
     * Returning false means back is not consumed here and continues to the default handling; the
     * input panel callback and share button rely on this result.
     */
    public boolean interceptBack() {
        return false;
    }

    public final void onFocusedView(View view) {
    }

    /**
     * Does nothing if the panel is already hidden, so the slide-out animation only plays on a real
     * hide.
     */
    public final void hideShareContent() {
        if (shareContentLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        shareContentLayout.startAnimation(outAnimation);
        shareContentLayout.setVisibility(View.GONE);
    }

    public final void hideChannelContent() {
        if (channelContentLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        channelContentLayout.startAnimation(outAnimation);
        channelContentLayout.setVisibility(View.GONE);
    }
    /**
     * Shows the share panel, hiding the channel panel without animation; the button shows the
     * stored code text, or the create prompt when that text is empty.
     */
    public final void showSharePanel() {
        channelContentLayout.setVisibility(View.GONE);
        if (shareContentLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(ShareCodeStore.getInstance(context).getShareCodeText())) {
            shareCodeButton.setText(R.string.create_share_code);
        } else {
            shareCodeButton.setText(ShareCodeStore.getInstance(context).getShareCodeText());
        }
        Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        shareContentLayout.startAnimation(inAnimation);
        shareContentLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Reloads channel groups only when the wifi activity finishes with result code 974 and the
        // host is a NewHomeActivity; any exception from the reload is caught and printed.
        if(requestCode == 1026&&resultCode==974){
            FragmentActivity activity=getActivity();
            if(activity instanceof  NewHomeActivity){
                try{
                    ((NewHomeActivity)activity).loadChannelGroups();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
            }


}
