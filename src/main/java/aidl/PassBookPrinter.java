/*
 * Wraps a binder to the passbook printer service with two argument-free queries: status is code 1
 * and position is code 2. Each sends only the interface token and blocks until the reply comes
 * back. It then rethrows any service exception and returns the single int the service wrote,
 * recycling both parcels on every path.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the passbook printer.
 */
public interface PassBookPrinter extends IInterface {
    /**
     * Returns the service's status value unchanged.
     */
    int queryStatus() throws RemoteException;

    /**
     * Returns the service's position value unchanged.
     */
    int queryPosition() throws RemoteException;

    abstract class Stub extends Binder implements PassBookPrinter {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements PassBookPrinter {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int queryStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPassBookPrinter");
                    // The codes must match the service's numbering; with 1 and 2 swapped, the
                    // position would come back as the status.
                    remote.transact(1, data, reply, 0);
                    // Comes before readInt because the exception header precedes the result in the
                    // reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPassBookPrinter");
                    // Code 2 carries no arguments beyond the token.
                    remote.transact(2, data, reply, 0);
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
