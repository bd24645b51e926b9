package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Listener stub handed to the reader when it is opened; it answers only the interface query.
 */
public interface ExternalCardReaderListener extends IInterface {
    abstract class Stub extends Binder implements ExternalCardReaderListener {
        public Stub() {
            // Lets queryLocalInterface return this object for the descriptor, so in-process
            // callers skip the binder.
            attachInterface(this, "com.calsadex.sdk.device.aidl.IExternalCardReaderListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
