package app.device2;

import android.content.Context;
import android.util.Log;
import app.reader.ReaderCallbackBase;
import card.CardData;
import card.ReaderService;
import device.Device;
import device.DeviceManager;
import media.image.ReceiptStore;

/**
 * Caches one device of each type (24, 0, 1, 2), fetched lazily and only while the manager reports
 * connected.
 */
public final class DeviceManagerFragment extends androidx.fragment.app.d {
    public String tag;
    public boolean connected;
    public DeviceManager deviceManager;
    public ReaderCallbackBase device24;
    public CardData device0;
    public ReaderService device1;
    public ReceiptStore device2;

    public DeviceManagerFragment(Context context) {
        this.tag = DeviceManagerFragment.class.getSimpleName();
        this.connected = false;
        deviceManager = DeviceManager.getInstance(context);
        deviceManager.connect(new DeviceManagerListener(this));
        // Blocks the calling thread for a second so the status callback can set connected before
        // any getter runs.
        try { Thread.sleep(1000); } // make sure device are in connected state
        catch (InterruptedException e) {
            Log.e(this.tag, "Get device manager failed:" + e.getMessage());
        }
    }
  
    public final boolean isConnected() {
        Log.e(this.tag, "isConnected=" + this.connected);
        return this.connected;
    }

    public final ReaderCallbackBase getDevice24() {
        // A cached device is returned even after disconnect; only device2 is cleared by the
        // listener.
        if (device24 == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                Device[] devices = deviceManager.getDevices(24);
                // Only the first entry is used; an empty array throws here rather than logging.
                if(devices[0] != null) {
                    device24 = (ReaderCallbackBase) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return device24;
    }

    public final CardData getDevice0() {
        if (device0 == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                Device[] devices = deviceManager.getDevices(0);
                if(devices[0] != null) {
                    device0 = (CardData) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return device0;
    }

    public final ReaderService getDevice1() {
        if (device1 == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                Device[] devices = deviceManager.getDevices(1);
                if(devices[0] != null) {
                    device1 = (ReaderService) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return device1;
    }

    public final ReceiptStore getDevice2() {
        if (device2 == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                Device[] devices = deviceManager.getDevices(2);
                if(devices[0] != null) {
                    device2 = (ReceiptStore) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return device2;
    }

}
