/*
 * Binder stub the scanner service calls with scan results. Transaction 1 reads a code and a byte
 * array, posts a ResultDispatcher to the owning scanner's handler, and echoes the same bytes back
 * in the reply. The stub casts itself to CallbackAdapter to reach that owner and callback, so
 * every concrete subclass has to be a CallbackAdapter or the cast throws.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.device.CallbackAdapter;
import app.device.ResultDispatcher;

public interface BarcodeListener extends IInterface {
    abstract class Stub extends Binder implements BarcodeListener {
        public Stub() {
            // Attaching under the descriptor lets queryLocalInterface return this object directly
            // when the caller is in the same process.
            attachInterface(this, "com.calsadex.sdk.device.aidl.IBarcodeListener");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Binder's INTERFACE_TRANSACTION probe is answered with the descriptor string.
                    reply.writeString("com.calsadex.sdk.device.aidl.IBarcodeListener");
                    return true;
                case 1: {
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IBarcodeListener");
                    // Arguments are read in the order the service writes them: the int code first,
                    // then the byte array.
                    int codeId = data.readInt();
                    byte[] inoutBarCode = data.createByteArray();
                    // Hand the scan result over to the scanner's handler thread.
                    CallbackAdapter adapter = (CallbackAdapter) this;
                    // Posting returns at once, so the binder thread replies without waiting for
                    // the callback to run on the handler thread.
                    adapter.owner.handler.post(new ResultDispatcher(adapter.callback, codeId, inoutBarCode));
                    reply.writeNoException();
                    // The reply holds the no-exception header followed by the unchanged bytes.
                    reply.writeByteArray(inoutBarCode);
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
