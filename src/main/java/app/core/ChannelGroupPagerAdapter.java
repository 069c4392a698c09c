/*
 * Supplies one page fragment per channel group to a fragment pager, choosing the fragment class
 * from the group's type string and its position. setChannelGroups and setSelectedIndex store state
 * that getItem reads later, so both should be set before the pager asks for pages. getCount
 * reports zero while no list is set.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public class ChannelGroupPagerAdapter extends SVodPagerAdapter {
    public Context context;
    public List<ChannelGroupOuterClass.ChannelGroup> channelGroups;

    /**
     * Position whose generic page is built as CollectFragment2 instead of ContentFragment; it
     * stays 0 until set.
     */
    public int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ChannelGroupPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setChannelGroups(List<ChannelGroupOuterClass.ChannelGroup> channelGroups) {
        this.channelGroups = channelGroups;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list, getCount is 0, so this branch only runs if a page is requested anyway; it
        // falls back to the settings menu.
        if (this.channelGroups == null) {
            return SettingsMenuFragment.newInstance();
        }
        ChannelGroupOuterClass.ChannelGroup data = this.channelGroups.get(position);
        if (data != null) {
            String type = data.getType();
            if (TextUtils.equals(type, "tvlive_user")) {
                return SettingsMenuFragment.newInstance();
            }else if (TextUtils.equals(type, "tvlive_favorite")) {
                return CollectFragment.newInstance(type, channelGroups.get(position).getId());
            }else if (TextUtils.equals(type, "tvlive_userdefined_identifier")) {
                // A user-defined group shows its channel page only when at least one valid,
                // visible custom channel exists; otherwise it shows the share-code entry page.
                List selfList = CustomChannelManager.getInstance(context).getValidVisibleChannels();
                Log.d("zhangsan", "selflist:" + (selfList == null ? "0" : selfList.size() + ""));
                if (selfList != null && !selfList.isEmpty()) {
                    return ContentFragment2.newInstance(position, channelGroups.get(position).getId());
                }
                return ShareCodeAddFragment.newInstance();
            }
        }

        // Reached by every type the branches above do not match.
        if (position == selectedIndex) {
            return CollectFragment2.newInstance(position, channelGroups.get(position).getId());
        }
        return ContentFragment.newInstance(position, channelGroups.get(position).getId());
    }

    @Override
    public int getCount() {
        return this.channelGroups == null ? 0 : this.channelGroups.size();
    }
}
