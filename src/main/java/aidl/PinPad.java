/*
 * Wraps a binder to the PIN pad service and turns close into a blocking transaction 1 that carries
 * only the interface token and returns the service's int.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the PIN pad. Only close is called.
 */
public interface PinPad extends IInterface {
    /**
     * A failure the service reports as an exception is rethrown here instead of returned as a
     * code.
     */
    int close() throws RemoteException;

    abstract class Stub extends Binder implements PinPad {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements PinPad {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int close() throws RemoteException {
                // Both parcels return to the pool in the finally block, even when the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPinPad");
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
