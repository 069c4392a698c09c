// Stand-in for the Umeng push SDK (not served by Maven): the handler PushAgent.deliver hands messages to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** Called for each delivered message; the app overrides it. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
