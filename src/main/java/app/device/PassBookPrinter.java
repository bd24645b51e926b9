/*
 * Adapts the passbook printer service bound for device type 9 to DeviceCommand. close returns the
 * service's position query and getState returns its status query. Any exception makes either
 * method return -1.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;

public final class PassBookPrinter extends DeviceCommand {
    public aidl.PassBookPrinter printer = null;

    public PassBookPrinter(DeviceContext holder) {
        super(9);
        aidl.PassBookPrinter passBookPrinter;
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            passBookPrinter = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IPassBookPrinter");
            // Uses the local object when it already implements the interface, otherwise a
            // Stub.Proxy that forwards calls through the binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof aidl.PassBookPrinter)) {
                passBookPrinter = new aidl.PassBookPrinter.Stub.Proxy(binder);
            } else {
                passBookPrinter = (aidl.PassBookPrinter) queryLocalInterface;
            }
        }
        printer = passBookPrinter;
    }

    @Override
    public final int close() {
        try {
            // A null printer, left when no binder was found, throws NullPointerException here and
            // also yields -1.
            return printer.queryPosition();
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public final int getState() {
        try {
            return printer.queryStatus();
        } catch (Exception unused) {
            return -1;
        }
    }
}
