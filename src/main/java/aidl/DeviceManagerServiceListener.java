/*
 * Binder stub that the device manager service calls back on. Transaction 1 only checks the
 * interface token and replies with an empty success, so it reads no data and calls no method. Any
 * other code goes to Binder's default handling.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceManagerServiceListener extends IInterface {
    abstract class Stub extends Binder implements DeviceManagerServiceListener {
        public Stub() {
            // Attaching under the descriptor lets a same-process caller get this object directly
            // from queryLocalInterface.
            attachInterface(this, "com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Handles INTERFACE_TRANSACTION before the switch and answers with the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener");
                return true;
            }
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the caller's token does not
                    // match this descriptor, so no reply is written in that case.
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener");
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than 1 and the interface probe fall through to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }
}
