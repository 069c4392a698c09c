/*
 * Holds one titled, indexed group of AdSource entries, where each entry's URL also serves as its
 * display text in getFirstItemName and prependItem. The item list is created lazily by addItem or
 * prependItem. Readers go through getItemCount and getItem, which treat a null list as empty and
 * an out-of-range index as null. The copy constructor carries over only title, name and index.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroup {

    public String title;
    public int index;

    /**
     * Starts empty rather than null, so getName returns a non-null value unless setName(null) is
     * called.
     */
    public String name = "";

    public List<AdSource> items;

    public ChannelGroup() {
    }

    public void setItems(List<AdSource> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A list that was never created counts as zero items.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<AdSource> getItems() {
        return items;
    }

    /**
     * Null entries are dropped without notice; the list is created on the first non-null add.
     */
    public void addItem(AdSource channel) {
        if (channel == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(channel);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Items are not copied, so the new group has a null list until items are added to it.
     */
    public ChannelGroup(ChannelGroup from) {
        this.title = from.getTitle();
        this.name = from.getName();
        this.index = from.getIndex();
    }

    /**
     * Returns the first entry's URL, or "" when the list is null or empty or its first entry is
     * null.
     */
    public String getFirstItemName() {
        AdSource adSource = getFirstItem();
        return adSource == null ? "" : adSource.getUrl();
    }

    /**
     * Empty names are ignored. The name is the stream URL; the new item has an empty name and goes
     * in at position 0.
     */
    public void prependItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        AdSource adSource = new AdSource();
        adSource.setName("");
        adSource.setUrl(name);
        items.add(0, adSource);
    }

    /**
     * prependItem(String) returns early on an empty name, so the pcid is set on the new entry only
     * when one was inserted; with an empty name it is set on whatever entry already sits at
     * position 0.
     */
    public void prependItem(String name, int pcid) {
        prependItem(name);
        if (items != null && items.size() > 0 && items.get(0) != null) {
            AdSource adSource = items.get(0);
            adSource.setPcid(pcid);
        }
    }

    public AdSource getFirstItem() {
        return getItem(0);
    }

    /**
     * The bounds check makes, for example, getItem(3) on a 3-item list return null instead of
     * throwing.
     */
    public AdSource getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }

        return items.get(index);
    }
}
