/*
 * Client-side proxy for a contactless card reader service. Each method writes the descriptor token
 * and its arguments, calls transact with its own fixed code and rethrows any reported exception.
 * Most methods then return an int code from the service, and some also copy data from the reply
 * into arrays the caller passed in. registerListener and startPolling send listener binders that
 * the service later calls through ContactlessCardReaderListener, which is how card events come
 * back to this process.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ContactlessCardReader extends IInterface
{
    public static abstract class Stub extends Binder implements ContactlessCardReader {

        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements ContactlessCardReader
        {
            public IBinder remote;

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            /**
             * Transaction 2 with no arguments; the result is the service's int code.
             */
            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Transaction 16 with no arguments; the result is the int the service writes.
             */
            @Override
            public int getCardType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCardInfo(int[] cardNo, int[] cardType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    data.writeInt(cardNo.length);
                    data.writeInt(cardType.length);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();

                    // The reply holds the return code, then the cardNo array, then the cardType
                    // array. readIntArray copies into the caller's arrays and throws a
                    // RuntimeException if a returned length differs from the array's length.
                    int retcode = reply.readInt();
                    reply.readIntArray(cardNo);
                    reply.readIntArray(cardType);

                    return retcode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startPolling(OnContactlessCardReaderListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    // Three fixed ints, 0, 1 and 60000, go before the listener binder in this
                    // order, and the service must read them in the same order.
                    data.writeInt(0);
                    data.writeInt(1);
                    data.writeInt(60000);
                    // A null listener is sent as a null binder.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    // Transaction 17 returns no value beyond a possible reported exception.
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerListener(ContactlessCardReaderListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    // The listener's binder is the only argument of transaction 1; the int
                    // returned is the service's code.
                    data.writeStrongBinder((listener!=null) ? listener.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transceive(byte[] outData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IContactlessCardReader");
                    // outData is both request and response: its bytes are sent, and after the
                    // return code the reply's bytes overwrite it in place.
                    data.writeByteArray(outData);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    int retcode = reply.readInt();
                    // readByteArray throws a RuntimeException if the reply's array length differs
                    // from outData's length, so the buffer must already be the size the service
                    // returns.
                    reply.readByteArray(outData);
                    return retcode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public abstract void startPolling(OnContactlessCardReaderListener listener)
            throws RemoteException;

    public abstract int registerListener(ContactlessCardReaderListener listener)
            throws RemoteException;

    public abstract int close()
            throws RemoteException;

    /**
     * Returns the service's code and fills cardNo and cardType in place; their lengths tell the
     * service how many values to send.
     */
    public abstract int getCardInfo(int[] cardNo, int[] cardType)
            throws RemoteException;

    /**
     * Returns the service's code; the response replaces the contents of outData.
     */
    public abstract int transceive(byte[] outData)
            throws RemoteException;

    public abstract int getCardType()
            throws RemoteException;
}
