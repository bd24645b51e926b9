/*
 * Client-side binder interface for a barcode scanner service. asInterface returns the object
 * already registered in this process under the descriptor, or else wraps the IBinder in a Proxy.
 * Each Proxy method writes the descriptor token and its arguments into a fresh Parcel, calls
 * transact with its own fixed code, rethrows any exception the service reported, and reads the
 * result. startScan passes an optional config Bundle and a listener binder, which the service can
 * later call through BarcodeListener.
 */
package aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Barcode extends IInterface {
    int getState() throws RemoteException;
    void startScan(Bundle config, BarcodeListener listener) throws RemoteException;
    int getVersion() throws RemoteException;

    public abstract static class Stub extends Binder implements Barcode {
        /**
         * Returns null for a null binder, so callers must check before using the result.
         */
        public static Barcode asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object attached under this descriptor only when the
            // binder lives in the calling process; a remote binder falls through to the Proxy.
            final IInterface localInterface = obj.queryLocalInterface("com.calsadex.sdk.device.aidl.IBarcode");
            if (localInterface != null && localInterface instanceof Barcode) {
                return (Barcode)localInterface;
            }
            return new Proxy(obj);
        }

        public static final class Proxy implements Barcode
        {
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final int getState() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the service's enforceInterface check accepts the
                    // parcel; every proxy call in this file starts the same way.
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IBarcode");
                    this.remote.transact(5, data, reply, 0);
                    // readException must come before readInt because the reply is read in order,
                    // and a reported service exception is thrown here instead of being read as the
                    // result.
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    // Both parcels go back to the pool in finally, so a RemoteException from
                    // transact does not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void startScan(Bundle config, BarcodeListener eventListener) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IBarcode");
                    // The 1 or 0 flag tells the receiver whether a Bundle follows, so a null
                    // config still keeps the order: flag, optional bundle, the int 30000, then the
                    // listener binder.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    data.writeInt(30000);
                    IBinder binder = null;
                    if (eventListener != null) {
                        binder = eventListener.asBinder();
                    }
                    // A null listener is sent as a null binder, so the service then has nothing to
                    // call back.
                    data.writeStrongBinder(binder);
                    // Transaction 6 returns no value; only a reported exception is read back.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            public final int getVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IBarcode");
                    // Transaction 3 takes no arguments and returns the int the service writes.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
