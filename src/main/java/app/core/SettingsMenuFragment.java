package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HeaderItem;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.home.ChannelListActivity;
import com.ralredor.newlive.newhome.activity.EditTypeActivity;
import com.ralredor.newlive.newhome.view.TabVerticalGridView;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings page of the home screen. It builds a grid of menu rows and, after a dialog opened from
 * a row closes, refreshes that row's subtitle from AppConfig2.
 */
public class SettingsMenuFragment extends BaseFragment3 implements DataRefreshListener, Dismissible {

    public View rootView;
    public TabVerticalGridView tabGrid;
    public MenuAdapter adapter;
    public NewHomeActivity homeActivity;
    public SearchDialogFragment searchDialog;
    public BaseAdapter2.ItemHolder selectedItem;
    public ProgressBar loadingBar;
    public DecoderSettingFragment2 switchDialog;
    public String selectedKey;

    public MenuItemListener itemListener = null;

    public static SettingsMenuFragment newInstance() {
        return new SettingsMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept. Later onCreateView calls return the same hierarchy
        // without running initViews again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ScreenAdapter.getInstance().scaleView(rootView);
            initViews();
            setupExtras();
        }
        return rootView;
    }

    /**
     * Hides the progress bar, then appends the menu sections.
     */
    @Override
    public void onDataLoaded() {
        loadingBar.setVisibility(View.GONE);
        refreshData();
    }

    /**
     * Created lazily and cached. Each click records the clicked holder and key so that dismiss()
     * knows which row's subtitle to rewrite.
     */
    public final MenuItemListener getItemListener() {
        if (itemListener == null) {
            itemListener = (itemHolder, item, rowHolder, row) -> {
                selectedItem = itemHolder;
                // Only MenuItem2 items carry a key. Other item types update selectedItem and
                // nothing more.
                if (item instanceof MenuItem2) {
                    MenuItem2 menuItem = (MenuItem2) item;
                    String itemKey = menuItem.getKey();
                    selectedKey = itemKey;
                    //我的收藏
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[0])) {
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(getContext(), ChannelListActivity.class);
                        mainIntent.putExtra("BUNDLE_KEY_TITLE", "我的收藏");
                        mainIntent.putExtra("BUNDLE_KEY_IDENTIFIER", "tvlive_favorite");
                        startActivity(mainIntent);
                    }
                    //搜索
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[1])) {
                        if (searchDialog != null) {
                            searchDialog = null;
                        }
                        // A new dialog is created on every click. The earlier instance is only
                        // dereferenced here, not dismissed.
                        searchDialog = new SearchDialogFragment();
                        searchDialog.show(getChildFragmentManager(), "search");
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[2])) {
                        FragmentActivity activity = getActivity();
                        // Acts only when hosted by NewHomeActivity; otherwise the click does
                        // nothing.
                        if (activity instanceof NewHomeActivity) {
                            NewHomeActivity mainActivity = (NewHomeActivity) activity;
                            mainActivity.showUserDefinedFragment();
                        }
                    }
                    //观看历史
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[3])) {
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(getContext(), ChannelListActivity.class);
                        mainIntent.putExtra("BUNDLE_KEY_TITLE", "观看历史");
                        mainIntent.putExtra("BUNDLE_KEY_IDENTIFIER", "tvlive_history");
                        startActivity(mainIntent);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[4])) {
                        openEditTypePage();
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[5])) {
                        showProvinceDialog();
                    }
                    //视频解码
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[6])) {
                        showDecodeDialog();
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[7])) {
                        // The argument is the option index for DecoderSettingFragment2, not the
                        // KEYS index. For example, KEYS[12] opens index 5 and KEYS[13] opens index
                        // 3.
                        showSwitchDialog(0);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[8])) {
                        showSwitchDialog(1);
                    }
                    //屏幕缩放
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[9])) {
                        showScaleDialog();
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[10])) {
                        DecodePicker.getInstance().show(hostContext, getChildFragmentManager());
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[11])) {
                        showSwitchDialog(2);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[12])) {
                        showSwitchDialog(5);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[13])) {
                        showSwitchDialog(3);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[14])) {
                        showSwitchDialog(4);
                    }
                    if (TextUtils.equals(itemKey, MenuItem2.KEYS[15])) {
                        // KEYS[15] opens the same edit page as KEYS[4].
                        openEditTypePage();
                    }
                }
            };
        }
        return itemListener;
    }

    /**
     * Needs homeActivity to be set by onAttach before onCreateView runs, or the tab wiring below
     * fails.
     */
    public final void initViews() {
        LinearLayout emptyView = rootView.findViewById(R.id.ll_empty);
        loadingBar = rootView.findViewById(R.id.pb_loading);

        tabGrid = rootView.findViewById(R.id.hg_content);
        tabGrid.setTabView(homeActivity.getTitleGridView());
        tabGrid.setGroup(homeActivity.getTitleView());
        tabGrid.setVerticalSpacing(ScreenAdapter.getInstance().scale(30));

        // These are the presenter classes the config dispatches clicks for. Clicks on their items
        // go to getItemListener().
        ArrayList<Class<?>> supportList = new ArrayList<Class<?>>() {
            {
                add(MenuPageItem.class);
                add(SettingsListAdapter.class);
            }
        };
        SkipClassConfig classConfig = new SkipClassConfig(supportList, getItemListener());
        adapter = new MenuAdapter(classConfig);

        tabGrid.setAdapter(new DelegateRecyclerAdapter(adapter));
    }

    public void showDecodeDialog() {
        DecoderSettingFragment decoderFragment = DecoderSettingFragment.newInstance();
        decoderFragment.show(getChildFragmentManager(), "decode");
        // The dismiss listener is set after show(). When the dialog closes, it calls dismiss() on
        // this fragment to update the subtitle.
        decoderFragment.setDismissListener(this);
    }

    public final void openEditTypePage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), EditTypeActivity.class);
        // Request code 1025 is matched in onActivityResult to reload the channel groups.
        startActivityForResult(intent, 1025);
    }

    public void showProvinceDialog() {
        RegionSelectDialog regionSelectDialog = RegionSelectDialog.getInstance();
        regionSelectDialog.showDialog(getChildFragmentManager(), "SettingProvinceFragment");
        // The region listener body is empty. The chosen region is read back from AppConfig2 in
        // dismiss().
        regionSelectDialog.setRegionListener(new SizeChangeListener() {
            @Override
            public void onSizeChanged(int width, int height) {

            }
        }, 5);
        regionSelectDialog.setDialogHandle(this);
    }

    public void showSwitchDialog(int index) {
        if (switchDialog != null) {
            switchDialog = null;
        }
        switchDialog = DecoderSettingFragment2.newInstance(index);
        switchDialog.show(getChildFragmentManager(), "switch");
        switchDialog.setOptionDialog(this);
    }

    public void showScaleDialog() {
        ScaleDialog scaleDialog = ScaleDialog.newInstance();
        scaleDialog.show(getChildFragmentManager(), "scale");
        scaleDialog.setDismissListener(this);
    }

    /**
     * Runs when a child dialog closes. Only rows shown by SettingsListAdapter have a subtitle to
     * update; any other holder returns early.
     */
    @Override
    public void dismiss() {
        AppConfig2 config = AppConfig2.getInstance();
        if (!(selectedItem instanceof SettingsListAdapter.SettingsViewHolder)) {
            return;
        }
        SettingsListAdapter.SettingsViewHolder holder = (SettingsListAdapter.SettingsViewHolder) selectedItem;
        if (holder == null) {
            return;
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[5])) {
            // sign starts as the app channel and channel as the app sign. A non-empty city code
            // replaces sign and a non-empty province code replaces channel. channel is then
            // matched as a province code, and sign as a city within it.
            String sign = config.getAppChannel();
            String channel = config.getAppSign();
            if (!config.getCityCode().isEmpty()) {
                sign = config.getCityCode();
            }
            if (!config.getProvinceCode().isEmpty()) {
                channel = config.getProvinceCode();
            }
            // Names stay empty when nothing matches, so the subtitle can read ":" or "name:".
            String pName = "";
            String cName = "";
            List<ProRegionEntity> pList = RegionManager.getInstance().getProvinceList();
            for (ProRegionEntity pItem : pList) {
                if (pItem.getCode().equals(channel)) {
                    pName = pItem.getName();
                    break;
                }
            }

            // Cities are keyed by province code. A null or empty list leaves cName empty.
            ArrayList<ProRegionEntity> cList = RegionManager.getInstance().getRegionMap() == null ? null
                    : RegionManager.getInstance().getRegionMap().get(channel);
            if (cList != null && cList.size() != 0) {
                for (ProRegionEntity cItem : cList) {
                    if (cItem.getCode().equals(sign)) {
                        cName = cItem.getName();
                        break;
                    }
                }
            }
            holder.subtitleView.setText(pName + ":" + cName);

            if (homeActivity != null) {
                homeActivity.loadChannelsDelayed();
            }
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[6])) {
            int type = DecoderUtils.getDecoderType();
            // Decoder types outside 0 to 3 leave the previous subtitle text unchanged.
            if (type == 0) {
                holder.subtitleView.setText("智能解码");
            } else if (type == 1) {
                holder.subtitleView.setText("系统解码");
            } else if (type == 2) {
                holder.subtitleView.setText("DSJ硬解");
            } else if (type == 3) {
                holder.subtitleView.setText("DSJ软解");
            }
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[7])) {
            holder.subtitleView.setText(config.getUpDownKeySetting() == 0 ? "关闭" : "开启");
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[8])) {
            holder.subtitleView.setText(config.isAutoStart() ? "开启(仅部分设备支持)" : "关闭");
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[9])) {
            final String[] arr_display = hostContext.getResources().getStringArray(R.array.setting_display);
            // getDisplayMode() indexes setting_display directly, so it must be below that array's
            // length.
            holder.subtitleView.setText(arr_display[config.getDisplayMode()]);
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[11])) {
            final String[] arr_nums = hostContext.getResources().getStringArray(R.array.setting_nums);
            // Boolean settings map true to index 0 and false to index 1 of the string array.
            holder.subtitleView.setText(arr_nums[config.isShowChannelNum() ? 0 : 1]);
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[12])) {
            final String[] autoTime = hostContext.getResources().getStringArray(R.array.setting_playCollection);
            // getAutoInFavorite() indexes setting_playCollection directly and must be within its
            // bounds.
            holder.subtitleView.setText(autoTime[config.getAutoInFavorite()]);
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[13])) {
            final String[] playhis = hostContext.getResources().getStringArray(R.array.setting_playhis);
            holder.subtitleView.setText(playhis[config.isContinueLastChannel() ? 0 : 1]);
        }

        if (TextUtils.equals(selectedKey, MenuItem2.KEYS[14])) {
            final String[] arr_nums = hostContext.getResources().getStringArray(R.array.setting_nums);
            holder.subtitleView.setText(arr_nums[config.isShowTimeRightTop() ? 0 : 1]);
        }

    }

    @Override
    public void refreshData() {
        // Appends four sections in order, built from createMenuItems(0) to (3). Only the second
        // has a header. The adapter is not cleared here, so each call adds another set.
        int start = 0;
        MenuAdapter menuAdapter = new MenuAdapter(new MenuPageItem());
        menuAdapter.addAll(start, MenuItem2.createMenuItems(0));
        notifyAdapterChanged(new MenuSection(menuAdapter));

        MenuAdapter menuAdapter1 = new MenuAdapter(new SettingsListAdapter());
        menuAdapter1.addAll(start, MenuItem2.createMenuItems(1));
        HeaderItem header = new HeaderItem("更多功能");
        notifyAdapterChanged(new MenuSection(header, menuAdapter1));

        MenuAdapter menuAdapter2 = new MenuAdapter(new SettingsListAdapter());
        menuAdapter2.addAll(start, MenuItem2.createMenuItems(2));
        notifyAdapterChanged(new MenuSection(menuAdapter2));

        MenuAdapter menuAdapter3 = new MenuAdapter(new SettingsListAdapter());
        menuAdapter3.addAll(start, MenuItem2.createMenuItems(3));
        notifyAdapterChanged(new MenuSection(menuAdapter3));
    }

    public final void notifyAdapterChanged(Object object) {
        try {
            // An add is skipped silently while the grid is computing layout, so that section is
            // not shown. Exceptions are only logged.
            if (!tabGrid.isComputingLayout()) {
                adapter.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupExtras() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑频道返回刷新频道
        if (requestCode == 1025) {
            // A result without a data Intent is ignored.
            if (data == null) {
                return;
            }
            try {
                // Channel groups reload only when the editor returned change=true and the activity
                // is still alive.
                if (data.hasExtra("change") && data.getBooleanExtra("change", false)) {
                    Activity activity = getActivity();
                    if (!(activity instanceof NewHomeActivity) || activity.isFinishing()) {
                        return;
                    }
                    ((NewHomeActivity) activity).loadChannelGroups();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a NewHomeActivity.
        homeActivity = (NewHomeActivity) context;
    }

}
