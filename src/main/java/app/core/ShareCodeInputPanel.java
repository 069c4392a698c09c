/*
 * Runs a numeric share-code entry panel operated with a remote's D-pad. Keyboard items append
 * digits, delete the last one or submit. Edge moves shift focus between the keyboard, the clear
 * button and the wifi code view, or hand it to the callback. A submit sends a GET with the code. A
 * valid reply stores the file info, saves a fresh random code text and broadcasts a mode-select
 * intent with the file type, URL and size, followed by a close broadcast. The submitting flag
 * blocks a second request until the reply is handled.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralredor.newlive.core.ui.widget.NumberKeyBoardNew;
import com.ralredor.newlive.entity.proto.ChannelShare;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvcore.ui.widget.ShareCodeView;
import com.xiaojing.tv.R;

public class ShareCodeInputPanel
{
    private View rootView;

    private Context context;

    private ShareCodeCallback callback;

    private LinearLayout addContentLayout;

    private ShareCodeView shareCodeView;

    private Button clearButton;

    private View wifiCodeView;

    private NumberKeyBoardNew keyboard;

    /**
     * Set when a request starts, and cleared by onSubmitFailed or at the end of a successful
     * reply. While set, keyboard and view submits are ignored.
     */
    private boolean submitting = false;

    /**
     * The callback stays null until setCallback runs.
     */
    public ShareCodeInputPanel(View view, Context context, RequestHost host)
    {
        rootView = view;
        this.context = context;
        initViews();
        reset();
    }

    public void reset()
    {
        shareCodeView.clear();
    }

    private void initViews()
    {
        View addCodeContentLayout = rootView;
        addContentLayout = findView(addCodeContentLayout, R.id.linear_share_add_content);
        shareCodeView = findView(addCodeContentLayout, R.id.scv_share_code);
        clearButton = findView(addCodeContentLayout, R.id.btn_clear_share);
        wifiCodeView = findView(addCodeContentLayout, R.id.nkb_wifi_code);
        keyboard = findView(addCodeContentLayout, R.id.nkb_share_code);
        keyboard.setSelection(5);
        bindKeyboardListeners();
    }

    private void bindKeyboardListeners()
    {
        keyboard.setOnKeyboardItemClick(new NumberKeyBoardNew.OnKeyboardClickListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                // Indexes 0 to 9 map to the digit of the same value. Any other unlisted index
                // leaves number empty, so appendText receives an empty string.
                String number = "";
                switch (index)
                {
                    case 0:
                        number = "0";
                        break;
                    case 1:
                        number = "1";
                        break;
                    case 2:
                        number = "2";
                        break;
                    case 3:
                        number = "3";
                        break;
                    case 4:
                        number = "4";
                        break;
                    case 5:
                        number = "5";
                        break;
                    case 6:
                        number = "6";
                        break;
                    case 7:
                        number = "7";
                        break;
                    case 8:
                        number = "8";
                        break;
                    case 9:
                        number = "9";
                        break;
                    case 12:
                        // Deleting from empty text returns early. After a delete, break still
                        // reaches appendText, but with an empty string.
                        if (TextUtils.isEmpty(shareCodeView.getText())) {
                            return;
                        }
                        shareCodeView.deleteLast();
                        break;
                    case 11:

                        // 添加分享指令 提交 埋点
                        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE.getActionName(),
                                "2");

                        String shareCode = shareCodeView.getText();
                        // Codes shorter than 5 characters only get the format toast. break then
                        // appends an empty string, so the text stays the same.
                        if (TextUtils.isEmpty(shareCode) || shareCode.length() < 5) {
                            // 添加分享指令 格式错误 埋点
                            UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_FORMAT_ERROR.getActionName(),
                                    "2");
                            ToastUtils.showResToast(context, R.string.share_code_format_error_tip);
                            break;
                        }
                        if (!submitting) {
                            // 保存本地
                            CustomChannelManager.getInstance(context).saveShareCodeText(shareCode);
                            // 提交 关闭输入面板
                            requestShareCode(shareCode);
                        }
                        // Returns so the submit path never reaches appendText.
                        return;
                }

                shareCodeView.appendText(number);

            }
        });
        keyboard.setDiscardFocus(new NumberKeyBoardNew.KeyNavListener()
        {
            @Override
            public void onDownEdge(View fromView)
            {
                Log.d("devuser", "ondow");
                // Down from the keyboard goes to the wifi code view when it is shown, otherwise to
                // the clear button, with focus requested both normally and in touch mode.
                if (wifiCodeView != null && wifiCodeView.isShown())
                {
                    wifiCodeView.requestFocus();
                }
                else
                {
                    clearButton.requestFocus();
                    clearButton.requestFocusFromTouch();
                }
            }

            @Override
            public void onRightEdge(View fromView)
            {
                // The left and right edges animate the view as feedback instead of moving focus.
                ToastUtils.animateView(context, fromView, KeyEvent.KEYCODE_DPAD_RIGHT);
            }

            @Override
            public void onLeftEdge(View fromView)
            {
                ToastUtils.animateView(context, fromView, KeyEvent.KEYCODE_DPAD_LEFT);
            }

            @Override
            public void onUpEdge(View fromView)
            {
                if (callback != null)
                {
                    callback.onDiscardFocus(fromView);
                }
            }


            @Override
            public boolean onBackPressed()
            {
                // Calls the callback without a null check, so setCallback must have run before
                // back reaches the keyboard.
                return callback.onBackPressed();
            }
        });
        clearButton.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {
                // Only key-down events are handled; key-up events return false and pass on.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    // Back with no callback falls through to return false, leaving the event
                    // unhandled.
                    if (callback != null)
                    {
                        return callback.onBackPressed();
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    // Up goes to the wifi code view when it is shown. Otherwise the keyboard is
                    // made focusable again and focused with selection 8.
                    if (wifiCodeView != null && wifiCodeView.isShown())
                    {
                        wifiCodeView.requestFocus();
                        return true;
                    }
                    setKeyboardFocusable(true);
                    keyboard.requestFocusFromTouch();
                    keyboard.setSelection(8);
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    ToastUtils.animateView(context, view, keyCode);
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    ToastUtils.animateView(context, view, keyCode);
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    // Right, left and down are consumed with an animation, so focus never leaves
                    // the clear button in those directions.
                    ToastUtils.animateView(context, view, keyCode);
                    return true;
                }
                return false;
            }
        });
        // This submit path sends whatever text the view holds. Unlike keyboard item 11, it has no
        // length check, no local save of the text and no submit event.
        shareCodeView.setTextOperationListener(new ShareCodeView.OnTextOperationListener() {
            @Override
            public void onSubmit() {
                if (!submitting) {
                    requestShareCode(shareCodeView.getText());
                }
            }
        });
    }

    public void show()
    {
        // Clears the last entry each time. The keyboard is left non-focusable here until
        // focusKeyboard or the clear button's up key makes it focusable again.
        shareCodeView.clear();
        setKeyboardFocusable(false);
        keyboard.requestFocus();
        keyboard.setSelection(5);
        addContentLayout.setVisibility(View.VISIBLE);
    }

    public void focusKeyboard()
    {
        // Does nothing while the content layout is hidden.
        if (addContentLayout.getVisibility() == View.VISIBLE)
        {
            setKeyboardFocusable(true);
            keyboard.requestFocusFromTouch();
            keyboard.setSelection(1);
        }
    }

    public void setCallback(ShareCodeCallback callback)
    {
        this.callback = callback;
    }

    /**
     * 设置键盘的focus状态
     */
    private void setKeyboardFocusable(boolean focus)
    {
        keyboard.setFocusable(focus);
    }

    private void requestShareCode(final String code)
    {
        submitting = true;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // The code goes in as the code query parameter. The reply is parsed with the
        // ChannelShareCodeResponse parser.
        builder.url(ApiConfig.getInstance().getCustomSharedUrl() + "?code=" + code);
        builder.useGet();
        HttpClient.enqueue(builder.build(), ChannelShare.ChannelShareCodeResponse.parser(), new ResponseCallback()
        {
            @Override
            public void onFailure(Exception e)
            {
                onSubmitFailed();
            }

            @Override
            public void onSuccess(Object obj)
            {
                // A missing or wrong-typed object, a nonzero error code, missing data or an empty
                // file URL all go to onSubmitFailed, which clears submitting.
                if (obj == null || !(obj instanceof ChannelShare.ChannelShareCodeResponse)) {
                    onSubmitFailed();
                    return;
                }
                ChannelShare.ChannelShareCodeResponse response = (ChannelShare.ChannelShareCodeResponse)obj;
                if (response.getErrCode() != 0 || response.getData() == null ||
                        TextUtils.isEmpty(response.getData().getFileUrl())) {
                    onSubmitFailed();
                    return;
                }

                // 添加分享指令 成功 埋点
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_SUCCESS.getActionName(),
                        "2");

                ShareCodeFileInfo shareCodeFileInfo = new ShareCodeFileInfo();
                ChannelShare.ChannelShareCodeDto shareCodeDto = response.getData();
                shareCodeFileInfo.setCode(code);
                shareCodeFileInfo.setFileUrl(shareCodeDto.getFileUrl());
                shareCodeFileInfo.setFileSize(shareCodeDto.getFileSize());
                shareCodeFileInfo.setFileMd5(shareCodeDto.getFileMd5());
                // 保存分享码
                CustomChannelManager.getInstance(context).saveShareCode(shareCodeFileInfo);
                // 保存新的随机指令
                CustomChannelManager.getInstance(context).saveShareCodeText(getRandomCode());

                // 按文件类型 进行模式弹窗拉起
                long fileSize = shareCodeFileInfo.getFileSize();
                String url = shareCodeFileInfo.getFileUrl();
                // Takes the text after the last dot, so a URL ending in list.txt gives txt. A URL
                // with no dot gives lastIndexOf -1 and so the whole URL.
                String fileType = url.substring(url.lastIndexOf(".") + 1);
                // 广播后续流程
                // 自定义输入指令
                Intent intent = new Intent("com.ralredor.base.action.SHOW_ADD_MODE_SELECT");
                intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", 1);
                intent.putExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM",
                        "2");

                // ----- 文件指令 额外参数 fileType
                intent.putExtra("SHARE_CODE_TYPE", fileType);
                intent.putExtra("SHARE_CODE_URL", url);
                intent.putExtra("SHARE_CODE_FILE_SIZE", fileSize);
                // ----- 文件指令额外参数 结束
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

                // 关闭输入指令页面
                LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("INTENT_FILTER_CLOSE_CUSTOM_DIALOG"));
                submitting = false;
            }
        });
    }

    private String getRandomCode()
    {
        // Scales a random value in [0, 1) to the integers 10000 to 99999, always five digits.
        // Example: 0.5 gives (4.5 + 1) * 10000 = 55000.
        return String.valueOf((int) ((9d * Math.random() + 1) * 10000));
    }

    private void onSubmitFailed()
    {
        // 输指令错误 埋点
        submitting = false;
        UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_SUBMIT_SHARE_CODE_NO_MATCH.getActionName(),
                "2");
        ToastUtils.showResToast(context, R.string.share_code_error_tio);
    }


    /**
     * The return type is inferred from the assignment target, so a wrong view type fails with a
     * ClassCastException at the call site.
     */
    private <E extends View> E findView(View view, int id)
    {
        return view.findViewById(id);
    }

    /**
     * onDiscardFocus receives focus leaving through the keyboard's top edge. The boolean returned
     * by onBackPressed decides whether the back key counts as handled.
     */
    public interface ShareCodeCallback
    {
        void onDiscardFocus(View view);
        boolean onBackPressed();
    }
}
