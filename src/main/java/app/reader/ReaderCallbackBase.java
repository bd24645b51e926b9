package app.reader;

import android.os.Bundle;

import app.core.DeviceCommand;

/**
 * Barcode reader (device type 24). setData keeps the scan configuration that startScan sends with
 * each scan; the result goes to the given listener.
 */
public abstract class ReaderCallbackBase extends DeviceCommand {
    public ReaderCallbackBase() {
        // Passes device type 24 to DeviceCommand. As with every wrapper, close sets state to 242
        // for this reader too.
        super(24);
    }

    public abstract void setData(Bundle config);

    public abstract void startScan(ReaderCallbackProxy listener);

    /**
     * Receives one scan result; ResultDispatcher hands it on.
     */
    public interface ReaderCallbackProxy {
    }
}
