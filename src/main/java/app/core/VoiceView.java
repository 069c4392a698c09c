/*
 * Drives a screen of five focusable voice tiles. It builds the item list from resource arrays,
 * fetches bound devices from a VoiceManager, reorders the items and draws them onto fixed views
 * whose IDs are reset to their list positions. initViews() must run first: it finds the views,
 * wires the listeners, builds the items and creates the handler. start() then registers the bind
 * receiver, creates the VoiceManager and loads devices, and release() unregisters the receiver.
 * Clicks open a device list dialog for bound items, or a code dialog that a delayed handler
 * message reloads when the code expires.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.voice.entity.BindCodeInfo;
import com.ralredor.newlive.voice.entity.BindDeviceInfo;
import com.ralredor.newlive.voice.entity.VoiceDeviceInfo;
import com.ralredor.newlive.voice.entity.VoiceSwitch;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VoiceView {

    private View rootView;
    /**
     * focusedView is the tile that now has focus. previousView is the tile that was last enlarged,
     * so the next highlight pass can scale it back to normal size.
     */
    private View focusedView = null, previousView = null;
    private FragmentManager fragmentManager;
    private Context context;
    private VoiceSwitch voiceSwitch;

    /**
     * These dialogs are static, so they are shared by every VoiceView instance. Each is created on
     * the first successful code load and then reused.
     */
    public static QrcodeDialog mobileCodeDialog;
    public static MusicCodeDialog musicCodeDialog;
    /**
     * While true, the handler ignores messages 1 to 3, so no highlight refresh or code reload
     * happens.
     */
    private boolean active = false;
    /**
     * The order of this list decides which tile shows each item: index 0 is leftView, 1
     * centerView, 2 topView, 3 middleView and 4 bottomView.
     */
    private List<VoiceItem> items;
    /**
     * Holds the order produced by the last reorder. Each device load starts from this list so that
     * positions stay stable between loads.
     */
    private List<VoiceItem> backupItems;
    private ImageView selectBg;
    /**
     * These are pixel values for placing selectBg. gap and offsetX are scaled dimensions, and padX
     * and padY are the margin drawn around the focused tile on each side.
     */
    private int gap, padX, padY, offsetX;
    /**
     * This is the list object first created in buildItems(). It shares its VoiceItem objects with
     * items, so changes to bindDevices show up in both lists.
     */
    private List<VoiceItem> defaultItems;
    private View leftView, topView, centerView, middleView, bottomView;
    /**
     * Holds the tile views in the same order as items, and bindItemViews() matches views to items
     * by this index.
     */
    private ArrayList itemViews;

    private boolean refreshing;
    /**
     * Set true by start() and cleared after the first device load. While it is true, bound items
     * are pulled forward and an unlinked result falls back to defaultItems.
     */
    private boolean ready = false;
    /**
     * Created in initViews() on the main looper. It is used for the delayed expiry messages of the
     * code dialogs.
     */
    private Handler handler;
    private VoiceManager voiceLoader;
    private LinkReceiver linkReceiver;
    private DeviceActionListener deviceListener;

    public interface ViewHost {
    }

    /**
     * Only stores references here. The views are looked up later in initViews().
     */
    public VoiceView(Context context, View rootView, FragmentManager fragmentManager, ViewHost host) {
        this.context = context;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
    }

    /** Wire up focus changes + click listeners for each item */
    private void bindListeners() {

        // When leftView loses focus, the focus state is cleared and the previously enlarged tile
        // is scaled back. Then the selection background is hidden until another tile gains focus
        // and shows it again.
        leftView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                onFocusChanged(view, focused);
                if (!focused) {
                    refreshing = false;
                    focusedView = null;
                    updateFocusHighlight();
                    selectBg.setVisibility(View.GONE);

                }
            }
        });

        // leftView's click handler calls no switch check, unlike the other tiles. It finds its
        // item through the view ID that bindItemViews() set to the list index.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceItem item = items.get(view.getId());
                onItemClicked(item);
            }
        });

        centerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                onFocusChanged(view, b);
            }
        });

        // isItemEnabled() returns true, after showing a toast, when the item's switch is off. So
        // the click is acted on only when it returns false.
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceItem item = items.get(view.getId());
                if (!isItemEnabled(item)) {
                    onItemClicked(item);
                }
            }
        });

        // Pressing right on centerView moves focus straight to topView, because no right-hand
        // focus target is set in initViews(). Returning false lets the event continue to other
        // handlers.
        centerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            topView.requestFocus();
                            break;
                    }
                }
                return false;
            }
        });

        // The button text shows on focus first. onFocusChanged() runs after that so its switch
        // check can hide the button again for a disabled type.
        topView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    view.findViewById(R.id.tv_voice_btn).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.tv_voice_btn).setVisibility(View.INVISIBLE);
                }
                onFocusChanged(view, focused);
            }
        });

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceItem item = items.get(view.getId());
                if (!isItemEnabled(item)) {
                    onItemClicked(item);
                }
            }
        });

        middleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    view.findViewById(R.id.tv_voice_btn).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.tv_voice_btn).setVisibility(View.INVISIBLE);
                }
                onFocusChanged(view, focused);
            }
        });

        middleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceItem item = items.get(view.getId());
                if (!isItemEnabled(item)) {
                    onItemClicked(item);
                }
            }
        });

        bottomView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                onFocusChanged(view, focused);
            }
        });

        // bottomView's click handler ignores its item. It opens a large QR dialog built from
        // bottomView's QR container view.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceQrDialog dialog = VoiceQrDialog.newInstance();
                View qrView = bottomView.findViewById(R.id.item_voice_qr_super);
                dialog.setSourceView(qrView);
                dialog.showDialog(fragmentManager, "VoiceBigQrDialogFragment");
            }
        });

        // Builds the items and binds them at once, so that the view IDs match list indexes before
        // any focus or click handler looks them up.
        bindItemViews(buildItems());

    }


    private void showMobileCode() {
        loadMobileCode(true);
    }

    private void updateFocusHighlight() {
        updateItemHighlight(focusedView, previousView);
    }

    /**
     * Registers with LocalBroadcastHelper for the ACTION_VOICE_BIND action. The receiver is
     * created once and reused until unregisterReceiver() sets it to null.
     */
    private void registerReceiver() {
        Logger.info("VoiceView", "registerReceiver");
        if (linkReceiver == null) {
            linkReceiver = new LinkReceiver();
        }

        IntentFilter intentFilter = new IntentFilter("ACTION_VOICE_BIND");
        LocalBroadcastHelper.getInstance(context).registerReceiver(linkReceiver, intentFilter);
    }

    public void requestDefaultFocus() {
        if (leftView != null) {
            leftView.requestFocus();
        }
    }

    /**
     * After unregistering, focus is cleared and updateFocusHighlight() scales previousView back to
     * normal. selectBg must already exist, so initViews() must have run.
     */
    private void unregisterReceiver() {
        Logger.info("VoiceView", "unregisterReceiver");
        if (linkReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(linkReceiver);
            linkReceiver = null;
        }
        focusedView = null;
        updateFocusHighlight();
        selectBg.setVisibility(View.GONE);
    }

    /**
     * Only unregisters the receiver. The static dialogs and pending handler messages are left as
     * they are.
     */
    public void release() {
        unregisterReceiver();
    }

    /**
     * voiceLoader is created here, so any code or device request made before start() would have no
     * loader to use. ready is set before the load so that the first callback pulls bound items
     * forward.
     */
    public void start() {
        registerReceiver();
        voiceLoader = new VoiceManager(context);
        ready = true;
        loadDevicesNow();
    }

    /**
     * Requests the device list. On success it attaches each bound device to the item of the same
     * type, reorders the items by switch and binding state, and rebinds the tiles. Errors are
     * ignored.
     */
    private void loadDevicesNow() {
        voiceLoader.requestVoiceDevices(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof VoiceDeviceInfo) {
                    VoiceDeviceInfo data = (VoiceDeviceInfo) object;
                    if (data == null) {
                        return;
                    }
                    List<BindDeviceInfo> rel = data.getRel();
                    // The second argument is true only when at least one bound device came back.
                    VoiceWebSocketUtils.startWebSocketIfNeeded(context, rel != null && !rel.isEmpty());
                    VoiceView.this.voiceSwitch = data.getSwitch();
                    if (items != null) {
                        if (backupItems != null) {
                            // Starts from the last reordered list, not from the current one,
                            // before the bound devices are matched again.
                            items = backupItems;
                        }
                        boolean linked = false;
                        // Each item gets its own list of devices whose getType() equals item.type.
                        // An item with no match has bindDevices reset to null, which clears an
                        // earlier binding.
                        for (VoiceItem item : items) {
                            if (item == null) {
                                continue;
                            }
                            List<BindDeviceInfo> devices = null;
                            if (rel != null && rel.size() > 0) {
                                for (BindDeviceInfo device : rel) {
                                    if (device == null) {
                                        continue;
                                    }
                                    if (item.type == device.getType()) {
                                        if (devices == null) {
                                            devices = new ArrayList<>();
                                        }
                                        devices.add(device);
                                    }
                                }
                            }
                            if (devices != null && devices.size() > 0) {
                                item.bindDevices = devices;
                                linked = true;
                            } else {
                                item.bindDevices = null;
                            }
                        }
                        // On the first load after start(), if nothing is bound, the original
                        // resource order comes back and the reorder below runs on defaultItems.
                        if (!linked && ready) {
                            items = defaultItems;
                        }
                        if (voiceSwitch != null) {
                            List<VoiceItem> newItems = new ArrayList<>();
                            Boolean aiSwitch = voiceSwitch.isAiSwitch();
                            Boolean tmSwitch = voiceSwitch.isTmSwitch();
                            List<VoiceItem> linkedItems = new ArrayList<>();
                            List<VoiceItem> disableItems = new ArrayList<>();
                            // Sorts the list into three buckets. Mobile and unbound enabled items
                            // keep their relative order, bound items move to a separate list, and
                            // speakers whose switch is off are set aside. Bound items are pulled
                            // out only on the first load after start(), while ready is still true.
                            // On later loads they stay where the previous order put them.
                            for (VoiceItem item : items) {
                                if (item.type == BindDeviceInfo.TYPE_TIANMAO && !tmSwitch) {
                                    disableItems.add(item);
                                } else if (item.type == BindDeviceInfo.TYPE_XIAOAI && !aiSwitch) {
                                    disableItems.add(item);
                                } else if (item.type == BindDeviceInfo.TYPE_MOBILE) {
                                    newItems.add(item);
                                } else if (item.bindDevices != null && item.bindDevices.size() > 0 && item.type != BindDeviceInfo.TYPE_MOBILE && ready) {
                                    linkedItems.add(item);
                                } else {
                                    newItems.add(item);
                                }
                            }
                            if (disableItems.size() > 0) {
                                if (linkedItems.size() > 0) {
                                    Collections.sort(linkedItems, new Comparator<VoiceItem>() {
                                        @Override
                                        public int compare(VoiceItem item, VoiceItem t1) {
                                            return t1.type - item.type;
                                        }
                                    });
                                }
                                // The disabled items go in just before the last entry. For
                                // example, with [mobile, X, Y, Z, W], X disabled and Y bound,
                                // newItems becomes [mobile, Z, W], then [mobile, Z, X, W].
                                newItems.addAll(newItems.size() - 1, disableItems);
                            }
                            if (linkedItems.size() > 0) {
                                Collections.sort(linkedItems, new Comparator<VoiceItem>() {
                                    @Override
                                    public int compare(VoiceItem item, VoiceItem t1) {
                                        return t1.type - item.type;
                                    }
                                });
                                // The bound items, sorted by descending type, go right after the
                                // first entry. Continuing the example: [mobile, Y, Z, X, W].
                                newItems.addAll(1, linkedItems);
                            }
                            items = newItems;
                            backupItems = items;
                        }
                        // The tiles are rebound even when voiceSwitch is null. In that case items
                        // keep the matched order, with no reordering.
                        bindItemViews(items);
                        // Clearing ready means later loads keep bound items where the saved order
                        // placed them.
                        ready = false;
                        // If the device list dialog is still attached, it gets the refreshed
                        // devices of the type it shows. After an unbind, for example, its list
                        // updates in place.
                        if (BindDevicesDialog.getInstance() != null && !BindDevicesDialog.getInstance().isDetached()) {
                            for (VoiceItem item : items) {
                                if (item != null && item.type == BindDevicesDialog.getInstance().getDeviceType()) {
                                    BindDevicesDialog.getInstance().setData(item.bindDevices, item.type);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /** Find the item views and set up their focus order. */
    public void initViews() {
        // Views are added in the fixed order left, center, top, middle, bottom, and this order is
        // what bindItemViews() indexes.
        itemViews = new ArrayList();

        leftView = rootView.findViewById(R.id.horizontal_item_left);
        // Left and center form a horizontal pair. Top, middle and bottom form a vertical column
        // that is reached from center through the key listener.
        leftView.setNextFocusRightId(R.id.horizontal_item_center);
        leftView.setFocusable(true);
        itemViews.add(leftView);

        centerView = rootView.findViewById(R.id.horizontal_item_center);
        centerView.setNextFocusLeftId(R.id.horizontal_item_left);
        centerView.setFocusable(true);
        itemViews.add(centerView);

        topView = rootView.findViewById(R.id.vertical_item_top);
        topView.setNextFocusDownId(R.id.vertical_item_center);
        topView.setFocusable(true);
        itemViews.add(topView);

        middleView = rootView.findViewById(R.id.vertical_item_center);
        middleView.setNextFocusUpId(R.id.vertical_item_top);
        middleView.setNextFocusDownId(R.id.vertical_item_bottom);
        middleView.setFocusable(true);
        itemViews.add(middleView);

        bottomView = rootView.findViewById(R.id.vertical_item_bottom);
        bottomView.setNextFocusUpId(R.id.vertical_item_bottom);
        bottomView.setFocusable(true);
        itemViews.add(bottomView);

        selectBg = rootView.findViewById(R.id.iv_select_bg);
        // gap and offsetX come from dimension resources scaled by ScreenAdapter. padX and padY
        // stay fixed at 32 pixels.
        gap = ScreenAdapter.getInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_4));
        padX = 32;
        padY = 32;
        offsetX = ScreenAdapter.getInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_37));

        bindListeners();
        // The handler is created once, so calling initViews() again keeps the same instance and
        // its pending messages.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages are acted on only while active is false. Otherwise they fall
                    // through to the default handler and are ignored. What 1 refreshes the
                    // highlight, 2 refreshes the mobile code and 3 refreshes the music code of the
                    // type in arg1.
                    if (msg.what == 1 && !active) {
                        updateFocusHighlight();
                        return;
                    } else if (msg.what == 2 && !active) {
                        if (mobileCodeDialog.isVisible()) {
                            loadMobileCode(false);
                        }
                        return;
                    } else if (msg.what == 3 && !active) {
                        if (musicCodeDialog.isVisible()) {
                            loadMusicCodeWithType(false, msg.arg1);
                        }
                        return;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Despite its name, it returns true when the item's type has its switch turned off, and it
     * shows a toast in that case. It returns false when voiceSwitch is null or for any other type.
     */
    private Boolean isItemEnabled(VoiceItem item) {
        switch (item.type) {
            case BindDeviceInfo.TYPE_XIAOAI:
                if (voiceSwitch != null && !voiceSwitch.isAiSwitch()) {
                    Toast.makeText(context, "小爱音箱即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                    return true;
                }
                break;
            case BindDeviceInfo.TYPE_TIANMAO:
                if (voiceSwitch != null && !voiceSwitch.isTmSwitch()) {
                    Toast.makeText(context, "天猫精灵音箱即将上线，敬请期待", Toast.LENGTH_SHORT).show();
                    return true;
                }
                break;
        }
        return false;
    }

    @SuppressLint("ResourceType")
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // previousView is updated only after the highlight, so this pass scales down the old
            // tile and enlarges the new one.
            focusedView = view;
            updateFocusHighlight();
            previousView = focusedView;
        }
        VoiceItem item = items.get(view.getId());
        if (item == null) {
            return;
        }
        if (item.type == BindDeviceInfo.TYPE_XIAOAI || item.type == BindDeviceInfo.TYPE_TIANMAO) {
            // Only the vertical tiles (IDs 2 to 4) show or hide the button text here. The two
            // horizontal tiles keep theirs as bound.
            if (view.getId() >= 2) {
                boolean res = hasFocus;
                if (item.type == BindDeviceInfo.TYPE_XIAOAI) {
                    if (voiceSwitch != null && !voiceSwitch.isAiSwitch()) {
                        res = false;
                    }
                    view.findViewById(R.id.tv_voice_btn).setVisibility(res ? View.VISIBLE : View.INVISIBLE);
                }
                if (item.type == BindDeviceInfo.TYPE_TIANMAO) {
                    if (voiceSwitch != null && !voiceSwitch.isTmSwitch()) {
                        res = false;
                    }
                    view.findViewById(R.id.tv_voice_btn).setVisibility(res ? View.VISIBLE : View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Copies each item's text and images onto the tile at the same index and sets that tile's ID
     * to the index. Assumes data has no more entries than itemViews.
     */
    private void bindItemViews(List<VoiceItem> data) {
        for (int i = 0; i < data.size(); i++) {
            VoiceItem item = data.get(i);
            String itemTitle = item.title;
            String itemSub = item.subtitle;
            String itemBtn = item.btnText;
            int itemIcRes = item.iconRes;
            int itemContentRes = item.contentRes;
            int type = item.type;
            int linkVisibility = View.GONE;
            // A bound item shows the link indicator and uses the linked button text in place of
            // the normal one.
            if (item.bindDevices != null && item.bindDevices.size() > 0) {
                linkVisibility = View.VISIBLE;
                itemBtn = item.linkedBtnText;
            }

            View itemView = (View) itemViews.get(i);
            ImageView icImageView = itemView.findViewById(R.id.iv_voice_ic);
            TextView nameTextView = itemView.findViewById(R.id.tv_voice_name);
            TextView subTextView = itemView.findViewById(R.id.tv_voice_subtitle);
            TextView btnTextView = itemView.findViewById(R.id.tv_voice_btn);
            ImageView linkImageView = itemView.findViewById(R.id.iv_voice_link);
            TextView linkTextView = itemView.findViewById(R.id.tv_voice_link);
            icImageView.setImageResource(itemIcRes);
            nameTextView.setText(itemTitle);
            subTextView.setText(itemSub);
            btnTextView.setText(itemBtn);

            ImageLoader.loadImage(context, 0, linkImageView);

            // TYPE_BAIDU passes this check but never matches the inner condition. When voiceSwitch
            // is set, it always gets the enabled background.
            if (voiceSwitch != null && (type == BindDeviceInfo.TYPE_XIAOAI || type == BindDeviceInfo.TYPE_TIANMAO || type == BindDeviceInfo.TYPE_BAIDU)) {
                // The item is disabled when it is TYPE_XIAOAI with the AI switch off, or
                // TYPE_TIANMAO with the TM switch off.
                if (!voiceSwitch.isAiSwitch() && item.type == BindDeviceInfo.TYPE_XIAOAI
                        || !voiceSwitch.isTmSwitch() && item.type == BindDeviceInfo.TYPE_TIANMAO
                ) {
                    // Position 1 is the large center tile, so its background goes on the inner
                    // big_item view and its link marker and button are left alone.
                    if (i == 1) {
                        itemView.findViewById(R.id.big_item).setBackgroundResource(R.drawable.bg_voice_btn_disable);
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_voice_btn_disable);
                        linkVisibility = View.INVISIBLE;
                        btnTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (i == 1) {
                        itemView.findViewById(R.id.big_item).setBackgroundResource(R.drawable.bg_voice);
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_voice);
                        // A re-enabled tile shows its button again only if it already has focus.
                        // Otherwise the focus listener shows it on focus gain.
                        if (itemView.isFocused()) {
                            btnTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            linkImageView.setVisibility(linkVisibility);
            linkTextView.setVisibility(linkVisibility);

            // The setId(i) calls make each view's ID equal its list index, which the click, focus
            // and highlight code rely on. Positions 0 and 1 also show the item's content image.
            switch (i) {
                case 0:
                    leftView.setId(i);
                    icImageView = itemView.findViewById(R.id.iv_voice_content);
                    icImageView.setImageResource(itemContentRes);
                    break;
                case 1:
                    centerView.setId(i);
                    icImageView = centerView.findViewById(R.id.iv_voice_content);
                    icImageView.setImageResource(itemContentRes);
                    break;
                case 2:
                    topView.setId(i);
                    break;
                case 3:
                    middleView.setId(i);
                    break;
                // Position 4 always shows a QR code built from the configured voice tip URL and
                // moves its icon to a fixed scaled offset.
                case 4:
                    bottomView.setId(i);

                    ImageView qrImageView = bottomView.findViewById(R.id.item_voice_qr);
                    bottomView.findViewById(R.id.item_voice_qr_super).setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(icImageView.getLayoutParams());
                    layoutParams.topMargin = ScreenAdapter.getInstance().scaleHeight(45);
                    layoutParams.leftMargin = ScreenAdapter.getInstance().scaleWidth(40);

                    icImageView.setLayoutParams(layoutParams);
                    btnTextView.setText(itemBtn);
                    btnTextView.setVisibility(View.VISIBLE);
                    qrImageView.setVisibility(View.VISIBLE);
                    qrImageView.setImageBitmap(QrCodeGenerator.createQrBitmap(GlobalSwitchConfig.getInstance(context).getVoiceTipUrl(), ScreenAdapter.getInstance().scaleHeight((int) context.getResources().getDimension(R.dimen.p_105)), 0));
                    break;
            }

        }
    }

    /**
     * A bound item opens the device list dialog. An unbound item opens the mobile code for
     * TYPE_MOBILE, or the music code for its type otherwise.
     */
    private void onItemClicked(VoiceItem item) {
        if (item.bindDevices != null && item.bindDevices.size() > 0) {
            // The listener is created once and reused by every later device list dialog.
            if (deviceListener == null) {
                deviceListener = new DeviceActionListener() {
                    @Override
                    public void unbindDevice(BindDeviceInfo data) {
                        // The unbind is sent through voiceLoader.bindDevice with the device data.
                        // On success the device list is reloaded, which also refreshes any open
                        // device dialog.
                        voiceLoader.bindDevice(data, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                Toast.makeText(context, "解绑成功", Toast.LENGTH_SHORT).show();
                                loadDevicesNow();
                            }

                            @Override
                            public void onError(Exception exception) {
                                Toast.makeText(context, "解除绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onOptionSelected(int type) {
                        // TYPE_MOBILE opens the mobile code. Types 2 to 5 open the music code for
                        // that type. Any other type is ignored.
                        if (type == BindDeviceInfo.TYPE_MOBILE) {
                            showMobileCode();
                        } else if (type <= 5 && type > 1) {
                            showMusicCode(type);
                        }
                    }
                };
            }
            BindDevicesDialog dialog = BindDevicesDialog.show(item.bindDevices, item.type, deviceListener);
            dialog.showDialog(fragmentManager, "VoiceDevicesDialogFragment");
            return;
        }
        // Reached only when the item has no bound devices.
        if (item.type == BindDeviceInfo.TYPE_MOBILE) {
            showMobileCode();
        } else {
            showMusicCode(item.type);
        }
    }

    /**
     * With show true, the code dialog always opens. With show false (a timer reload), the result
     * is dropped unless the mobile dialog exists and is still visible. Passes 1 as the request
     * argument.
     */
    private void loadMobileCode(boolean show) {
        Logger.info("VoiceView", "loadMobileCode:" + show);
        voiceLoader.requestBindCode(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof BindCodeInfo) {
                    if (!show && (mobileCodeDialog == null || !mobileCodeDialog.isVisible())) {
                        return;
                    }
                    BindCodeInfo data = (BindCodeInfo) object;
                    // The dismiss listener cancels pending message 2, so no reload fires after the
                    // dialog closes.
                    if (mobileCodeDialog == null) {
                        mobileCodeDialog = QrcodeDialog.getInstance();
                        mobileCodeDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                handler.removeMessages(2);
                            }
                        });
                    }
                    mobileCodeDialog.setQrContent(data.getCode());
                    mobileCodeDialog.setActionText(context.getString(R.string.voice_mobile_tip));
                    mobileCodeDialog.setTitle(context.getString(R.string.voice_mobile_title));
                    mobileCodeDialog.refreshContent();
                    mobileCodeDialog.showDialog(fragmentManager, "MusicLinkDialogFragment");
                    // Arms message 2 for the expiry in seconds; an expire value of 60 gives a
                    // 60000 ms delay. Each reload arms it again, so the code is refreshed every
                    // expiry period while the dialog stays open.
                    if (data.getExpire() > 0) {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, data.getExpire() * 1000);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                Toast.makeText(context, "获取二维码失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }, 1);
    }

    private void showMusicCode(int type) {
        loadMusicCodeWithType(true, type);
    }

    /**
     * Works like loadMobileCode() but for musicCodeDialog, and passes the item type as the request
     * argument.
     */
    private void loadMusicCodeWithType(boolean show, int type) {
        Logger.info("VoiceView", "loadMusicCode:" + show);
        voiceLoader.requestBindCode(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof BindCodeInfo) {
                    // A timer reload is dropped once the music dialog has been dismissed or was
                    // never created.
                    if (!show && (musicCodeDialog == null || !musicCodeDialog.isVisible())) {
                        return;
                    }
                    BindCodeInfo data = (BindCodeInfo) object;
                    if (musicCodeDialog == null) {
                        musicCodeDialog = MusicCodeDialog.getInstance();
                        musicCodeDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                handler.removeMessages(3);
                            }
                        });
                    }
                    musicCodeDialog.setCode(data.getCode());
                    musicCodeDialog.showDialog(fragmentManager, "MusicLinkDialogFragment");
                    if (data.getExpire() > 0) {
                        handler.removeMessages(3);
                        // Same expiry scheme as the mobile code, using message 3 (with the type)
                        // and the music dialog.
                        handler.sendMessageDelayed(handler.obtainMessage(3, type, 0), data.getExpire() * 1000);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                Toast.makeText(context, "口令获取失败，请稍后重", Toast.LENGTH_SHORT).show();
            }
        }, type);
    }

    /**
     * Built only once. Later calls return the current items, which may already be reordered.
     */
    private List<VoiceItem> buildItems() {
        if (items == null) {
            String[] titles = context.getResources().getStringArray(R.array.voice_list_name);
            String[] subs = context.getResources().getStringArray(R.array.voice_list_subtitle);
            String[] btns = context.getResources().getStringArray(R.array.voice_list_btn);
            String[] linkeds = context.getResources().getStringArray(R.array.voice_list_btn_linked);
            TypedArray icRes = context.getResources().obtainTypedArray(R.array.voice_list_ic);
            TypedArray contentRes = context.getResources().obtainTypedArray(R.array.voice_list_content);
            int[] types = context.getResources().getIntArray(R.array.voice_list_type);

            // The resource arrays are read in parallel by index, so each one must have at least as
            // many entries as titles.
            if (titles == null || titles.length <= 0) {
                return null;
            }
            items = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                VoiceItem item = new VoiceItem();
                item.title = titles[i];
                item.subtitle = subs[i];
                item.btnText = btns[i];
                item.linkedBtnText = linkeds[i];
                item.iconRes = icRes.getResourceId(i, 0);
                item.contentRes = contentRes.getResourceId(i, 0);
                item.type = types[i];
                items.add(item);
            }
            // defaultItems keeps this first list so that loadDevicesNow() can go back to the
            // resource order.
            defaultItems = items;

        }
        return items;
    }

    /**
     * Scales previousView back to 1 and enlarges currentView by about 5%. It then sizes selectBg
     * to the current tile plus padX and padY on each side and places it by the tile's index.
     */
    private void updateItemHighlight(View currentView, View previousView) {
        if (previousView != null) {
            ScaleHelper.scale(previousView, 1f);
        }
        if (currentView != null) {
            ScaleHelper.scale(currentView, 1.049f);
            if (selectBg.getDrawable() == null) {
                try {
                    selectBg.setImageResource(R.drawable.new_bg_member_seleted);
                } catch (Exception e) {
                }
            }
            // For example, a 300 by 200 tile gives a 364 by 264 background, because padX and padY
            // are 32.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(currentView.getWidth() + padX * 2, currentView.getHeight() + padY * 2);
            int[] locs = new int[2];
            currentView.getLocationInWindow(locs);
            int index = currentView.getId();

            // Index 0 sits at offsetX and index 1 one tile width further on. Both take their top
            // from the tile's window position minus padY.
            if (index == 0) {
                params.leftMargin = offsetX - padX;
                params.topMargin = locs[1] - padY;
            } else if (index == 1) {
                params.leftMargin = offsetX + index * currentView.getWidth() - padX;
                params.topMargin = locs[1] - padY;
            } else if (index >= 2) {
                // Tiles 2 to 4 share one column, so the left margin depends only on the center
                // tile's width. For example, with offsetX 37, a center width of 400 and a gap of
                // 4: 37 + 808 − 32 − 9 = 804. The background is also made 26 pixels wider and 10
                // pixels taller there.
                params.leftMargin = offsetX + (centerView.getWidth() + gap) * 2 - padX - 9;
                params.height += 10;
                params.width += 26;
                params.topMargin = locs[1] - padY - 5;
            }
            selectBg.setLayoutParams(params);
            selectBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the local ACTION_VOICE_BIND broadcast. The ACTION_NAME extra decides what to do.
     */
    private class LinkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("VoiceView", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }
            String action = intent.getStringExtra("ACTION_NAME");
            // On a bind, both code dialogs are dismissed, which also cancels their pending
            // reloads, and then the device list is reloaded.
            if ("ACTION_NAME_VOICE_BIND".equals(action)) {
                if (mobileCodeDialog != null) {
                    mobileCodeDialog.dismissDialog();
                }
                if (musicCodeDialog != null) {
                    musicCodeDialog.dismissDialog();
                }
                loadDevicesNow();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(action)) {
                loadDevicesNow();
            }
        }
    }
}
