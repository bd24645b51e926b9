/*
 * Adapts the secondary display service bound for device type 10 to DeviceCommand. It resolves the
 * binder once in the constructor and exposes only close, which returns the service's result or -1
 * on failure.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import aidl.DisplayWrapper;
import app.core.DeviceCommand;

public final class SecondaryDisplay extends DeviceCommand {
    public DisplayWrapper display;

    public SecondaryDisplay(DeviceContext holder) {
        super(10);
        DisplayWrapper displayWrapper;
        // The binder is fetched once for this log line and again on the next line, so
        // getDeviceBinder runs twice per construction.
        Log.e("SecondaryDisplayImpl", "holder.getDeviceBinderByType(mType)-->" + holder.getDeviceBinder(this.type));
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            displayWrapper = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IDisplayWrapper");
            // A local object of the right interface is used as is; anything else gets a
            // Stub.Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DisplayWrapper)) {
                displayWrapper = new DisplayWrapper.Stub.Proxy(binder);
            } else {
                displayWrapper = (DisplayWrapper) queryLocalInterface;
            }
        }
        display = displayWrapper;
    }

    @Override
    public final int close() {
        int i;
        try {
            // A null display, left when no binder was found, throws NullPointerException here and
            // is reported as -1.
            i = display.close();
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }
        return i;
    }
}
