/*
 * Resolves the device binder for type 4 into a cash-box interface and reports the box status
 * through it, returning -1 on any failure.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import aidl.CashBoxBase;
import app.core.DeviceCommand;

public final class CashBoxWrapper extends DeviceCommand {
    public CashBoxBase service;

    /**
     * A null binder leaves service null, and getStatus then returns -1.
     */
    public CashBoxWrapper(DeviceContext deviceContext) {
        super(4);
        IBinder deviceBinder = deviceContext.getDeviceBinder(this.type);
        CashBoxBase asInterface;
        if (deviceBinder == null) {
            asInterface = null;
        } else {
            // An in-process object is used as is, and a remote binder is wrapped in a proxy.
            IInterface queryLocalInterface = deviceBinder.queryLocalInterface("com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper");
            if (queryLocalInterface != null && (queryLocalInterface instanceof CashBoxBase)) {
                asInterface = (CashBoxBase) queryLocalInterface;
            } else {
                asInterface = new CashBoxBase.Stub.Proxy(deviceBinder);
            }
        }
        this.service = asInterface;
    }

    @Override
    public final int getStatus() {
        try {
            return this.service.getBoxStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
