/*
 * Drives a remote printer service through six blocking transactions, numbered 1 to 6 in the order
 * initialize, close, setConfig, readData, setListener, getStatus. Every method builds a pooled
 * request parcel headed by the interface token and calls transact. It then rethrows a service-side
 * exception, returns the service's int and recycles both parcels. Arguments are written in the
 * order the service reads them: a presence flag before the optional Bundle, a length-prefixed byte
 * array for the path, and a binder for the listener. The proxy keeps no state besides the remote
 * binder.
 */
package aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the printer service. A page is handed over as the path of its image file
 * (readData); setListener then prints what was handed over and reports to the listener.
 */
public interface Printer extends IInterface {
    int initialize() throws RemoteException;

    int close() throws RemoteException;

    int setConfig(Bundle config) throws RemoteException;

    int readData(byte[] path) throws RemoteException;

    int setListener(PrinterListener listener) throws RemoteException;

    int getStatus() throws RemoteException;

    abstract class Stub extends Binder implements Printer {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements Printer {
            /**
             * The service's binder, set only by the constructor; a null value fails with a
             * NullPointerException on the first call.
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
             * Opens the printer.
             */
            @Override
            public int initialize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service compares this token with its descriptor before it reads the rest
                    // of the parcel.
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // Flags 0 make this a two-way call that blocks until the service replies.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote; the result int follows this header,
                    // so the reads must stay in this order.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // Code 2 sends only the token.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A 1 or 0 flag tells the service whether a Bundle follows.
             */
            @Override
            public int setConfig(Bundle config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // Example: a non-null config writes 1 followed by the Bundle's contents, while
                    // null writes just 0 and nothing after it.
                    if (config != null) {
                        data.writeInt(1);
                        // Flags 0 writes the Bundle as a plain argument, with no return-value
                        // handling.
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the bytes of the page file's path, not the image itself.
             */
            @Override
            public int readData(byte[] path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // A null path is written as length -1, which the reader gets back as null; an
                    // empty array is written as length 0.
                    data.writeByteArray(path);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Starts printing the pages handed over; the result comes to the listener.
             */
            @Override
            public int setListener(PrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // A null listener goes out as a null binder; a non-null one crosses as a
                    // binder object that the service can call later.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 5 blocks only until the service writes its reply, not until printing is
                    // done.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 1 is ready, 0 out of paper; other values are printer faults.
             */
            @Override
            public int getStatus() throws RemoteException {
                // Parcels are pooled here as in the other methods and released in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IPrinter");
                    // Code 6 sends only the token; the int it returns is passed through unchanged.
                    remote.transact(6, data, reply, 0);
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
