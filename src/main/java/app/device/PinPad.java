/*
 * Adapts the PIN pad service to DeviceCommand and records its closed state locally. close and
 * getState lock on the instance, so a state read waits until a close in progress has finished its
 * remote call.
 */
package app.device;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.core.DeviceCommand;

public final class PinPad extends DeviceCommand {
    public aidl.PinPad service;

    /**
     * The base is built with type 7, but the binder is looked up with the caller's type argument,
     * so the two can differ.
     */
    public PinPad(DeviceContext holder, int type) {
        super(7);
        aidl.PinPad pinPad;
        new Handler(Looper.getMainLooper());
        IBinder binder = holder.getDeviceBinder(type);
        if (binder == null) {
            pinPad = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IPinPad");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof aidl.PinPad)) {
                pinPad = new aidl.PinPad.Stub.Proxy(binder);
            } else {
                pinPad = (aidl.PinPad) queryLocalInterface;
            }
        }
        service = pinPad;
    }

    @Override
    public final int close() {
        synchronized (this) {
            try {
                // Both flags are set before the remote close. If that call fails and -1 is
                // returned, getState still reports 242.
                closed = true;
                state = 242;
                return service.close();
            } catch (Exception unused) {
                return -1;
            }
        }
    }

    @Override
    public final int getState() {
        synchronized (this) {
            // State is read under the same lock that close uses to write it.
            return state;
        }
    }
}
