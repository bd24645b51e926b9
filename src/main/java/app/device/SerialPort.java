/*
 * Resolves the serial port service for device type 8 and keeps it in serialPort for callers to use
 * directly, adding no operations of its own.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;

public final class SerialPort extends DeviceCommand {
    public aidl.SerialPort serialPort;

    public SerialPort(DeviceContext holder) {
        super(8);
        aidl.SerialPort serialPort2;
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            serialPort2 = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.ISerialPort");
            // Falls back to a Stub.Proxy whenever the binder's local interface is absent or is not
            // an aidl.SerialPort.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof aidl.SerialPort)) {
                serialPort2 = new aidl.SerialPort.Stub.Proxy(binder);
            } else {
                serialPort2 = (aidl.SerialPort) queryLocalInterface;
            }
        }
        serialPort = serialPort2;
    }
}
