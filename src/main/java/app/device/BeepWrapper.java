/*
 * Resolves the device binder for type 2 into a Callback interface and keeps it in service. The
 * in-process implementation is used when one exists; otherwise the binder is wrapped in a proxy.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import aidl.Callback;
import app.core.DeviceCommand;

public final class BeepWrapper extends DeviceCommand {
    public Callback service;

    public BeepWrapper(DeviceContext deviceContext) {
        super(2);
        IBinder deviceBinder = deviceContext.getDeviceBinder(this.type);
        Callback asInterface;
        // A missing binder leaves service null.
        if (deviceBinder == null) {
            asInterface = null;
        } else {
            // A local object means the binder lives in this process; a remote binder gets a proxy
            // that marshals each call across it.
            IInterface queryLocalInterface = deviceBinder.queryLocalInterface("com.calsadex.sdk.device.aidl.IBeepWrapper");
            if (queryLocalInterface != null && (queryLocalInterface instanceof Callback)) {
                asInterface = (Callback) queryLocalInterface;
            } else {
                asInterface = new Callback.Stub.Proxy(deviceBinder);
            }
        }
        this.service = asInterface;
    }
}
