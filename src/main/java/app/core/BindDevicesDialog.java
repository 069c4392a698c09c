/*
 * Full-screen dialog fragment that lists bound devices of one type, followed by an "add" entry,
 * and enlarges the focused row. show() gives one shared static instance a list, a type and a
 * listener. onCreateView builds the view: it sets the title from the type, creates the adapter and
 * main-thread handler once, wires the listeners and fills the adapter through populateList.
 * Clicking the add entry reports the type to the listener and dismisses after a delay, while
 * clicking a device reports that device. A click on the root view dismisses the dialog.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.newlive.voice.entity.BindDeviceInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class BindDevicesDialog extends BaseDialogFragment {
    public DeviceActionListener callback;
    /**
     * Device type codes 1, 2, 3 and 5 each choose a title and an add-row label; any other value
     * leaves both unchanged.
     */
    public int deviceType;
    public BindDeviceAdapter deviceAdapter;
    public TextView titleView;
    public ListView deviceListView;
    public List<BindDeviceInfo> deviceList;
    /**
     * The row currently drawn at 1.1x, or null when no row is selected.
     */
    public View selectedView = null;

    /**
     * Shared instance that show() creates lazily and getInstance() returns.
     */
    public static BindDevicesDialog instance = null;

    /**
     * Synthetic type-0 entry placed after the real devices; it is created once and relabelled on
     * each populateList.
     */
    public BindDeviceInfo addDevice;

    public static BindDevicesDialog getInstance() {
        return instance;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public class BindDeviceAdapter extends ViewHolderAdapter2 {

        public List<BindDeviceInfo> devices;

        public BindDeviceAdapter(Context context) {
            super(context);
        }

        public void setDevices(List<BindDeviceInfo> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view draws nothing before setDevices runs.
            return devices == null ? 0 : devices.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range or missing data gives null, which both the binder and the click handler
            // treat as no item.
            if (devices == null || i < 0 || i >= devices.size()) return null;
            else return devices.get(i);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_bind_devices_view;
        }

        @Override
        public ViewHolder createViewHolder(View v) {
            DeviceViewHolder holder = new DeviceViewHolder();
            holder.itemView = v;
            holder.nameView = (TextView)v.findViewById(R.id.tv_device_name);
            holder.iconView = (ImageView)v.findViewById(R.id.iv_add_icon);
            return holder;
        }

        @Override
        public void bindViewHolder(View view, ViewHolder viewHolder, int i) {
            Object item = getItem(i);
            if (null != item && null != viewHolder){
                DeviceViewHolder holder = (DeviceViewHolder)viewHolder;
                BindDeviceInfo info = (BindDeviceInfo)item;
                // String.valueOf turns a null name into the text "null" instead of throwing.
                holder.nameView.setText(String.valueOf(info.getName()));
                // Type 0 marks the add entry, the only row that shows the plus icon; other rows
                // hide the icon so a recycled view does not keep it.
                if(info.getType() == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(BindDevicesDialog.this.getContext(),R.drawable.ic_voice_add,holder.iconView);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }
        }

        public class DeviceViewHolder implements ViewHolder{
            public View itemView;
            public TextView nameView;
            public ImageView iconView;
        }

    }

    /**
     * Main-thread handler: message 1 rescales the rows and message 2 dismisses the dialog;
     * initView creates it.
     */
    public Handler handler;
    public void populateList() {
        // Before initView creates the adapter this does nothing, and initView calls it again, so
        // data stored earlier by setData still appears.
        if(deviceAdapter == null) return;
        if(addDevice == null) {
            addDevice = new BindDeviceInfo();
            addDevice.setType(0);
        }
        if(deviceType == 1) {
            addDevice.setName("添加一个新手机");
        } else if(deviceType == 2) {
            addDevice.setName("添加一个新小度");
        } else if(deviceType == 3){
            addDevice.setName("添加一个新小爱");
        } else if(deviceType == 5){
            addDevice.setName("添加一个新天猫");
        }
        List<BindDeviceInfo> devices = new ArrayList<>();
        if(deviceList != null) {
            // With four or more devices only the first three are shown
            if(deviceList.size() >= 4) {
                int index = 0;
                for (BindDeviceInfo info : deviceList){
                    // Null entries are skipped and not counted, so five entries whose second is
                    // null yield entries 1, 3 and 4.
                    if(info == null) continue;
                    devices.add(info);
                    index++;
                    if(index >= 3) {
                        break;
                    }
                }
            } else {
                // With fewer than four entries, all are copied as they are, nulls included.
                devices.addAll(deviceList);
            }
        }
        // The add entry always comes last, so five devices give 4 rows and two devices give 3.
        devices.add(addDevice);
        deviceAdapter.setDevices(devices);
        deviceAdapter.notifyDataSetChanged();
    }

    public final void refreshItemScale() {
        // Scales each visible child to 1.1x if it is selectedView and to 1.0x otherwise, which
        // resets rows that were recycled while enlarged.
        if (deviceListView.getChildCount() <= 0)
            return;
        for (int i = 0; i < deviceListView.getChildCount(); i++){
            View view = deviceListView.getChildAt(i);
            if (view == selectedView)
                ScaleHelper.scale(view, 1.1f);
            else
                ScaleHelper.scale(view, 1.0f);
        }
    }

    public final void bindListeners() {
        deviceListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Drops any pending rescale, so only the last selection within 300 ms triggers
                // one.
                handler.removeMessages(1);
                ScaleHelper.scale(selectedView, 1.0f);
                selectedView = view;
                ScaleHelper.scale(selectedView, 1.1f);
                // After 300 ms, refreshItemScale brings all visible rows in line with the new
                // selection.
                handler.sendEmptyMessageDelayed(1,300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ScaleHelper.scale(selectedView, 1.0f);
                selectedView = null;
            }
        });
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = deviceAdapter.getItem(i);
                if(obj == null) return;
                BindDeviceInfo info = (BindDeviceInfo) obj;
                // For the add entry, the listener gets the device type, and message 2 dismisses
                // the dialog 800 ms later.
                if(info.getType() == 0) {
                    if(callback != null) {
                        callback.onAddDeviceClick(deviceType);
                    }
                    handler.sendEmptyMessageDelayed(2,800);
                } else {
                    if(callback != null) {
                        callback.onDeviceClick(info);
                    }
                }
            }
        });
        deviceListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the list loses focus, the selection is cleared and refreshItemScale returns
                // every visible row to 1.0x.
                if (!b){
                    selectedView = null;
                    ScaleHelper.scale(selectedView, 1.0f);
                    refreshItemScale();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate so it takes effect before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bind_devices, null);
        initView(root);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the list each time the fragment resumes, so key navigation starts there.
        deviceListView.requestFocus();
    }

    public void setData(List<BindDeviceInfo> list, int type) {
        deviceType = type;
        deviceList = list;
        populateList();
    }

    public void setCallback(DeviceActionListener callback) {
        this.callback = callback;
    }

    /**
     * This does not display the dialog: it reuses or creates the shared instance, stores the data
     * and listener, and returns the instance for the caller to show.
     */
    public static BindDevicesDialog show(List<BindDeviceInfo> list, int type, DeviceActionListener callback) {
        if (instance == null)
            instance = new BindDevicesDialog();

        instance.setData(list, type);
        instance.setCallback(callback);

        return instance;
    }

    public void initView(View root) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        titleView = root.findViewById(R.id.tv_goods_title);
        // The title reflects deviceType when the view is created; a later setData updates the rows
        // but not the title.
        if(deviceType == 1) {
            titleView.setText("已连接手机设备");
        } else if(deviceType == 2) {
            titleView.setText("已连接小度音箱");
        } else if(deviceType == 3) {
            titleView.setText("已连接小爱音箱");
        } else if(deviceType == 5) {
            titleView.setText("已连接天猫音箱");
        }
        TextView subTitleView = root.findViewById(R.id.tv_goods_sub_title);
        deviceListView = root.findViewById(R.id.lv_goods_sku);
        if(deviceAdapter == null) {
            // The adapter and handler are created only once, so they are reused if the view is
            // rebuilt.
            deviceAdapter = new BindDeviceAdapter(context);
        }

        if(handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The isDetached checks skip the work for messages that fire after the
                    // fragment has been detached.
                    if (msg.what == 1 && !BindDevicesDialog.this.isDetached()) {
                        refreshItemScale();
                    } else if(msg.what == 2 && !BindDevicesDialog.this.isDetached()) {
                        dismissDialog();
                    } else
                        super.handleMessage(msg);
                }
            };
        }
        deviceListView.setAdapter(deviceAdapter);
        bindListeners();
        populateList();
    }
}
