/*
 * Base activity for push-enabled screens: on creation it registers itself in the shared
 * ActivityStack and tells the push agent the app has started, and on destruction it unregisters
 * itself.
 */
package com.ralredor.newlive.push;

import android.os.Bundle;

import com.ralredor.tvcore.ui.BaseActivity;
import com.umeng.message.PushAgent;

import app.core.ActivityStack;
import app.core.Logger2;

/**
 * @Description 推送页面的基类
 */
public abstract class BasePushActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);

        try {
            PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
            mPushAgent.onAppStart();
        }catch (Throwable e){
            Logger2.error("BasePushActivity", "Push onAppStart", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
