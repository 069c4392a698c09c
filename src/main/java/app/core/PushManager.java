/*
 * Shows pushed content through a single reused PushView wrapped in a PlaybackRegistry task.
 * context and container must be set before showPush is called; while container is null, showPush
 * does nothing.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralredor.newlive.entity.CustomPushEntity;
import com.ralredor.newlive.push.PushView;

public class PushManager {
    // 单例模式确保对象唯一
    public static PushManager instance;
    public Context context;
    public FrameLayout container;
    public PushView pushView;
    public DialogTag adTask;
    public CustomPushEntity pushEntity;

    public PushManager() {

    }


    // 提供获取单例对象的方法
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }
    public void showPush(CustomPushEntity push) {
        if (container == null)
            return;
        // Posted to the container so the view work runs on its UI thread. The view and task are
        // built on the first push, later pushes only replace the data, and any exception is
        // swallowed.
        container.post(() -> {

            try {
                if (adTask == null) {
                    pushView = new PushView(context);
                    adTask = new PushAdTaskImpl(this, pushView, "push_view_ad", 1);
                }
                pushView.setData(push);
                PlaybackRegistry.putItem(adTask);
                PlaybackRegistry.startPlayback(adTask);
            } catch (Exception e) {
                e.getMessage();
            }
        });
    }
}
