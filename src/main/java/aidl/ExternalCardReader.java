/*
 * Sends card reader commands to a remote service as blocking binder transactions: setListener is
 * code 1, close 2, waitForCard 3 and transceive 4. Each proxy method fills a pooled request parcel
 * that begins with the interface token and sends it with transact. It then rethrows any exception
 * the service reported, reads the reply and recycles both parcels. Listeners cross as binder
 * objects, so the service can call them later on a binder thread. The proxy holds no state besides
 * the remote binder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the external card reader; it answers the same calls as the magnetic stripe reader.
 */
public interface ExternalCardReader extends IInterface {
    int setListener(ExternalCardReaderListener listener) throws RemoteException;

    int close() throws RemoteException;

    void waitForCard(OnMagneticStripeListener listener) throws RemoteException;

    int transceive(int track, byte[] buffer) throws RemoteException;

    abstract class Stub extends Binder implements ExternalCardReader {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements ExternalCardReader {
            /**
             * The service's binder, set once by the constructor; if it is null, the first call
             * fails with a NullPointerException.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Opens the reader with the given listener.
             */
            @Override
            public int setListener(ExternalCardReaderListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must equal the descriptor the service checks before it reads any arguments.
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IExternalCardReader");
                    // A null listener is written as a null binder, and the service receives it as
                    // null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a two-way call, so the thread blocks until the service has
                    // written its reply.
                    remote.transact(1, data, reply, 0);
                    // Must come before readInt, because the reply holds the exception header ahead
                    // of the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // The reply is recycled first and the request second; both always return to
                    // the pool, on success or on an exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IExternalCardReader");
                    // Code 2 carries nothing but the token.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns at once; the swipe result comes to the listener.
             */
            @Override
            public void waitForCard(OnMagneticStripeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IExternalCardReader");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(3, data, reply, 0);
                    // Nothing is read after the exception header, so any later data in the reply
                    // is ignored.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads one track (0, 1 or 2) of the last swipe into buffer and returns its length.
             */
            @Override
            public int transceive(int track, byte[] buffer) throws RemoteException {
                // A null buffer throws a NullPointerException at buffer.length, before anything is
                // sent; the finally block still recycles both parcels.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IExternalCardReader");
                    // The track and the buffer length are written in the order the service reads
                    // them, so they must not be swapped.
                    data.writeInt(track);
                    // Only the length is sent; the track bytes are read back into the array, so the
                    // reply must hold an array of the same length.
                    data.writeInt(buffer.length);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // The status int comes before the array in the reply, so it has to be read
                    // first.
                    int retcode = reply.readInt();
                    // Copies the reply array into the caller's buffer; if the two lengths differ,
                    // Parcel throws a RuntimeException and the buffer is not filled.
                    reply.readByteArray(buffer);
                    return retcode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
