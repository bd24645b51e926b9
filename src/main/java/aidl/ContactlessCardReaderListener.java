/*
 * Binder stub the contactless reader service calls on a card event. Transaction 1 reads a card
 * type and an id buffer and stores them in the owning ContactlessCardPos while holding that
 * reader's monitor. It then calls notifyAll so a thread waiting on the reader can pick up the
 * result, and finally replies with 0.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.device.ContactlessCardPos;
import card.CardData;

/**
 * Subclasses must be ContactlessCardPos.StatusCallback, because transaction 1 casts this to reach
 * the reader.
 */
public interface ContactlessCardReaderListener extends IInterface {
    abstract class Stub extends Binder implements ContactlessCardReaderListener {
        public Stub() {
            // Attaching under the descriptor lets a same-process caller get this object directly
            // from queryLocalInterface.
            attachInterface(this, "com.calsadex.sdk.device.aidl.IContactlessCardReaderListener");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.calsadex.sdk.device.aidl.IContactlessCardReaderListener");
                    return true;

                case 1: {
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IContactlessCardReaderListener");
                    // Arguments are read in the order the service writes them: the int card type
                    // first, then the byte buffer.
                    int cardType = data.readInt();
                    byte[] id = data.createByteArray();
                    ContactlessCardPos.StatusCallback listener = (ContactlessCardPos.StatusCallback) this;
                    // Updates the reader's state under its monitor and then calls notifyAll there,
                    // so a thread waiting on the reader sees lastCardType and cardInfo together.
                    synchronized (listener.reader) {
                        try {
                            ContactlessCardPos reader = listener.reader;
                            reader.lastCardType = cardType;
                            Log.e(reader.tag, "mCardEvent:" + listener.reader.lastCardType);
                            // The first three bytes are a header; the rest is kept as card data.
                            if (id.length > 3) {
                                // cardInfo is replaced only when the buffer has more than three
                                // bytes, and otherwise keeps its previous value. For example, a
                                // 10-byte buffer gives a 7-byte data array copied from index 3.
                                listener.reader.cardInfo = new CardData.CardRecord();
                                int length = id.length - 3;
                                // The assignment inside the call creates the array and stores it
                                // in cardInfo.data before the copy fills it.
                                System.arraycopy(id, 3, listener.reader.cardInfo.data = new byte[length], 0, length);
                            }
                            listener.reader.notifyAll();
                        } catch (Exception e) {
                            // A null buffer or any other exception inside the block is only
                            // logged, and notifyAll is skipped when it is thrown before that call.
                            Log.e(listener.reader.tag, " " + e.getMessage());
                        }
                    }
                    // The reply always reports success with 0, even when the block above logged an
                    // exception.
                    reply.writeNoException();
                    reply.writeInt(0);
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
