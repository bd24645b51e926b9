/*
 * Client-side interface with two calls, close and getStatus. The Proxy is built directly from an
 * IBinder, and each call writes the descriptor token, sends its fixed transaction code with no
 * arguments, rethrows any reported exception and returns the int the service wrote.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface X86Device extends IInterface
{
    public static abstract class Stub extends Binder implements X86Device
    {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements X86Device {
            public IBinder remote;

            /**
             * Returns the wrapped remote binder itself.
             */
            public final IBinder asBinder()
            {
                return this.remote;
            }

            public final int close() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IX86");
                    // Close uses transaction 3.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    // Recycled in finally, so the parcels are released even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final int getStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IX86");
                    // getStatus uses transaction 6.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }
        }
    }

    public abstract int close()
            throws RemoteException;

    public abstract int getStatus()
            throws RemoteException;
}
