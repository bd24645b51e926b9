/*
 * Wraps a binder to the smart card reader service and turns shutdown into a blocking transaction 1
 * that sends only the interface token and returns the int the service writes.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the smart card reader. Only shutdown is called.
 */
public interface SmartCardReaderAidl extends IInterface {
    /**
     * The service's int is returned unchanged; an exception the service reports is rethrown
     * instead.
     */
    int shutdown() throws RemoteException;

    abstract class Stub extends Binder implements SmartCardReaderAidl {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements SmartCardReaderAidl {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int shutdown() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, including
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.ISmartCardReader");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
