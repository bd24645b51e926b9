/*
 * Resolves the device binder for type 3 into an X86Device interface and forwards status and close
 * to it, mapping any exception to -1.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import aidl.X86Device;
import app.core.DeviceCommand;

public final class X86Wrapper extends DeviceCommand {
    /**
     * Starts null and stays null when no binder is found; both calls then throw inside their try
     * and return -1.
     */
    public X86Device service = null;

    public X86Wrapper(DeviceContext deviceContext) {
        super(3);
        IBinder deviceBinder = deviceContext.getDeviceBinder(this.type);
        X86Device asInterface;
        if (deviceBinder == null) {
            asInterface = null;
        } else {
            // The in-process object is used directly when available; otherwise a proxy carries
            // each call over the binder.
            IInterface queryLocalInterface = deviceBinder.queryLocalInterface("com.calsadex.sdk.device.aidl.IX86");
            if (queryLocalInterface != null && (queryLocalInterface instanceof X86Device)) {
                asInterface = (X86Device) queryLocalInterface;
            } else {
                asInterface = new X86Device.Stub.Proxy(deviceBinder);
            }
        }
        this.service = asInterface;
    }

    @Override
    public final int getStatus() {
        try {
            return this.service.getStatus();
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public final int close() {
        try {
            return this.service.close();
        } catch (Exception unused) {
            return -1;
        }
    }
}
