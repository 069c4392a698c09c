package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

/**
 * The channel menu's category column as ChannelGroupPresenter fills it.
 */
public interface ChannelGroupView {
    /** Shows the groups with the one at selectedPos selected; visible asks for the list to show. */
    void showGroups(int selectedPos, List<ChannelGroupOuterClass.ChannelGroup> groups, boolean visible);
}
