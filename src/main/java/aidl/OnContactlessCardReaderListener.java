package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.device.CardInfoRunnable;
import app.device.ReaderCallback;

/**
 * Subclasses must be ReaderCallback, because transaction 1 casts this to reach the reader and the
 * caller's listener.
 */
public interface OnContactlessCardReaderListener extends IInterface {
    abstract class Stub extends Binder implements OnContactlessCardReaderListener {
        public Stub() {
            attachInterface(this, "com.calsadex.sdk.device.aidl.IOnContactlessCardReaderListener");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The descriptor returned here must equal the one passed to attachInterface.
                    reply.writeString("com.calsadex.sdk.device.aidl.IOnContactlessCardReaderListener");
                    return true;
                case 1: {
                    // Throws SecurityException when the caller wrote a different token, before
                    // either int is read.
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IOnContactlessCardReaderListener");
                    // The search event, then the result: 0 when a card was found.
                    int event = data.readInt();
                    int result = data.readInt();
                    // A subclass that is not a ReaderCallback throws ClassCastException here,
                    // after both ints have been read.
                    ReaderCallback callback = (ReaderCallback) this;
                    // Posted to the reader's main-thread handler, where the card is read.
                    callback.owner.handler.post(new CardInfoRunnable(callback.callback, event, result));
                    // Success is reported once the task is queued, not once the card has been
                    // read.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
