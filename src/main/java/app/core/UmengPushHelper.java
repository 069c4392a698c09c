/*
 * Static glue between the Umeng push SDK and the app. It registers the device, stores and uploads
 * the token, tags the device, and routes incoming custom messages. A message whose parsed msg_type
 * is "application" goes to PushManager. Any other message, or one that fails to parse, goes to
 * handleUmengMessage. That method passes a non-empty custom payload to VoiceManager; otherwise it
 * posts the message's extras to a main-thread handler, which starts the service class.
 * initMessageService must run first, since it sets that class and creates the handler this routing
 * uses.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.newlive.entity.CustomPushEntity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class UmengPushHelper {
    /**
     * Service started for forwarded messages; set by initMessageService.
     */
    public static Class serviceClass;
    public static Handler messageHandler;


    public static void initPushAgent(Context context) {
        registerPushCallbacks(context);
    }

    /**
     * 推送配置
     */
    public static void setupPush(Context context) {
        // 添加多类型支持标签
        addMultiTypeTag(context);
    }

    /**
     * Called after each successful registration; the callback only logs whether the tag was added.
     */
    public static void addMultiTypeTag(Context context) {
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean suc, final ITagManager.Result result) {
                Log.i("UmengPushHelper", "Push tag update result : " + suc);
            }
        }, "multi_type_support");
    }

    public static void registerPushCallbacks(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // On success the token is stored as the user id and saved under
                // "push_device_token", the event is reported, and the token is uploaded with
                // option type "1"; on failure the event is only reported and logged.
                AppConfig.setUserId(deviceToken);
                Log.d("UmengPushHelper", "Umeng register successfully, token : " + deviceToken);
                setupPush(context);
                UmengEventTracker.reportEventWithValue(context, "new_register_result", "success");
                new PrefStore(context).putString("push_device_token", deviceToken);
                uploadDeviceToken(deviceToken, "1");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

                UmengEventTracker.reportEventWithValue(context, "new_register_result", "fail");
                Log.d("UmengPushHelper", "Umeng register failure : " + errorCode + "/" + errorMsg);

            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                Log.i("UmengPushHelper", "Receive umeng message.");

                if (msg == null) {
                    return;
                }
                String messageJson = msg.custom;
                // Any exception while parsing or reading the entity, including a null result,
                // falls through to the generic route, so an unparsable payload still reaches
                // handleUmengMessage.
                try {
                    CustomPushEntity customPush = JsonParser2.getInstance().fromJson(messageJson, CustomPushEntity.class);
                    customPush.setTitle(msg.title);
                    if (!TextUtils.isEmpty(customPush.getMsg_type()) && customPush.getMsg_type().equals("application")) {
                        TeaEvents.reportMessageReceiving(msg.title);
                        PushManager.getInstance().showPush(customPush);
                    } else {
                        dispatchMessage(context, msg);
                    }

                } catch (Exception exception) {
                    dispatchMessage(context, msg);

                }

            }
        });
    }

    public static Bundle toBundle(Map values) {
        return mapToBundle(values);
    }

    public static void handleUmengMessage(Context app, UMessage message) {
        if (!StringUtils.isEmpty(message.custom)) {
            try {
                // The custom payload is read as JSON with a "msgId" string; if parsing fails or
                // the key is missing, the exception is swallowed and the message goes nowhere
                // else, because the return below skips the extras path.
                JSONObject obj = new JSONObject(message.custom);
                String msgId = obj.getString("msgId");
                VoiceManager.handleVoiceCommand(app, 1, message.custom, msgId);
            } catch (Exception ex) {
            }
            return;
        } else {
            // Only messages with empty custom text and non-null extras are forwarded, through the
            // main-thread handler.
            if (null != message.extra) {
                Message msg = messageHandler.obtainMessage();
                msg.what = MESSAGE_FORWARD_TO_SERVICE;
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        }
    }

    private static final int MESSAGE_FORWARD_TO_SERVICE = 2;

    public static void forwardToService(Context context, Bundle bundle) {
        startPushService(context, bundle);
    }

    public static void dispatchMessage(Context context, UMessage message) {
        handleUmengMessage(context, message);
    }

    public static void initMessageService(final Context context, Class serviceClass) {
        UmengPushHelper.serviceClass = serviceClass;
        // Registration runs on a new background thread, while the handler below is bound to the
        // main looper.
        new Thread() {
            @Override
            public void run() {
                initPushAgent(context);
            }
        }.start();

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                UMessage message = null;
                try {
                    message = (UMessage) msg.obj;
                } catch (Exception ignored) {
                }
                // Only MESSAGE_FORWARD_TO_SERVICE is acted on; the message's extras map is copied
                // into a Bundle and sent to the service.
                if (msg.what == MESSAGE_FORWARD_TO_SERVICE) {
                    Bundle b = toBundle(message.extra);
                    forwardToService(context, b);
                }
                super.handleMessage(msg);
            }
        };
    }

    public static void clearMessageHandler() {
        if (messageHandler != null) {
            // Passing null removes every pending callback and message, including queued forwards.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void uploadDeviceToken(String deviceToken, String optionType) {
        // Both callbacks ignore the outcome, so a failed upload is neither retried nor reported.
        HttpClient.enqueue(ApiConfig.getInstance().getPushTokenRequest(deviceToken, "2", optionType), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException ex) {

            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {

            }
        });
    }

    public static void startPushService(Context context, Bundle bundle) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, serviceClass);
        serviceIntent.putExtra("push_message", bundle);
        // Started through the application context, so the call does not depend on the caller's
        // lifetime; the Bundle travels as the "push_message" extra.
        context.getApplicationContext().startService(serviceIntent);
    }

    public static Bundle mapToBundle(Map<String, String> data) {
        Bundle b = new Bundle();
        // Each map entry becomes a string extra under the same key; an empty map gives an empty
        // Bundle.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        return b;
    }
}
