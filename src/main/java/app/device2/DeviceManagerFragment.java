/*
 * Connects to a DeviceManager when constructed, handing it a DeviceManagerListener that sets the
 * connected flag. The constructor then blocks the calling thread for one second so the flag can be
 * set before any getter runs. Each getter fetches a device from the manager by a numeric type
 * code, casts it to its own type and caches it in a public field. Later calls return that cached
 * value without asking the manager again. The listener writes connected and receiptStore directly,
 * so these fields are shared between the listener and the getters.
 */
package app.device2;

import android.content.Context;
import android.util.Log;
import app.reader.ReaderCallbackBase;
import card.CardData;
import card.ReaderService;
import device.Device;
import device.DeviceManager;
import media.image.ReceiptStore;

public final class DeviceManagerFragment {
    /**
     * The shared instance, which PosLauncher.detectPosApp and MagneticCardReaderActivity create on
     * first use.
     */
    public static DeviceManagerFragment instance;
    public String tag;
    public boolean connected;
    public DeviceManager deviceManager;
    public ReaderCallbackBase barcodeReader;
    public CardData contactlessReader;
    public ReaderService magStripeReader;
    public ReceiptStore receiptStore;

    public DeviceManagerFragment(Context context) {
        this.tag = DeviceManagerFragment.class.getSimpleName();
        this.connected = false;
        deviceManager = DeviceManager.getInstance(context);
        deviceManager.connect(new DeviceManagerListener(this));
        // The sleep gives onResult time to set connected; until it does, every getter logs a
        // warning and returns null. An interrupt is only logged, and connected keeps whatever
        // value the listener has set.
        try { Thread.sleep(1000); } // make sure device are in connected state
        catch (InterruptedException e) {
            Log.e(this.tag, "Get device manager failed:" + e.getMessage());
        }
    }
  
    public final boolean isConnected() {
        Log.e(this.tag, "isConnected=" + this.connected);
        return this.connected;
    }

    public final ReaderCallbackBase getBarcodeReader() {
        // A cached device is returned even after disconnect; only receiptStore is cleared by the
        // listener.
        if (barcodeReader == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                // Type code 24 is requested and only the first array entry is read. A null there
                // leaves the cache empty, so a later call tries again.
                Device[] devices = deviceManager.getDevices(24);
                if(devices[0] != null) {
                    // The cast throws ClassCastException if the returned device is not a
                    // ReaderCallbackBase.
                    barcodeReader = (ReaderCallbackBase) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return barcodeReader;
    }

    public final CardData getContactlessReader() {
        if (contactlessReader == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                // Same lazy fetch as the barcode reader, using type code 0 and casting to
                // CardData.
                Device[] devices = deviceManager.getDevices(0);
                if(devices[0] != null) {
                    contactlessReader = (CardData) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return contactlessReader;
    }

    public final ReaderService getMagStripeReader() {
        if (magStripeReader == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                // Same lazy fetch, using type code 1 and casting to ReaderService.
                Device[] devices = deviceManager.getDevices(1);
                if(devices[0] != null) {
                    magStripeReader = (ReaderService) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return magStripeReader;
    }

    public final ReceiptStore getReceiptStore() {
        // The listener nulls this field on disconnect, so after a reconnect this getter fetches
        // the device with type code 2 again.
        if (receiptStore == null) {
            if (!connected) {
                Log.w(this.tag, "Device manager is not connect");
            } else if (deviceManager != null) {
                Device[] devices = deviceManager.getDevices(2);
                if(devices[0] != null) {
                    receiptStore = (ReceiptStore) devices[0];
                } else {
                    Log.w(tag, "Get device by type failed");
                }
            }
        }
        return receiptStore;
    }

}
