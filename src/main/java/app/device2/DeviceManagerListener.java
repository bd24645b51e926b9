package app.device2;

import device.DeviceManager;
import logging.LogUtil;

/**
 * Tracks the manager connection for one fragment and re-registers itself after a disconnect.
 */
public final class DeviceManagerListener implements DeviceManager.RouteCallback {
    public final DeviceManagerFragment fragment;

    public DeviceManagerListener(DeviceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusChanged(int status) {
        if (status == 0) {
            LogUtil.info(this.fragment.tag, "Device manager connected");
            this.fragment.connected = true;
        } else if (status == 1) {
            LogUtil.info(this.fragment.tag, "Device manager disconnected");
            // On disconnect the cached receipt store is dropped, so the next getDevice2 call
            // fetches it again; a fresh listener is added.
            DeviceManagerFragment owner = this.fragment;
            owner.connected = false;
            owner.device2 = null;
            owner.deviceManager.addListener(new DeviceManagerListener(fragment));
        }

    }
}
