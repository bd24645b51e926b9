/*
 * Proxy carries getDeviceInfo across a Binder: write the interface token, transact code 1, rethrow
 * any remote exception, then read the reply string.
 */
package deviceservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client interface to the device server's information service. getDeviceInfo is transaction 1
 * and answers the device information as text.
 */
public interface DeviceInfoService extends IInterface {
    String getDeviceInfo() throws RemoteException;

    abstract class Stub extends Binder implements DeviceInfoService {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements DeviceInfoService {
            /**
             * The binder handed to onServiceConnected; asBinder returns this same object.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceInfo() throws RemoteException {
                // Both parcels come from Parcel's pool and go back in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the server checks. DeviceInfo uses the
                    // same string for queryLocalInterface.
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IDeviceInfoService");
                    // Flags 0 make a blocking two-way call, so this waits for the server's reply.
                    remote.transact(1, _data, _reply, 0);
                    // A failure raised on the server side is rethrown here before any result is
                    // read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
