package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.ugc.entity.ReadResultChannel;

import java.util.List;

public class ChannelImportHelper {

    /**
     * Shows the detected channel count. Confirming imports with type 1; cancelling only closes the
     * dialog.
     */
    public static void showChannelCountDialog(FragmentManager dialogHost, CustomChannelManager.ProgressCallback callback, ReadResultChannel readResultChannel) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(String.format("检测到%s个频道", readResultChannel.getChannels().size()), "取消", "确定");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismissDialog();
                ChannelImportHelper.importChannels(1, callback, readResultChannel);
            }
        });
        dialog.showDialog(dialogHost, dialog.getTag());
    }

    public static void importChannels(final int type, final CustomChannelManager.ProgressCallback callback, final ReadResultChannel readResultChannel) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                Context context = LiveApplication.getAppContextInstance();
                // Runs in the background, and callback.onFinish() is called from there. With a
                // null result or no channels, it broadcasts a zero result and the callback is not
                // called.
                if (readResultChannel != null && UserDefinedChannelUtils.hasChannels(readResultChannel.getChannels())) {
                    List<ChannelGroup> channelGroups = readResultChannel.getChannels();
                    UserDefinedChannelUtils.copyChannels(channelGroups);
                    UserDefinedChannelUtils.mergeWithImported(channelGroups, type, context);
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else {
                    CustomChannelManager.getInstance(LiveApplication.getAppContextInstance()).broadcastResultZero(1);
                }
                return null;
            }
        }.execute();
    }
}
