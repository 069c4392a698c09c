/*
 * Decides whether to start DsjWebSocketService, driven by a switch value from GlobalSwitchConfig.
 * Three static flags hold shared state: whether voice devices were checked, whether one is bound,
 * and whether the service was started. checkVoiceDevice is the entry point: it queries voice
 * devices only when the switch requires it and only until a check completes, then calls
 * startWebSocketIfNeeded, which starts the service at most once while webSocketStarted stays true.
 */
package app.core;

import android.content.Context;

import com.ralredor.newlive.voice.entity.VoiceDeviceInfo;
import com.ralredor.newlive.websocket.DsjWebSocketService;
import com.ralredor.tvcore.config.GlobalSwitchConfig;

public class VoiceWebSocketUtils {

    public static boolean voiceChecked = false;
    public static boolean voiceBound = false;
    public static boolean webSocketStarted = false;

    public static boolean setVoiceChecked(boolean checked) {
        voiceChecked = checked;
        return voiceChecked;
    }

    public static boolean setVoiceBound(boolean bound) {
        voiceBound = bound;
        return voiceBound;
    }

    public static boolean isVoiceBound() {
        return voiceBound;
    }

    public static boolean isWebSocketStarted() {
        return webSocketStarted;
    }

    /**
     * Switch "1" starts the service regardless of voice, "2" only when voiceActive is true, and
     * any other value, null included, never does; the flag is set before starting so repeated
     * calls do nothing.
     */
    public static void startWebSocketIfNeeded(Context context,boolean voiceActive) {
        String wbSwitch = GlobalSwitchConfig.getInstance(context).getWbSwitch();
        if ("1".equals(wbSwitch)) {
            if (!webSocketStarted) {
                webSocketStarted = true;
                DsjWebSocketService.start(context);
            }
        } else if ("2".equals(wbSwitch)) {
            if (voiceActive && !webSocketStarted) {
                webSocketStarted = true;
                DsjWebSocketService.start(context);
            }
        }
    }

    public static void checkVoiceDevice(final Context context) {
        // With any switch other than "2", or after a completed check, the cached voiceBound value
        // is passed straight through without a request.
        boolean needCheckVoice = "2".equals(GlobalSwitchConfig.getInstance(context).getWbSwitch());
        if (!needCheckVoice) {
            startWebSocketIfNeeded(context,voiceBound);
            return;
        }
        if (voiceChecked) {
            startWebSocketIfNeeded(context,voiceBound);
            return;
        }

        VoiceManager voiceManager = new VoiceManager(context);
        // Both outcomes mark the check done; bound needs a non-empty rel list, and failure counts
        // as unbound, so with switch "2" a failed or empty check leaves the service stopped.
        voiceManager.requestVoiceDevices(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                setVoiceChecked(true);
                if (response != null && response instanceof VoiceDeviceInfo) {
                    VoiceDeviceInfo voiceDeviceInfo = (VoiceDeviceInfo) response;
                    if (voiceDeviceInfo != null && voiceDeviceInfo.getRel() != null && !voiceDeviceInfo.getRel().isEmpty()) {
                        setVoiceBound(true);
                    }else{
                        setVoiceBound(false);
                    }
                }else{
                    setVoiceBound(false);
                }

                startWebSocketIfNeeded(context,isVoiceBound());
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error("WebSocketUtils", "voice error");
                setVoiceChecked(true);
                setVoiceBound(false);
                startWebSocketIfNeeded(context,isVoiceBound());
            }
        });
    }
}
