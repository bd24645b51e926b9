package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.device.SmartCardReader;

/**
 * Binder stub for card insert/remove events. Subclasses must be SmartCardReader.CardHelper,
 * because transaction 1 casts this to that type.
 */
public abstract class SmartCardReaderListenerStub extends Binder implements IInterface {
   public SmartCardReaderListenerStub() {
      this.attachInterface(this, "com.calsadex.sdk.device.aidl.ISmartCardReaderListener");
   }

   public IBinder asBinder() {
      return this;
   }

   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Binder's INTERFACE_TRANSACTION code is answered with the descriptor
      // string.
      if (code == INTERFACE_TRANSACTION) {
         reply.writeString("com.calsadex.sdk.device.aidl.ISmartCardReaderListener");
         return true;
      } else if(code == 1) {
         data.enforceInterface("com.calsadex.sdk.device.aidl.ISmartCardReaderListener");
         int cardId = data.readInt();
         int state = data.readInt();
         // Wake up the client waiting on the slot whose card was inserted or removed.
         SmartCardReader.CardHelper listener = (SmartCardReader.CardHelper) this;
         Log.e(listener.reader.tag, String.format("SmartCard Notify:%d,%d", cardId, state));
         // Holds the reader lock while looking up sessions, so a slot cannot be opened or
         // closed during the lookup.
         synchronized (listener.reader) {
            SmartCardReader reader = listener.reader;
            SmartCardReader.CardSession client = reader.sessions.get(cardId);
            if (client == null) {
               Log.e(listener.reader.tag, "no client opened slot " + cardId);
            } else if (state == 0) {
               Log.w(listener.reader.tag, "card " + cardId + " is inserted");
               // notifyAll requires the client's monitor. Insert and remove both wake the waiter,
               // which has to check the card state itself. Any other state value wakes no one.
               synchronized (client) {
                  client.notifyAll();
               }
            } else if (state == 1) {
               Log.w(listener.reader.tag, "card " + cardId + " is removed");
               synchronized (client) {
                  client.notifyAll();
               }
            }
         }
         // The reply is always success with 0, even when no client had opened the slot.
         reply.writeNoException();
         reply.writeInt(0);
         return true;
      } else {
         return super.onTransact(code, data, reply, flags);
      }
   }
}
