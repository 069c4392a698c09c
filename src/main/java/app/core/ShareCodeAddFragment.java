/*
 * Lets a user type a numeric share code on an on-screen number keyboard and submit it to the
 * server. On success it hands the returned file to the add-channel flow by local broadcast.
 * onCreateView finds the keyboard, code view, clear button and wifi code view, then
 * bindKeyboardListeners wires key handling and focus moves between them. A code is submitted by
 * the confirm key or when the code view reports it complete; submitShareCode sends a GET request.
 * The submitting flag is set there and cleared on failure or after success, so a second request
 * cannot start meanwhile. The clear button opens a dialog that wipes custom channels and stored
 * custom content.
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
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.core.ui.widget.NumberKeyBoardNew;
import com.ralredor.newlive.entity.proto.ChannelShare;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.activity.WifiBuildActivity;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvcore.ui.widget.ShareCodeView;
import com.xiaojing.tv.R;

@SuppressLint("ResourceType")
public class ShareCodeAddFragment extends BaseFragment2 {

    public ShareCodeView shareCodeView;
    public Button clearButton;
    /**
     * True from the start of submitShareCode until the request fails or its success handling
     * finishes; both submit paths check it so only one request runs at a time.
     */
    public boolean submitting;
    /**
     * Kept across onCreateView calls so the same inflated view tree is returned when the
     * fragment's view is recreated.
     */
    public View contentView;
    public NumberKeyBoardNew keyboard;
    /**
     * Receives focus when the keyboard's down edge is reached, and opens the wifi setup screen
     * when clicked.
     */
    public View wifiCodeView;//wifi码

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of ShareCodeAddFragment.
     */
    public static ShareCodeAddFragment newInstance() {

        Log.d("jdoe", "homeaddd");
        Bundle args = new Bundle();
        ShareCodeAddFragment fragment = new ShareCodeAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs keyboard, clearButton and shareCodeView already looked up, which is why onCreateView
     * calls it last.
     */
    public final void bindKeyboardListeners() {

        this.keyboard.setOnKeyboardItemClick(new NumberKeyBoardNew.OnKeyboardClickListener() {
            @Override
            public void onItemSelected(final int key) {
                // Stays empty for any key not matched below, so such keys append nothing; keys 0
                // to 9 set the matching digit string.
                String value = "";
                switch (key) {
                    case 0: {
                        value = "0";
                        break;
                    }
                    case 1: {
                        value = "1";
                        break;
                    }
                    case 2: {
                        value = "2";
                        break;
                    }
                    case 3: {
                        value = "3";
                        break;
                    }
                    case 4: {
                        value = "4";
                        break;
                    }
                    case 5: {
                        value =  "5";
                        break;
                    }
                    case 6: {
                        value = "6";
                        break;
                    }
                    case 7: {
                        value = "7";
                        break;
                    }
                    case 8: {
                        value = "8";
                        break;
                    }
                    case 9: {
                        value = "9";
                        break;
                    }
                    // Key 11 submits: it logs the attempt, then rejects empty codes or codes
                    // shorter than five characters with a toast. The break on rejection still
                    // reaches appendText with an empty value, while a valid code returns without
                    // appending.
                    case 11: {
                        UmengEventTracker.reportEventWithValue(ShareCodeAddFragment.this.context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE.getActionName(), "2");
                        final String code = ShareCodeAddFragment.this.shareCodeView.getCode();
                        if (TextUtils.isEmpty(code) || code.length() < 5) {
                            UmengEventTracker.reportEventWithValue(ShareCodeAddFragment.this.context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_FORMAT_ERROR.getActionName(), "2");
                            ToastUtils.showResToast(ShareCodeAddFragment.this.context, R.string.share_code_format_error_tip);
                            break;
                        }
                        // While a request is already in flight nothing is saved or sent; otherwise
                        // the entered text is stored before the request goes out.
                        if (!ShareCodeAddFragment.this.submitting) {
                            CustomChannelManager.getInstance(ShareCodeAddFragment.this.context).saveShareCodeText(code);
                            ShareCodeAddFragment.this.submitShareCode(code);
                        }
                        return;
                    }
                    // Key 12 deletes: with an empty code it returns at once, otherwise it removes
                    // the last character and then appends nothing.
                    case 12: {
                        if (TextUtils.isEmpty(ShareCodeAddFragment.this.shareCodeView.getCode())) {
                            return;
                        }
                        ShareCodeAddFragment.this.shareCodeView.deleteLastChar();
                        value = "";
                        break;
                    }
                }
                // Reached by digit keys, the delete key, a rejected submit and unmatched keys;
                // pressing key 7, for example, appends "7".
                ShareCodeAddFragment.this.shareCodeView.appendText(value);
            }
        });
        // Handles focus reaching the keyboard's edges. Down goes to the wifi code view if it
        // exists, otherwise to the clear button. Left and right shake the view, passing the
        // DPAD_LEFT (21) and DPAD_RIGHT (22) key codes. Up moves focus to the title view when
        // hosted in NewHomeActivity.
        this.keyboard.setDiscardFocus(new NumberKeyBoardNew.KeyNavListener() {
            @Override
            public void onDownEdge(View v) {
                if (wifiCodeView != null) {
                    wifiCodeView.requestFocus();
                } else {
                    clearButton.requestFocus();
                    clearButton.requestFocusFromTouch();
                }
            }

            @Override
            public void onRightEdge(View v) {
                ToastUtils.animateView(ShareCodeAddFragment.this.context, v, 22);
            }

            @Override
            public void onLeftEdge(View v) {
                ToastUtils.animateView(ShareCodeAddFragment.this.context, v, 21);
            }

            @Override
            public void onUpEdge(View v) {
                FragmentActivity fragmentActivity = ShareCodeAddFragment.this.getActivity();
                if (fragmentActivity instanceof NewHomeActivity) {
                    ((NewHomeActivity) fragmentActivity).getTitleView().requestFocus();
                }
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventTracker.reportEvent(ShareCodeAddFragment.this.context, ShareCodeAction.ACTION_CUSTOM_CLEAN_CLICK.getActionName());
                // With no custom channels there is nothing to clear, so only a tip is shown
                // instead of the confirm dialog.
                if (ChannelGroupManager.getInstance().isCustomChannelsEmpty()) {
                    ToastUtils.showResToastDuration(ShareCodeAddFragment.this.context, R.string.add_channel_tips, R.drawable.ic_positive);
                } else {
                    showCleanConfirmDialog();
                }
            }
        });

        clearButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled; other actions return false and are left unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // Back is left unconsumed for the host. Up returns focus to the keyboard, and
                // left, right and down shake the button and consume the key so focus stays put.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // The keyboard is made focusable before it requests focus, since a view that
                    // is not focusable cannot take it.
                    ShareCodeAddFragment.this.setKeyboardFocusable(true);
                    ShareCodeAddFragment.this.keyboard.requestFocusFromTouch();
                    ShareCodeAddFragment.this.keyboard.setSelection(8);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtils.animateView(ShareCodeAddFragment.this.context, v, keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtils.animateView(ShareCodeAddFragment.this.context, v, keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ToastUtils.animateView(ShareCodeAddFragment.this.context, v, keyCode);
                    return true;
                }
                return false;
            }
        });

        // 输入完成
        shareCodeView.setTextOperationListener(new ShareCodeView.OnTextOperationListener() {
            @Override
            public void onTextComplete() {
                // Auto-submits the full code unless a request is already running; unlike key 11,
                // this path neither checks the length nor saves the text first.
                if (!ShareCodeAddFragment.this.submitting) {
                    ShareCodeAddFragment.this.submitShareCode(ShareCodeAddFragment.this.shareCodeView.getCode());
                }
            }
        });
    }

    /**
     * Confirm clears all custom channels, shows a toast and empties the stored custom content and
     * tag. If a live player view exists and is not on a built-in channel, it switches that view to
     * its error page. Cancel only dismisses.
     */
    public void showCleanConfirmDialog() {

        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(ShareCodeAddFragment.this.getString(R.string.clean_all_user_defined_content), ShareCodeAddFragment.this.getString(R.string.ok), ShareCodeAddFragment.this.getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomChannelManager.getInstance(ShareCodeAddFragment.this.context).resetCustomChannels();
                ToastUtils.showTextToast(ShareCodeAddFragment.this.context, ShareCodeAddFragment.this.context.getString(R.string.toast_clean_all_user_defined_channel), R.drawable.ic_positive, 0.0F);

                ShareCodeStore.getInstance(ShareCodeAddFragment.this.context).setCustomContent("");
                ShareCodeStore.getInstance(ShareCodeAddFragment.this.context).setCustomTag("");

                // getPlayerFragment returns null unless the host is LiveVideoActivity, so the null
                // check limits the error page to that host.
                if (ShareCodeAddFragment.this.getPlayerFragment() != null && !ShareCodeAddFragment.this.getPlayerFragment().isPlayingBuiltInChannel()) ShareCodeAddFragment.this.getPlayerFragment().playErrorPage();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.showDialog(getFragmentManager(), dialog.getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1026 matches the request code used when the wifi code view starts WifiBuildActivity. On
        // result code 974 the home activity reloads its channel groups, and any exception from
        // that reload is caught and printed.
        if (requestCode == 1026 && resultCode == 974) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof NewHomeActivity) {
                try {
                    NewHomeActivity activity = ((NewHomeActivity) fragmentActivity);
                    activity.loadChannelGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated only once, with no parent; later calls reuse contentView, but the lookups and
        // listener wiring below run again on the same views.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_custom_channel_add_new, null);
        }
        keyboard = (NumberKeyBoardNew) contentView.findViewById(R.id.nkb_share_code);
        shareCodeView = (ShareCodeView) contentView.findViewById(R.id.scv_share_code);
        clearButton = (Button) contentView.findViewById(R.id.btn_clear_share);
        // The clear button starts hidden; the wifi code view's down key checks isShown before
        // moving focus to it.
        clearButton.setVisibility(View.GONE);
        wifiCodeView = contentView.findViewById(R.id.nkb_wifi_code);
        wifiCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WifiBuildActivity.class);
                startActivityForResult(intent, 1026);
            }
        });
        // Down moves focus to the clear button when it is shown and consumes the key; otherwise it
        // shakes the view but returns false. Left and right shake and consume.
        wifiCodeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    if (clearButton != null && clearButton.isShown()){
                        clearButton.requestFocus();
                        clearButton.requestFocusFromTouch();
                        return true;
                    }else {
                        ToastUtils.animateView(ShareCodeAddFragment.this.context, wifiCodeView, KeyEvent.KEYCODE_DPAD_DOWN);
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    ToastUtils.animateView(ShareCodeAddFragment.this.context, wifiCodeView, KeyEvent.KEYCODE_DPAD_LEFT);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    ToastUtils.animateView(ShareCodeAddFragment.this.context, wifiCodeView, KeyEvent.KEYCODE_DPAD_RIGHT);
                    return true;
                }
                return false;
            }
        });


        bindKeyboardListeners();
        return contentView;
    }


    /**
     * Marks a request as running, then sends a GET to the share URL with the code as a query
     * parameter; code 12345, for example, gives the URL followed by ?code=12345.
     */
    public final void submitShareCode(final String code) {
        this.submitting = true;
        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(ApiConfig.getInstance().getCustomSharedUrl()+"?code="+code);
        requestBuilder.get();
        HttpClient.enqueue(requestBuilder.build(), ChannelShare.ChannelShareCodeResponse.parser(), new ResponseCallback() {
            @Override
            public void onFailure(final Exception e) {
                // Network errors take the same path as rejected codes, which also clears the
                // running flag.
                handleShareCodeFailure();
            }

            @Override
            public void onSuccess(final Object data) {
                // A result counts only if it is a ChannelShareCodeResponse with error code 0,
                // non-null data and a non-empty file URL; anything else is handled as a failed
                // code.
                if (data == null || !(data instanceof ChannelShare.ChannelShareCodeResponse)) {
                    handleShareCodeFailure();
                    return;
                }
                final ChannelShare.ChannelShareCodeResponse response = (ChannelShare.ChannelShareCodeResponse)data;
                if (response.getErrCode() != 0 || response.getData() == null || TextUtils.isEmpty(response.getData().getFileUrl())) {
                    handleShareCodeFailure();
                    return;
                }
                UmengEventTracker.reportEventWithValue(ShareCodeAddFragment.this.context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_SUCCESS.getActionName(), "2");

                final ShareCodeFileInfo info = new ShareCodeFileInfo();
                final ChannelShare.ChannelShareCodeDto dto = response.getData();
                info.setCode(code);
                info.setFileUrl(dto.getFileUrl());
                info.setFileSize(dto.getFileSize());
                info.setFileMd5(dto.getFileMd5());

                // Saves the file details under the code, then overwrites the stored share code
                // text with a random five-digit number from getRandomCode.
                CustomChannelManager.getInstance(ShareCodeAddFragment.this.context).saveShareCode(info);
                CustomChannelManager.getInstance(ShareCodeAddFragment.this.context).saveShareCodeText(getRandomCode());

                final long fileSize = info.getFileSize();
                final String fileUrl = info.getFileUrl();
                // Takes the text after the last dot as the file type, so a URL ending in list.txt
                // gives txt; with no dot, lastIndexOf gives -1 and the whole URL is used.
                final String type = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
                // Asks for the add-mode selection with the type, URL and size of the shared file,
                // then sends a separate broadcast that closes the custom dialog.
                final Intent addChannel = new Intent("com.ralredor.base.action.SHOW_ADD_MODE_SELECT");
                addChannel.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", 1);
                addChannel.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM", "2");
                addChannel.putExtra("SHARE_CODE_TYPE", type);
                addChannel.putExtra("SHARE_CODE_URL", fileUrl);
                addChannel.putExtra("SHARE_CODE_FILE_SIZE", fileSize);
                LocalBroadcastHelper.getInstance(ShareCodeAddFragment.this.context).sendBroadcast(addChannel);

                LocalBroadcastHelper.getInstance(ShareCodeAddFragment.this.context).sendBroadcast(new Intent("INTENT_FILTER_CLOSE_CUSTOM_DIALOG"));
                // Cleared only after both broadcasts, so no second submit can start during success
                // handling.
                ShareCodeAddFragment.this.submitting = false;
            }
        });
    }

    /**
     * Clears the running flag so the user can retry, records a no-match event and shows an error
     * toast.
     */
    public final void handleShareCodeFailure() {
        this.submitting = false;
        UmengEventTracker.reportEventWithValue(this.context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_NO_MATCH.getActionName(), "2");
        ToastUtils.showResToast(this.context, R.string.share_code_error_tio);
    }

    /**
     * Math.random returns a value in [0,1), so dd lies in [1,10) and the result is an integer from
     * 10000 to 99999; 0.5, for example, gives 5.5 and then 55000.
     */
    public final String getRandomCode() {
        final double dd = 9f * Math.random() + 1f;
        return String.valueOf((int)(dd * 10000));
    }

    /**
     * Returns the favorite view of a hosting LiveVideoActivity, or null under any other activity.
     */
    public FavoriteView getPlayerFragment() {
        if (getActivity() instanceof LiveVideoActivity) {
            return ((LiveVideoActivity) getActivity()).getFavoriteView();
        }
        return null;
    }

    /**
     * Used to make the keyboard focusable again before focus moves from the clear button back up
     * to it.
     */
    public final void setKeyboardFocusable(final boolean focusable) {
        this.keyboard.setFocusable(focusable);
    }

}
