/*
 * Runs a share-code entry screen inside an existing view tree. The constructor binds child views
 * and listeners. An on-screen number keyboard builds a code in ShareCodeView, and a submitted or
 * completed code is sent by HTTP GET. A good reply is stored through CustomChannelManager and
 * followed by two local broadcasts, one to open mode selection and one to close the dialog; a
 * failure shows a toast. The submitting flag, set in submitShareCode and cleared on success or in
 * onShareCodeNotFound, stops a second request while one is pending. D-pad moves leftward out of
 * the controls are reported through Listener, and a second panel can be swapped in for the share
 * panel.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralredor.newlive.core.ui.widget.NumberKeyBoard;
import com.ralredor.newlive.entity.proto.ChannelShare;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvcore.ui.widget.ShareCodeView;
import com.xiaojing.tv.R;

public class CustomAddView {

    /**
     * Notified when the user navigates left out of the keyboard edge, the search button, the upan
     * intro button or the upan panel.
     */
    public interface Listener {
        void onEvent();
    }

    public View rootView;
    public LinearLayout shareAddContent;
    public LinearLayout upanAddContent;

    public ShareCodeView shareCodeView;

    public Button searchShareCodeButton;

    public Button upanIntroButton;

    public Listener listener;

    public Context context;
    /**
     * True from the start of submitShareCode until its callback succeeds or reaches
     * onShareCodeNotFound; both submit paths check it before sending.
     */
    public boolean submitting = false;

    public NumberKeyBoard numberKeyBoard;


    /**
     * Binding runs first because initShareCodeView uses the shareCodeView field that bindViews
     * fills in.
     */
    public CustomAddView(View rootView, Context context, RequestHost host){
        this.rootView = rootView;
        this.context = context;
        bindViews();
        initShareCodeView();
    }

    public void setListener(Listener eventListener) {
        listener = eventListener;
    }

    /**
     * Generic lookup, so each field gets its view type without a cast; yields null if the id is
     * not under parent.
     */
    public final <E extends View> E findView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }


    /**
     * Views must be found before the listener binders run, because each binder dereferences these
     * fields.
     */
    public final void bindViews() {
        shareAddContent = findView(rootView, R.id.linear_share_add_content);
        upanAddContent = findView(rootView, R.id.linear_upan_add_content);

        shareCodeView = findView(rootView, R.id.scv_share_code);
        searchShareCodeButton = findView(rootView, R.id.btn_search_share_code);
        upanIntroButton = findView(rootView, R.id.btn_see_upan_introduction);
        numberKeyBoard = findView(rootView, R.id.nkb_share_code);
        // start without a selected key
        numberKeyBoard.setSelection(-1);

        bindFocusListener();
        bindClickListeners();
        bindKeyListeners();
    }


    public void initShareCodeView() {
        shareCodeView.clearCode();
    }

    /**
     * Returns to the starting state: empty code, keyboard not focusable with no selection, share
     * panel shown and upan panel hidden.
     */
    public void reset() {
        shareCodeView.clearCode();
        setKeyboardFocusable(false);
        numberKeyBoard.setSelection(-1);
        // Posting clears the selection again after work already queued on the keyboard's message
        // queue, so a selection applied by that work does not survive the reset.
        numberKeyBoard.post(new Runnable() {
            @Override
            public void run() {
                numberKeyBoard.setSelection(-1);
            }
        });
        shareAddContent.setVisibility(View.VISIBLE);
        upanAddContent.setVisibility(View.GONE);
    }

    /**
     * The clear is posted so it runs after pending UI work; the keyboard is made focusable before
     * focus is requested, since Android gives no focus to a non-focusable view, and position 4
     * (the "5" key) is selected after queued work.
     */
    public void focusInput() {

        shareCodeView.post(new Runnable() {
            @Override
            public void run() {
                shareCodeView.clearCode();
            }
        });
        setKeyboardFocusable(true);
        numberKeyBoard.requestFocusFromTouch();
        numberKeyBoard.post(new Runnable() {
            @Override
            public void run() {
                numberKeyBoard.setSelection(4);
            }
        });
    }

    /**
     * Puts focus back in whichever panel is visible: the keyboard with the "5" key selected at
     * once, or the upan panel itself.
     */
    public void restoreFocus() {

        if (shareAddContent.getVisibility() == View.VISIBLE) {
            setKeyboardFocusable(true);
            numberKeyBoard.requestFocusFromTouch();
            numberKeyBoard.setSelection(4);
        } else {
            upanAddContent.requestFocusFromTouch();
        }
    }


    public final void setKeyboardFocusable(boolean focusable) {
        numberKeyBoard.setFocusable(focusable);
    }



    /**
     * Whenever the keyboard loses focus its selection is dropped, so no key stays selected while
     * another control holds focus.
     */
    public final void bindFocusListener() {
        numberKeyBoard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    numberKeyBoard.setSelection(-1);
                }
            }
        });

    }

    /**
     * Each click reports an analytics event first and then acts: opening the search page or
     * swapping to the upan panel.
     */
    public final void bindClickListeners() {

        searchShareCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SEARCH_SHARE_CODE_CLICK.getActionName(), "2");
                openSearchPage();
            }
        });

        upanIntroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SEE_U_PAN_METHOD_CLICK.getActionName(), "2");
                showUpanPanel();
            }
        });


    }

    public final void bindKeyListeners() {

        // Positions 0 to 8 append digits 1 to 9, position 10 appends 0, 9 deletes and 11 submits;
        // for example selecting 0, 10, 4 appends "1", "0", "5", giving "105".
        numberKeyBoard.setOnKeyboardItemClick(new NumberKeyBoard.OnNumberClickListener() {
            @Override
            public void onItemSelected(int position) {
                String key = "";
                switch (position) {
                    case 0:
                        key = "1";
                        break;
                    case 1:
                        key = "2";
                        break;
                    case 2:
                        key = "3";
                        break;
                    case 3:
                        key = "4";
                        break;
                    case 4:
                        key = "5";
                        break;
                    case 5:
                        key = "6";
                        break;
                    case 6:
                        key = "7";
                        break;
                    case 7:
                        key = "8";
                        break;
                    case 8:
                        key = "9";
                        break;
                    case 9:
                        // On an empty code nothing happens; otherwise the last character is
                        // removed and the shared appendCode call below receives an empty key.
                        String current = shareCodeView.getCode();
                        if (TextUtils.isEmpty(current)) {
                            return;
                        } else {
                            shareCodeView.deleteLast();
                            key = "";
                        }
                        break;
                    case 10:
                        key = "0";
                        break;
                    // Submit reports an analytics event, then rejects codes shorter than six
                    // characters with a toast: "12345" fails, "123456" passes. That rejecting
                    // break still reaches appendCode with the empty key.
                    case 11: {
                        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE.getActionName(), "2");
                        String code = shareCodeView.getCode();
                        if (TextUtils.isEmpty(code) || code.length() < 6) {
                            UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_FORMAT_ERROR.getActionName(), "2");
                            ToastUtils.showResToast(context, R.string.share_code_format_error_tip);
                            break;
                        }

                        // Sends only when no request is pending and CustomChannelManager holds no
                        // share-code file info; either way it returns without appending.
                        if (!submitting) {
                            if (CustomChannelManager.getInstance(context).getShareCodeFileInfo() == null) {
                                submitShareCode(code);
                            }

                        }
                        return;
                    }
                    default:
                        break;
                }
                shareCodeView.appendCode(key);
            }
        });

        // Fired when navigation goes past an edge of the keyboard: left hands off to the listener,
        // bottom moves to the search button, right and top call animateView with the matching key
        // code instead of moving focus.
        numberKeyBoard.setDiscardFocus(new NumberKeyBoard.KeyEdgeListener() {
            @Override
            public void onLeftEdge() {
                notifyListener();
            }

            @Override
            public void onRightEdge() {
                ToastUtils.animateView(context, numberKeyBoard.getSelectedView(), KeyEvent.KEYCODE_DPAD_RIGHT);
            }

            @Override
            public void onTopEdge() {
                ToastUtils.animateView(context, numberKeyBoard.getSelectedView(), KeyEvent.KEYCODE_DPAD_UP);
            }

            @Override
            public void onBottomEdge() {
                searchShareCodeButton.requestFocusFromTouch();
            }
        });

        // Only key-down events are handled, and returning true consumes the press. Up goes back to
        // the keyboard at position 11, the submit key, after making it focusable again.
        searchShareCodeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        setKeyboardFocusable(true);
                        numberKeyBoard.requestFocusFromTouch();
                        numberKeyBoard.setSelection(11);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ToastUtils.animateView(context, view, keyCode);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        notifyListener();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ToastUtils.animateView(context, view, keyCode);
                        return true;
                    }
                }
                return false;
            }
        });

        // Right and down are consumed with an animation, so focus cannot leave the button that
        // way; left notifies the listener.
        upanIntroButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ToastUtils.animateView(context, view, keyCode);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        notifyListener();
                        return true;
                    }
                }
                return false;
            }
        });

        // Right is left to default handling by returning false; left notifies the listener, and
        // back is consumed to return to the share panel.
        upanAddContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        notifyListener();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        showShareAddPanel();
                        return true;
                    }
                }
                return false;
            }
        });

        // A completed code submits automatically with the same pending and stored-info guards as
        // the submit key, but without its six-character check.
        shareCodeView.setTextOperationListener(new ShareCodeView.TextOperationListener() {
            @Override
            public void onTextComplete() {
                if (!submitting && CustomChannelManager.getInstance(context).getShareCodeFileInfo() == null) {
                    submitShareCode(shareCodeView.getCode());
                }
            }
        });

    }

    /**
     * Restores the share panel and moves focus to upanIntroButton.
     */
    public final void showShareAddPanel() {
        shareAddContent.setVisibility(View.VISIBLE);
        upanAddContent.setVisibility(View.GONE);
        upanIntroButton.requestFocusFromTouch();
    }

    public final void showUpanPanel() {
        shareAddContent.setVisibility(View.GONE);
        upanAddContent.setVisibility(View.VISIBLE);
        upanAddContent.requestFocusFromTouch();
    }

    /**
     * The code is added to the configured URL as the code query parameter without URL encoding.
     */
    public final void submitShareCode(final String code) {
        submitting = true;
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        String url = ApiConfig.getInstance().getCustomSharedUrl() + "?code=" + code;
        requestBuilder.url(url);
        requestBuilder.get();

        // Parsed with ChannelShareCodeResponse.parser(); a network failure or an unusable reply
        // goes to onShareCodeNotFound, which clears submitting.
        HttpClient.request(requestBuilder.build(), ChannelShare.ChannelShareCodeResponse.parser(), new ResponseCallback() {

            @Override
            public void onFailure(Exception e3) {
                onShareCodeNotFound();
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof ChannelShare.ChannelShareCodeResponse) {
                    ChannelShare.ChannelShareCodeResponse response = (ChannelShare.ChannelShareCodeResponse) obj;
                    // A reply counts as found only with error code 0, data present and a non-empty
                    // file URL.
                    if (response.getErrCode() == 0 && response.getData() != null && !TextUtils.isEmpty(response.getData().getFileUrl())) {
                        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_SUCCESS.getActionName(), "2");
                        ShareCodeFileInfo codeFileInfo = new ShareCodeFileInfo();
                        ChannelShare.ChannelShareCodeDto channelShareCodeDto = response.getData();
                        codeFileInfo.setCode(code);
                        codeFileInfo.setFileUrl(channelShareCodeDto.getFileUrl());
                        codeFileInfo.setFileSize(channelShareCodeDto.getFileSize());
                        codeFileInfo.setFileMd5(channelShareCodeDto.getFileMd5());
                        // Stores the file info, then a new random six-digit code from
                        // getRandomCode.
                        CustomChannelManager.getInstance(context).saveShareCode(codeFileInfo);
                        CustomChannelManager.getInstance(context).saveShareCodeText(getRandomCode());
                        long shareCodeFileSize = codeFileInfo.getFileSize();
                        String shareCodeUrl = codeFileInfo.getFileUrl();
                        // The type is everything after the last dot: for "files/list.txt" index is
                        // 10 and the suffix is "txt"; with no dot index is -1 and the whole URL is
                        // used.
                        int index = shareCodeUrl.lastIndexOf(".");
                        String shareCodeSuffix = shareCodeUrl.substring(index + 1);

                        Intent intent = new Intent("com.ralredor.base.action.SHOW_ADD_MODE_SELECT");
                        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", 1);
                        intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM", "2");
                        intent.putExtra("SHARE_CODE_TYPE", shareCodeSuffix);
                        intent.putExtra("SHARE_CODE_URL", shareCodeUrl);
                        intent.putExtra("SHARE_CODE_FILE_SIZE", shareCodeFileSize);

                        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

                        //send broadcast to close custom dialog
                        Intent closeIntent = new Intent("INTENT_FILTER_CLOSE_CUSTOM_DIALOG");
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(closeIntent);
                        // Cleared only after both broadcasts are sent.
                        submitting = false;
                        return;
                    }
                    onShareCodeNotFound();
                } else {
                    onShareCodeNotFound();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity. Having
     * no activity for the URL and any other error show the same toast; only the general case is
     * logged.
     */
    public final void openSearchPage() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(GlobalSwitchConfig.getInstance(context).getSearchShareCodeUrl()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
            ToastUtils.showResToast(context, R.string.mobile_search);
        } catch (Exception e) {
            ToastUtils.showResToast(context, R.string.mobile_search);
            Log.e("CustomAddView", "", e);
        }

    }

    /**
     * Shared failure path for network errors and unusable replies: frees the submit guard, reports
     * an analytics event and shows an error toast.
     */
    public final void onShareCodeNotFound() {
        submitting = false;
        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_NO_MATCH.getActionName(), "2");
        ToastUtils.showResToast(context, R.string.share_code_error_tio);
    }

    /**
     * Math.random is in [0, 1), so the value lies in [100000, 1000000) and always has six digits;
     * for 0.5 it is (4.5 + 1) * 100000 = 550000.
     */
    public final String getRandomCode() {
        double temp = (Math.random() * 9 + 1) * 100000;
        return String.valueOf((int) temp);
    }

    /**
     * Does nothing when no listener has been set.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.onEvent();
        }
    }

}
