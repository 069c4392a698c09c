package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralredor.tvcore.ugc.entity.ReadResultChannel;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The share code being imported: the file it points to, the code text typed for it, and the
 * channels read from that file.
 */
public class ShareManager {

    public Context context;
    public ShareCodeFileInfo fileInfo;
    public String text;
    public List<ChannelGroup> channels;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ShareManager(Context context) {
        this.context = context;
    }

    public void setFileInfo(ShareCodeFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public ShareCodeFileInfo getFileInfo() {
        return fileInfo;
    }

    public void setText(String text) {
        this.text = text;
        ShareCodeStore.getInstance(context).setShareCodeText(text);
    }

    public String getShareCode() {
        return text;
    }

    public List<ChannelGroup> getChannels() {
        return channels;
    }

    public void clear() {
        fileInfo = null;
        text = null;
        channels = null;
    }

    /**
     * Reads the share-code file on a background thread, reporting progress on the main thread, then
     * imports what was read with fetchType (0 also keeps the channels of the saved file). Nothing
     * to read gives a zero result broadcast of type.
     */
    public void importCode(final int fetchType, final CustomChannelManager.ProgressCallback callback, final int type) {
        final ShareCodeFileInfo info = fileInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReadResultChannel result = null;
                if (info != null) {
                    result = UserDefinedChannelUtils.readChannelsAndSetFlag(info.getFileUrl(), info.getFileSize(), info.getFileUrl(), new UserDefinedChannelUtils.ReadListener() {
                        @Override
                        public void onProgress(final int progress) {
                            if (callback == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }

                        @Override
                        public void onResult(ArrayList<ChannelGroup> allItems) {
                            channels = allItems;
                        }
                    });
                }
                if (result == null || !UserDefinedChannelUtils.hasChannels(result.getChannels())) {
                    CustomChannelManager.getInstance(context).broadcastResultZero(type);
                    return;
                }
                ShareCodeStore.getInstance(context).setShareCode(info.getCode());
                final ReadResultChannel read = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChannelImportHelper.importChannels(fetchType, callback, read);
                    }
                });
            }
        }).start();
    }
}
