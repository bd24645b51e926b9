/*
 * Receives swipe results from the reader service. Binder dispatches incoming calls to onTransact,
 * which answers the descriptor query, unpacks transaction 1 and passes its one int to onSwipe. Any
 * other code goes to Binder's own handling.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Swipe listener. Transaction 1 hands the result (0 for a good read) to onSwipe, which the
 * subclasses implement by posting it to their reader's main-thread handler.
 */
public interface OnMagneticStripeListener extends IInterface {
    void onSwipe(int result) throws RemoteException;

    abstract class Stub extends Binder implements OnMagneticStripeListener {
        public Stub() {
            // Lets queryLocalInterface return this object when the caller is in the same process.
            attachInterface(this, "com.calsadex.sdk.device.aidl.IOnMagneticStripeListener");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.calsadex.sdk.device.aidl.IOnMagneticStripeListener");
                    return true;
                case 1: {
                    // A parcel with a different token is rejected with a SecurityException before
                    // its int is read.
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IOnMagneticStripeListener");
                    onSwipe(data.readInt());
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
