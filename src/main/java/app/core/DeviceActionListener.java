package app.core;

import com.ralredor.newlive.voice.entity.BindDeviceInfo;

/**
 * What the bound-devices list does with a click: the add entry asks for a new bind code of the
 * list's type, a bound device is unbound.
 */
public abstract class DeviceActionListener {

    public void onAddDeviceClick(int type) {
        onOptionSelected(type);
    }

    public void onDeviceClick(BindDeviceInfo device) {
        unbindDevice(device);
    }

    public abstract void unbindDevice(BindDeviceInfo device);

    public abstract void onOptionSelected(int type);
}
