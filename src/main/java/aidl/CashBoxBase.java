/*
 * Client-side binder interface with one call, getBoxStatus. The Proxy is built directly from an
 * IBinder because this interface has no asInterface. It writes the descriptor token, sends
 * transaction 2 with no arguments, rethrows any exception the service reported and returns the int
 * the service wrote.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CashBoxBase extends IInterface
{
    public static abstract class Stub extends Binder implements CashBoxBase
    {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements CashBoxBase {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int getBoxStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper");
                    // Flags 0 make this a blocking call, so the reply is filled in by the time
                    // transact returns.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                }
                finally
                {
                    // Recycled in finally so that a failed transact does not leak the parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    public abstract int getBoxStatus()
            throws RemoteException;
}
