package app.core;

import com.ralredor.newlive.voice.entity.BindDeviceInfo;

import java.util.List;

/**
 * One card of the voice page: a device kind (BindDeviceInfo type), its texts and pictures from
 * the voice_list_* arrays, and the devices of that kind bound now (null when none).
 */
public class VoiceItem {
    public int type;
    public String title;
    public String subtitle;
    public String btnText;
    public String linkedBtnText;
    public int iconRes;
    public int contentRes;
    public List<BindDeviceInfo> bindDevices;
}
