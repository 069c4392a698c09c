package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.main.LiveApplication;
import com.xiaojing.tv.R;

/**
 * The dialogs of adding custom channels: how to add (scene 1 a share code's file, scene 2 the
 * channel.txt/tv.txt files), and the outcome the CUSTOM_CHANNEL_SUCCESS broadcast reports.
 */
public class CustomChannelDialogs {
    public static final String TAG_DOWNLOAD = "DownloadShareDialogFragment";

    /**
     * Asks whether the new channels are added to the saved ones (import type 0) or replace them
     * (type 1), then imports. Back cancels, which reports result 0.
     */
    public static void showAddMode(final String from, final int sceneType, final FragmentManager fm) {
        final Context context = LiveApplication.getAppContextInstance();
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(context.getString(sceneType == 1 ? R.string.add_mode_share_title : R.string.add_mode_file_title),
                context.getString(R.string.add_mode_append), context.getString(R.string.add_mode_replace));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_CONFIRM_SHARE_CODE_OK.getActionName(), from);
                dialog.dismissDialog();
                startImport(sceneType, 0, fm);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_CONFIRM_SHARE_CODE_OK.getActionName(), from);
                dialog.dismissDialog();
                startImport(sceneType, 1, fm);
            }
        });
        dialog.setController(new DialogController() {
            @Override
            public void onRetry() {
                UmengEventTracker.reportEventWithValue(context, ShareCodeAction.ACTION_CONFIRM_SHARE_CODE_BACK.getActionName(), from);
                CustomChannelManager.getInstance(context).broadcastResultZero(sceneType);
            }
        });
        dialog.showDialog(fm, "AddModeDialog");
    }

    /**
     * A share code's file is downloaded and read under DownloadShareDialogFragment, which closes
     * itself at 100%; then the result is broadcast (2 for a list of 1000 channels or more). The
     * channel files are imported by ChannelFileHelper, which broadcasts its own result.
     */
    public static void startImport(final int sceneType, int importType, FragmentManager fm) {
        final Context context = LiveApplication.getAppContextInstance();
        if (sceneType != 1) {
            CustomChannelManager.getInstance(context).setPendingState(importType);
            return;
        }
        final DownloadShareDialogFragment dialog = new DownloadShareDialogFragment();
        dialog.setChannelId(importType);
        dialog.setTaskId(sceneType);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A failed read is reported by ShareManager and closes the dialog in showCancelled.
                if (dialog.progressBar == null || dialog.progressBar.getProgress() < 100) {
                    return;
                }
                CustomChannelManager manager = CustomChannelManager.getInstance(context);
                if (manager.getAllChannels() != null && manager.getAllChannels().size() >= 1000) {
                    manager.broadcastResultTwo(sceneType);
                } else {
                    manager.broadcastResultOne(sceneType);
                }
            }
        });
        dialog.showDialog(fm, TAG_DOWNLOAD);
    }

    /**
     * Nothing was added (cancelled, or no channel could be read): closes the download dialog and
     * says so.
     */
    public static void showCancelled(FragmentManager fm) {
        Fragment download = fm.findFragmentByTag(TAG_DOWNLOAD);
        if (download instanceof BaseDialogFragment) {
            ((BaseDialogFragment) download).dismissDialog();
        }
        showMessage(fm, R.string.custom_add_cancelled);
    }

    /**
     * Result 1: the channels were added; 2: the list was cut at 1000 channels. The imported
     * channels are merged into the channel map; callback hears when that is done.
     */
    public static void showResult(int sceneType, int result, FragmentManager fm, CustomChannelManager.Callback callback) {
        CustomChannelManager.getInstance(LiveApplication.getAppContextInstance()).mergeChannelsAsync(callback, null);
        showMessage(fm, result == 2 ? R.string.custom_add_success_limited : R.string.custom_add_success);
    }

    public static void showMessage(FragmentManager fm, int textRes) {
        Context context = LiveApplication.getAppContextInstance();
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(context.getString(textRes), context.getString(R.string.ok), null);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, null);
        dialog.showDialog(fm, "CustomResultDialog");
    }
}
