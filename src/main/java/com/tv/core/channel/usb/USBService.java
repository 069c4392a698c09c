/*
 * Android service that reads the "mounted_path" extra from each start command. When that extra is
 * non-empty, it queues loading of channel.txt under that path on the shared AppConfig executor,
 * feeding UsbChannelManager.INSTANCE, and returns without waiting for the read.
 */
package com.tv.core.channel.usb;

import ___.AppConfig;
import ___.ChannelFileLoadTask;
import app.core.StringUtils;
import ___.UsbChannelManager;

import android.content.Intent;

import com.tv.core.main.BaseService;

import java.io.File;

/**
 * USB服务。检查挂载路径下是否带有channel.txt。
 */
public class USBService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, skips loading.
        if (intent != null) {
            String path = intent.getStringExtra("mounted_path");
            if (!StringUtils.StringCheck.isEmpty(path)) {
                File pathFile = new File(path, "channel.txt");
                UsbChannelManager manager = UsbChannelManager.INSTANCE;
                // 从channel.txt文件加载数据
                AppConfig.instance.executor.execute(new ChannelFileLoadTask(manager, pathFile));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
