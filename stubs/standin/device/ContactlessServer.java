/*
 * Stand-in for the device's contactless card reader (IContactlessCardReader: 1 registerListener,
 * 2 close, 5 transceive, 9 getCardInfo, 17 startPolling), used by the start command
 * and the tests. When polling starts, the card of setting standin.cardUid (hex) is presented: the
 * registered IContactlessCardReaderListener gets its type (standin.cardType, default 2: Mifare
 * Classic 1K) and its data (3 header bytes, ATQA, SAK, the UID), then the polling
 * IOnContactlessCardReaderListener gets
 * result 0. Without standin.cardUid no card is presented. transceive answers the ATR of setting
 * standin.cardAtr (hex, default none).
 */
package standin.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ContactlessServer extends Binder {
    static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IContactlessCardReader";
    IBinder cardListener;

    static int cardType() {
        return Integer.parseInt(DeviceServer.setting("cardType", "2"));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 5 && code != 9 && code != 17) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            cardListener = data.readStrongBinder();
            reply.writeNoException();
            reply.writeInt(0);
        } else if (code == 2) {
            cardListener = null;
            reply.writeNoException();
            reply.writeInt(0);
        } else if (code == 5) {
            byte[] buffer = data.createByteArray();
            byte[] atr = DeviceServer.hex(DeviceServer.setting("cardAtr", ""));
            int n = Math.min(atr.length, buffer.length);
            System.arraycopy(atr, 0, buffer, 0, n);
            reply.writeNoException();
            reply.writeInt(n);
            reply.writeByteArray(buffer);
        } else if (code == 9) {
            int[] cardNo = new int[data.readInt()];
            int[] type = new int[data.readInt()];
            if (type.length > 0) {
                type[0] = cardType();
            }
            reply.writeNoException();
            reply.writeInt(cardType());
            reply.writeIntArray(cardNo);
            reply.writeIntArray(type);
        } else {
            data.readInt();
            data.readInt();
            data.readInt();
            IBinder listener = data.readStrongBinder();
            reply.writeNoException();
            String uid = DeviceServer.setting("cardUid", null);
            if (uid != null) {
                byte[] id = DeviceServer.hex(uid);
                // 3 header bytes (0, type, length), then ATQA (double size for a 7-byte UID) and
                // SAK of the card type, then the UID.
                final byte[] record = new byte[id.length + 6];
                record[1] = (byte) cardType();
                record[2] = (byte) (id.length + 3);
                record[4] = (byte) (id.length > 4 ? 0x44 : 0x04);
                record[5] = (byte) (cardType() == 1 ? 0x09 : cardType() == 2 ? 0x08 : cardType() == 3 ? 0x18
                        : cardType() == 4 || cardType() == 5 ? 0x00 : 0x20);
                System.arraycopy(id, 0, record, 6, id.length);
                DeviceServer.answer(cardListener, "com.calsadex.sdk.device.aidl.IContactlessCardReaderListener", 300, p -> {
                    p.writeInt(cardType());
                    p.writeByteArray(record);
                });
                DeviceServer.answer(listener, "com.calsadex.sdk.device.aidl.IOnContactlessCardReaderListener", 300, p -> {
                    p.writeInt(0);
                    p.writeInt(0);
                });
            }
        }
        return true;
    }
}
