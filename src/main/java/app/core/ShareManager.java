package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.ugc.entity.ReadResultChannel;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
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
     * imports what was read with fetchType (0 also keeps the channels of the saved file). A file
     * whose MD5 is not the one the server named, or nothing to read, gives a zero result broadcast
     * of type.
     */
    public void importCode(final int fetchType, final CustomChannelManager.ProgressCallback callback, final int type) {
        final ShareCodeFileInfo info = fileInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReadResultChannel result = null;
                if (info != null && md5Matches(info)) {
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

    /**
     * Fetches the file and compares its MD5 with the one the server gave (none given: any file
     * passes). A failed fetch doesn't match.
     */
    public static boolean md5Matches(ShareCodeFileInfo info) {
        if (TextUtils.isEmpty(info.getFileMd5())) {
            return true;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = PreferenceUtils.openConnection(info.getFileUrl(), "GET", null);
            if (conn == null) {
                return false;
            }
            in = conn.getInputStream();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            return info.getFileMd5().equalsIgnoreCase(PluginReflector.toHex(md.digest()));
        } catch (Exception e) {
            Logger2.e("ShareManager", "md5 " + info.getFileUrl(), e);
            return false;
        } finally {
            IoUtils2.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
