/*
 * Binds settings rows. Each row shows a MenuItem2 title and a subtitle chosen by comparing the
 * item's key with entries of MenuItem2.KEYS, and most subtitle values come from AppConfig2. The
 * region row turns the configured province and city codes into names through RegionManager. A
 * focused row is scaled to 1.1 and drawn above its neighbours. Every key-down is reported to a
 * hosting NewHomeActivity through countBackPress, with a flag that is true only for D-pad left on
 * rows with particular titles.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SettingsListAdapter extends BaseAdapter2 {
    /**
     * Does nothing unless the context is a NewHomeActivity, so rows hosted elsewhere report no
     * keys.
     */
    public final void openSideMenu(Context context, boolean leftAtRowStart) {
        if (context == null) {
            return;
        }
        if (!(context instanceof NewHomeActivity)) {
            return;
        }
        ((NewHomeActivity) context).countBackPress(leftAtRowStart);
    }

    public static void dispatchOpenSideMenu(SettingsListAdapter settingsListAdapter, Context context, boolean leftAtRowStart) {
        settingsListAdapter.openSideMenu(context, leftAtRowStart);
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_type_user_four_layout, viewGroup, false);
        ScreenAdapter.getInstance().scaleView(itemView);
        return new SettingsViewHolder(itemView);
    }

    public static class SettingsViewHolder extends BaseAdapter2.ItemHolder {
        public TextView subtitleView;
        public TextView titleView;

        public SettingsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.item_user_menutv);
            this.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        }
    }

    @Override
    public void onBindViewHolder(final BaseAdapter2.ItemHolder itemHolder, Object obj) {
        SettingsViewHolder settingsViewHolder = (SettingsViewHolder) itemHolder;
        // Casting null succeeds, so a null item returns here and leaves the row as it was.
        MenuItem2 menuItem22 = (MenuItem2) obj;
        if (menuItem22 == null) {
            return;
        }
        settingsViewHolder.titleView.setText(menuItem22.getTitle());
        // Each key check below stands alone. If no KEYS entry matches, the subtitle stays visible
        // and shows whatever text the view already held.
        final String key = menuItem22.getKey();
        settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
        AppConfig2 appConfig = AppConfig2.getInstance();
        if (TextUtils.equals(key, MenuItem2.KEYS[3])) {
            settingsViewHolder.subtitleView.setText("看过的频道");
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[4])) {
            settingsViewHolder.subtitleView.setText("修改分类顺序");
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[5])) {
            // appChannel and appSign are fallbacks for the city and province codes; a non-empty
            // configured code replaces each one.
            String appChannel = appConfig.getAppChannel();
            String appSign = appConfig.getAppSign();
            if (!appConfig.getCityCode().isEmpty()) {
                appChannel = appConfig.getCityCode();
            }
            if (!appConfig.getProvinceCode().isEmpty()) {
                appSign = appConfig.getProvinceCode();
            }
            ArrayList<ProRegionEntity> provinces = RegionManager.getInstance().getProvinces();
            String cityName = "";
            String provinceName = "";
            if (provinces != null && !provinces.isEmpty()) {
                // The first non-null province whose code equals appSign supplies provinceName.
                Iterator<ProRegionEntity> it = provinces.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ProRegionEntity next = it.next();
                        if (next != null && next.getCode().equals(appSign)) {
                            provinceName = next.getName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            Map<String, ArrayList> regionMap = RegionManager.getInstance().getRegionMap();
            if (regionMap != null && !regionMap.keySet().isEmpty()) {
                // Cities are listed under the province code, and the first one whose code equals
                // appChannel supplies cityName.
                ArrayList<ProRegionEntity> arrayList = regionMap.get(appSign);
                if (arrayList != null && arrayList.size() != 0) {
                    Iterator<ProRegionEntity> it2 = arrayList.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            ProRegionEntity next2 = it2.next();
                            if (next2.getCode().equals(appChannel)) {
                                cityName = next2.getName();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // A name that was not found stays empty; for example, a province match with no city
            // match shows the province name followed by a bare colon.
            settingsViewHolder.subtitleView.setText(provinceName + ":" + cityName);
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[6])) {
            int decoderType = DecoderUtils.getDecoderType();
            // Decoder types 0 to 3 each have a label; any other value leaves the subtitle text
            // unchanged.
            if (decoderType == 0) {
                settingsViewHolder.subtitleView.setText("智能解码");
            } else if (decoderType == 1) {
                settingsViewHolder.subtitleView.setText("系统解码");
            } else if (decoderType == 2) {
                settingsViewHolder.subtitleView.setText("DSJ硬解");
            } else if (decoderType == 3) {
                settingsViewHolder.subtitleView.setText("DSJ软解");
            }
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[7])) {
            // A setting of 0 picks the first literal, and any other value picks the second.
            settingsViewHolder.subtitleView.setText(appConfig.getUpDownKeySetting() == 0 ? "关闭" : "开启");
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[8])) {
            settingsViewHolder.subtitleView.setText(appConfig.isAutoStart() ? "开启(仅部分设备支持)" : "关闭");
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[9])) {
            int displayMode = appConfig.getDisplayMode();
            // Display modes 0 to 3 each have a label; any other value leaves the text unchanged.
            if (displayMode == 0) {
                settingsViewHolder.subtitleView.setText("适应屏幕");
            } else if (displayMode == 1) {
                settingsViewHolder.subtitleView.setText("原始比例");
            } else if (displayMode == 2) {
                settingsViewHolder.subtitleView.setText("4 : 3");
            } else if (displayMode == 3) {
                settingsViewHolder.subtitleView.setText("16 : 9");
            }
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[10])) {
            settingsViewHolder.subtitleView.setText("当前版本:1.3.1");
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[11])) {
            settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
            // Index 0 when the option is on and 1 when it is off, so the array needs at least two
            // entries.
            settingsViewHolder.subtitleView.setText(settingsViewHolder.subtitleView.getContext().getResources().getStringArray(R.array.setting_nums)[!appConfig.isShowChannelNum() ? 1 : 0]);
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[12])) {
            settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
            // The stored value is used directly as an index, so it has to lie within
            // setting_playCollection's length.
            settingsViewHolder.subtitleView.setText(settingsViewHolder.subtitleView.getContext().getResources().getStringArray(R.array.setting_playCollection)[appConfig.getAutoInFavorite()]);
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[13])) {
            settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
            settingsViewHolder.subtitleView.setText(settingsViewHolder.subtitleView.getContext().getResources().getStringArray(R.array.setting_playhis)[!appConfig.isContinueLastChannel() ? 1 : 0]);
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[14])) {
            settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
            settingsViewHolder.subtitleView.setText(settingsViewHolder.subtitleView.getContext().getResources().getStringArray(R.array.setting_nums)[!appConfig.isShowTimeRightTop() ? 1 : 0]);
        }
        if (TextUtils.equals(key, MenuItem2.KEYS[15])) {
            settingsViewHolder.subtitleView.setVisibility(View.VISIBLE);
            settingsViewHolder.subtitleView.setText("添加/删除分类");
        }
        // Listeners are set on every bind and replace those from the row's earlier binding.
        settingsViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ViewAnimationUtils.setMarqueeEnabled(settingsViewHolder.titleView, hasFocus);
                if (hasFocus) {
                    ScaleHelper.setScale(settingsViewHolder.itemView, 1.1f);
                    // Brings the enlarged row to the front so it draws over its neighbours.
                    itemHolder.itemView.bringToFront();
                    return;
                }
                ScaleHelper.setScale(settingsViewHolder.itemView, 1.0f);
            }
        });
        settingsViewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down is handled. Every key-down reports to countBackPress.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left key on the first item of a row opens the side menu
                    boolean leftAtRowStart = true;
                    // leftAtRowStart stays true only for the D-pad left key when the row title
                    // equals TITLES[3], [7] or [11].
                    if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                        leftAtRowStart = false;
                    } else if (view.findViewById(R.id.item_user_menutv) == null || (!TextUtils.equals(((TextView) view.findViewById(R.id.item_user_menutv)).getText().toString(), MenuItem2.TITLES[3]) && !TextUtils.equals(((TextView) view.findViewById(R.id.item_user_menutv)).getText().toString(), MenuItem2.TITLES[7]) && !TextUtils.equals(((TextView) view.findViewById(R.id.item_user_menutv)).getText().toString(), MenuItem2.TITLES[11]))) {
                        leftAtRowStart = false;
                    }
                    SettingsListAdapter.dispatchOpenSideMenu(SettingsListAdapter.this, view.getContext(), leftAtRowStart);
                    // False is returned for every key, so normal focus movement still happens
                    // after the press is reported.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Nothing is cleared here; the listeners are replaced the next time the row is bound with a
     * non-null item.
     */
    @Override
    public void onViewRecycled(BaseAdapter2.ItemHolder itemHolder) {
    }
}
