package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;

public final class SerialPort extends DeviceCommand {
    public app.device.SerialPort serialPort;

    public SerialPort(DeviceContext holder) {
        super(8);
        app.device.SerialPort serialPort2;
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            serialPort2 = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.ISerialPort");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof app.device.SerialPort)) {
                serialPort2 = new app.device.SerialPort.Stub.Proxy(binder);
            } else {
                serialPort2 = (app.device.SerialPort) queryLocalInterface;
            }
        }
        // Null when the holder has no binder for type 8.
        serialPort = serialPort2;
    }
}
