package app.device2;

import android.util.Log;
import device.DeviceManager;

/**
 * Tracks the manager connection for one fragment and re-registers itself after a disconnect.
 */
public final class DeviceManagerListener implements DeviceManager.Listener {
    public final DeviceManagerFragment fragment;

    public DeviceManagerListener(DeviceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int status) {
        if (status == 0) {
            Log.i(this.fragment.tag, "Device manager connected");
            this.fragment.connected = true;
        } else if (status == 1) {
            Log.i(this.fragment.tag, "Device manager disconnected");
            // On disconnect the cached receipt store is dropped, so the next getReceiptStore call
            // fetches it again; a fresh listener is added.
            DeviceManagerFragment owner = this.fragment;
            owner.connected = false;
            owner.receiptStore = null;
            owner.deviceManager.connect(new DeviceManagerListener(fragment));
        }

    }
}
