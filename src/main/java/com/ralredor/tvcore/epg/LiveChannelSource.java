/*
 * Fills in the hooks of BaseLiveChannelSource with fixed choices: the find tab title comes from
 * AlbumManager, the favorites label is a constant, and the user tab label is read from string
 * resources through mContext. No channel is filtered out, and specialInsertSourceCha is turned
 * off.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import app.core.AlbumManager;

public class LiveChannelSource extends BaseLiveChannelSource {

    @Override
    public boolean specialInsertSourceCha() {
        return false;
    }

    @Override
    public String getFindName() {
        return AlbumManager.getCategoryTitle();
    }

    @Override
    public String getFavoriteName() {
        return "收藏与管理";
    }

    @Override
    public String getUserTabName() {
        return mContext.getResources().getString(R.string.tab_user);
    }

    public LiveChannelSource(Context context) {
        super(context);
    }

    @Override
    public boolean filterChannel(ChannelGroupOuterClass.Channel channel) {
        return false;
    }
}
