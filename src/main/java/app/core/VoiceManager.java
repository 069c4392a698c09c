/*
 * Turns voice-assistant push messages into local broadcasts and status replies, and wraps the HTTP
 * calls for listing voice devices, fetching bind codes and removing a bound device.
 * handleVoiceCommand drops duplicates by message id, parses the payload into UnicastInfo, then
 * VoiceCommandInfo and slot objects, sends a player, bind or tip broadcast, reports a status pair
 * to the server when type is 1 and returns the same status as JSON. The message-id history is
 * static, so duplicates are caught across instances; mMainHandler moves bindDevice results back to
 * the main thread.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.newlive.voice.entity.BindCodeInfo;
import com.ralredor.newlive.voice.entity.BindDeviceInfo;
import com.ralredor.newlive.voice.entity.OpenChannelInfo;
import com.ralredor.newlive.voice.entity.SwitchChannelInfo;
import com.ralredor.newlive.voice.entity.UnicastInfo;
import com.ralredor.newlive.voice.entity.VoiceCommandInfo;
import com.ralredor.newlive.voice.entity.VoiceDeviceInfo;
import com.ralredor.tvcore.epg.model.BaseJson;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONObject;

public class VoiceManager {
    public Handler mMainHandler;
    /**
     * Last ten message ids handled, oldest first; created on first use.
     */
    public static LinkedList<String> sMsgIdHistory;

    public VoiceManager(Context context) {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void sendVoiceBindBroadcast(Context context, String actionName, String extraKey, String extraValue) {
        Intent intent = new Intent("ACTION_VOICE_BIND");
        intent.putExtra("ACTION_NAME", actionName);
        // The extra is added only when both key and value are non-empty, so callers pass null to
        // send just ACTION_NAME.
        if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
            intent.putExtra(extraKey, extraValue);
        }
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVoiceTipBroadcast(Context context, String actionName, String extraKey, String extraValue) {
        Intent intent = new Intent("ACTION_VOICE_TIP");
        intent.putExtra("ACTION_NAME", actionName);
        if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
            intent.putExtra(extraKey, extraValue);
        }
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public void requestVoiceDevices(ResponseCallback responseCallback) {
        HttpClient.requestJson(ApiConfig.getInstance().getVoiceListRequest(), VoiceDeviceInfo.class, responseCallback);
    }

    public void requestBindCode(ResponseCallback responseCallback, int type) {
        // The bind code request carries the caller's type and the user id from AppConfig.
        HttpClient.requestJson(ApiConfig.getInstance().getVoiceCodeRequest(type, AppConfig.getUserId()), BindCodeInfo.class, responseCallback);
    }

    public static void reportStatus(final int type, final String msgId, final int status, final int appStatus) {
        // Only type 1 is reported; msgId goes through JSONObject.quote so quotes in it are escaped
        // in the hand-built body.
        if (type == 1) {
            HttpClient.execute(ApiConfig.getInstance().getVoiceMessageRequest(JsonRequest.create(AppContextHolder.context, "{\"status\":" + status + ",\"appStatus\":" + appStatus + ",\"msgId\":" + JSONObject.quote(msgId) + "}")));
        }
    }

    public void bindDevice(BindDeviceInfo bindDeviceInfo, final ResponseCallback responseCallback) {
        // A null info sends nothing and never calls the callback.
        if (bindDeviceInfo != null) {
            // The request is built from the info's getrAppid, getrUuid and getType values through
            // getVoiceDelRequest.
            HttpClient.execute(ApiConfig.getInstance().getVoiceDelRequest(bindDeviceInfo.getrAppid(), bindDeviceInfo.getrUuid(), bindDeviceInfo.getType()), new HttpClient.HttpCallback() {

                @Override
                public void onResponseSafely(HttpRequest2 request, HttpResponse response) {
                    String text = response.getBody().getText();
                    // Empty body, parse failure, non-zero errCode and I/O failure all end as -1;
                    // only errCode 0 gives 0.
                    if (TextUtils.isEmpty(text)) {
                        onResult(-1);
                        return;
                    }
                    try {
                        BaseJson baseJson = JsonParser2.parseJson(text, BaseJson.class);
                        if (baseJson != null && baseJson.getErrCode() == 0) {
                            onResult(0);
                        } else {
                            onResult(-1);
                        }
                    } catch (JsonParseException e) {
                        Logger2.logDebug("VoiceManager", "net:" + e);
                        onResult(-1);
                    }
                }

                @Override
                public void onFailure(HttpRequest2 request, IOException e) {
                    onResult(-1);
                }

                // Delivers on the main thread through mMainHandler: 0 calls onSuccess(null),
                // anything else onError(null); a null callback skips delivery.
                public final void onResult(final int result) {
                    if (responseCallback != null) {
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (result == 0) {
                                    responseCallback.onSuccess(null);
                                } else {
                                    responseCallback.onError(null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public static String handleVoiceCommand(Context context, int type, String json, String msgId) {
        // Status pairs used below: no network reports 1/2, a repeated id 5/1, a time-invalid
        // non-device message 4/1, any parse failure or missing directive 3/1, and a handled
        // message 2/1.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            reportStatus(type, msgId, 1, 2);
            return buildStatusJson(1, msgId, 1, 2);
        } else if (sMsgIdHistory != null && sMsgIdHistory.contains(msgId)) {
            reportStatus(type, msgId, 5, 1);
            return buildStatusJson(1, msgId, 5, 1);
        } else {
            // Remembers the last ten message ids to drop duplicates.
            if (sMsgIdHistory == null) {
                sMsgIdHistory = new LinkedList<>();
            }
            // At ten ids the oldest is dropped before adding, so the eleventh id evicts the first;
            // ids are recorded before parsing, so a message that later fails still counts as seen.
            if (sMsgIdHistory.size() >= 10) {
                sMsgIdHistory.remove(0);
            }
            sMsgIdHistory.add(msgId);
            try {
                UnicastInfo unicastInfo = JsonParser2.parseJson(json, UnicastInfo.class);
                if (unicastInfo != null) {
                    // Invalid time rejects the message unless it is a device message or a
                    // remove-device message.
                    if (unicastInfo.isInvalidTime() && !unicastInfo.isRemoveDevice()) {
                        if (!unicastInfo.isDevice()) {
                            reportStatus(type, msgId, 4, 1);
                            return buildStatusJson(1, msgId, 4, 1);
                        }
                    }
                    if (unicastInfo.isDirective()) {
                        // The data string holds the command as a second JSON layer, and a
                        // directive's slot is parsed again as a third.
                        VoiceCommandInfo voiceCommandInfo = JsonParser2.parseJson(unicastInfo.getData(), VoiceCommandInfo.class);
                        if (voiceCommandInfo != null) {
                            if (voiceCommandInfo.getDirective() == null) {
                                reportStatus(type, msgId, 3, 1);
                                return buildStatusJson(1, msgId, 3, 1);
                            }
                            // The recognised text is broadcast as a success tip before the
                            // directive is carried out, even if the slot turns out unusable.
                            sendVoiceTipBroadcast(context, "ACTION_NAME_VOICE_PARSE_SUCCESS", "VOICE_FAIL_INFO", voiceCommandInfo.getOriginalText());
                            if (voiceCommandInfo.getDirective().isOpenChannel() && !TextUtils.isEmpty(voiceCommandInfo.getDirective().getSlot())) {
                                OpenChannelInfo openChannelInfo = JsonParser2.parseJson(voiceCommandInfo.getDirective().getSlot(), OpenChannelInfo.class);
                                if (openChannelInfo == null) {
                                    reportStatus(type, msgId, 3, 1);
                                    return buildStatusJson(1, msgId, 3, 1);
                                } else if (!TextUtils.isEmpty(openChannelInfo.getCid())) {
                                    sendPlayerBroadcast(context, "ACTION_PLAY_CHANNEL_ID", "PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", openChannelInfo.getCid());
                                } else if (!TextUtils.isEmpty(openChannelInfo.getCno())) {
                                    try {
                                        sendPlayerBroadcast(context, "ACTION_CHANGE_CHANNEL", "CHANGE_CHANNEL_NUM", String.valueOf(Integer.parseInt(openChannelInfo.getCno())));
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (voiceCommandInfo.getDirective().isSwitchChannel() && !TextUtils.isEmpty(voiceCommandInfo.getDirective().getSlot())) {
                                SwitchChannelInfo switchChannelInfo = JsonParser2.parseJson(voiceCommandInfo.getDirective().getSlot(), SwitchChannelInfo.class);
                                if (switchChannelInfo == null) {
                                    reportStatus(type, msgId, 3, 1);
                                    return buildStatusJson(1, msgId, 3, 1);
                                } else if (switchChannelInfo.getCnum() > 0) {
                                    sendPlayerBroadcast(context, "ACTION_NEXT_CHANNEL", null, null);
                                } else if (switchChannelInfo.getCnum() < 0) {
                                    sendPlayerBroadcast(context, "ACTION_PRE_CHANNEL", null, null);
                                }
                            } else if (voiceCommandInfo.getDirective().isSwitchVoice() && !TextUtils.isEmpty(voiceCommandInfo.getDirective().getSlot())) {
                                // The voice slot is forwarded as-is without parsing.
                                sendPlayerBroadcast(context, "ACTION_SWITCH_VOICE", "SWITCH_VOICE_IFFO", voiceCommandInfo.getDirective().getSlot());
                            }
                        } else {
                            reportStatus(type, msgId, 3, 1);
                            return buildStatusJson(1, msgId, 3, 1);
                        }
                    } else if (unicastInfo.isDevice()) {
                        sendVoiceBindBroadcast(context, "ACTION_NAME_VOICE_BIND", "BIND_DEVICE_INFO", unicastInfo.getData());
                    } else if (unicastInfo.isLaunch()) {
                        sendVoiceTipBroadcast(context, "ACTION_VOICE_LAUNCH", "VOICE_LAUNCH_INFO", unicastInfo.getData());
                    } else if (unicastInfo.isTip()) {
                        sendVoiceTipBroadcast(context, "ACTION_VOICE_PARSE_FAIL", "VOICE_FAIL_INFO", unicastInfo.getData());
                    } else if (unicastInfo.isRemoveDevice()) {
                        sendVoiceBindBroadcast(context, "ACTION_NAME_VOICE_REMOVE", "REMOVE_DEVICE_INFO", unicastInfo.getData());
                    }
                    // Every branch that gets here, including directives with an empty slot or of
                    // an unknown kind, reports success 2/1.
                    reportStatus(type, msgId, 2, 1);
                    return buildStatusJson(1, msgId, 2, 1);
                }
                reportStatus(type, msgId, 3, 1);
                return buildStatusJson(1, msgId, 3, 1);
            } catch (Exception e) {
                reportStatus(type, msgId, 3, 1);
                return buildStatusJson(1, msgId, 3, 1);
            }
        }
    }

    public static void sendPlayerBroadcast(Context context, String actionName, String extraKey, String extraValue) {
        // Player, bind and tip broadcasts each use one fixed action and are told apart by
        // ACTION_NAME.
        Intent intent = new Intent("ACTION_PLAYER");
        intent.putExtra("ACTION_NAME", actionName);
        if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
            intent.putExtra(extraKey, extraValue);
        }
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Nests the status as {type:4, data:{type, data:{status, appStatus, msgId}}};
     * handleVoiceCommand always passes type 1, and a failure while building returns an empty
     * string.
     */
    public static String buildStatusJson(int type, String msgId, int status, int appStatus) {
        String result;
        try {
            JSONObject data = new JSONObject();
            data.put("status", status);
            data.put("appStatus", appStatus);
            data.put("msgId", msgId);
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("data", data);
            JSONObject root = new JSONObject();
            root.put("type", 4);
            root.put("data", message);
            result = root.toString();
        } catch (Throwable e) {
            Logger2.logError("VoiceManager", "", e);
            result = "";
        }
        return result;
    }
}
