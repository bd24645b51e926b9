/*
 * Stand-in for the device's barcode scanner (IBarcode, device types 24 and 18: 3 getVersion,
 * 6 startScan(config, timeout, IBarcodeListener)), used by the start command and the
 * tests. A scan reads the text of setting standin.barcode and hands it to the listener with code 0;
 * without that setting nothing is scanned.
 */
package standin.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BarcodeServer extends Binder {
    static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcode";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 3 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 3) {
            reply.writeInt(1);
        } else {
            if (data.readInt() != 0) {
                Bundle.CREATOR.createFromParcel(data);
            }
            data.readInt();
            IBinder listener = data.readStrongBinder();
            final String text = DeviceServer.setting("barcode", null);
            if (text != null) {
                DeviceServer.answer(listener, "com.calsadex.sdk.device.aidl.IBarcodeListener", 300, p -> {
                    p.writeInt(0);
                    p.writeByteArray(text.getBytes());
                });
            }
        }
        return true;
    }
}
