/*
 * Wraps a binder to the network service and turns getNetworkState into a blocking transaction 1
 * that sends only the interface token and returns the int the service writes.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the network service.
 */
public interface NetWrapper extends IInterface {
    /**
     * The value comes straight from the service; an exception it reports is rethrown instead of
     * returned.
     */
    int getNetworkState() throws RemoteException;

    abstract class Stub extends Binder implements NetWrapper {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements NetWrapper {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getNetworkState() throws RemoteException {
                // Both pooled parcels are recycled in the finally block on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.INetWrapper");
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
