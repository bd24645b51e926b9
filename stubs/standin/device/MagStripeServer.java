/*
 * Stand-in for the device's magnetic stripe reader (IMagneticStripeCardReader: 1 setListener,
 * 2 close, 3 waitForCard, 4 transceive(track, length)), used by the start command and the tests.
 * A card is swiped when any of the settings standin.track1, standin.track2, standin.track3 is set:
 * waitForCard's IOnMagneticStripeListener then gets result 0, and transceive answers track 0, 1
 * or 2 from those settings (a track not set answers 0 bytes). Without them no card is swiped.
 */
package standin.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class MagStripeServer extends Binder {
    static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IMagneticStripeCardReader";
    IBinder listener;

    static String track(int index) {
        return DeviceServer.setting("track" + (index + 1), null);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            listener = data.readStrongBinder();
            reply.writeInt(0);
        } else if (code == 2) {
            listener = null;
            reply.writeInt(0);
        } else if (code == 3) {
            IBinder swipe = data.readStrongBinder();
            if (track(0) != null || track(1) != null || track(2) != null) {
                DeviceServer.answer(swipe, "com.calsadex.sdk.device.aidl.IOnMagneticStripeListener", 300,
                        p -> p.writeInt(0));
            }
        } else {
            String track = track(data.readInt());
            byte[] buffer = new byte[data.readInt()];
            byte[] bytes = track == null ? new byte[0] : track.getBytes();
            int n = Math.min(bytes.length, buffer.length);
            System.arraycopy(bytes, 0, buffer, 0, n);
            reply.writeInt(n);
            reply.writeByteArray(buffer);
        }
        return true;
    }
}
