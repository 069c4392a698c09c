/*
 * Builds menu entries from parallel static tables, where one index picks a title, an icon and a
 * key. createMenuItems hands out a fixed slice of those tables for each menu group, and each item
 * is built by createItem.
 */
package app.core;

import com.xiaojing.tv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuItem2 implements Serializable {
    /**
     * TITLES and ICONS hold 16 entries and KEYS holds 17, so createItem accepts only indexes 0 to
     * 15.
     */
    public static final String[] TITLES = new String[]{"我的收藏", "搜索", "我的分享码", "观看历史", "导航排序", "省份设置", "解码方式", "上下键反转", "开机启动", "屏幕拉伸", "版本更新", "显示频道号", "启动播放收藏", "启动播放历史", "显示时间", "编辑导航"};
    public static final int[] ICONS = new int[]{R.drawable.ic_user_fav, R.drawable.ic_user_his, R.drawable.ic_user_shared, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};
    public static final String[] KEYS = new String[]{"fav", "search", "sharedcode", "history", "navagate", "local", "decoder", "display", "scale", "autostart", "version", "channelNum","startCollection","startContinue","time","editType", "orther"};

    public String title;
    public int icon;
    public String key;

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any position outside 0 to 15, since TITLES is read
     * first.
     */
    public static MenuItem2 createItem(int position) {
        MenuItem2 item = new MenuItem2();
        item.setTitle(TITLES[position]);
        item.setIcon(ICONS[position]);
        item.setKey(KEYS[position]);
        return item;
    }

    //按规则生成对应的菜单列表
    public static List<MenuItem2> createMenuItems(int pos) {
        // The group selects a slice: pos 0 gives indexes 0-2, 1 gives 3-6, 2 gives 7-10 and 3
        // gives 11-14. Any other value, negative ones included, gives index 15 only. For pos 2,
        // start 7 and count 4 yield items 7, 8, 9 and 10.
        int count;
        int start;
        switch (pos) {
            case 0:
                count = 3;
                start = 0;
                break;
            case 1:
                count = 4;
                start = 3;
                break;
            case 2:
                start = 7;
                count = 4;
                break;
            case 3:
                start = 11;
                count = 4;
                break;
            default:
                start = 15;
                count = 1;
                break;
        }

        // start and count are assigned in several branches, so they are copied into finals that
        // the anonymous initializer below can capture.
        final int finalStart = start;
        final int finalCount = count;

        // Double-brace initialization creates an anonymous ArrayList subclass and fills it in its
        // instance initializer.
        return new ArrayList<MenuItem2>() {{
            for (int i = 0; i < finalCount; i++) {
                add(createItem(finalStart + i));
            }
        }};
    }
}
