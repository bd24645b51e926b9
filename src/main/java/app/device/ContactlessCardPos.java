/*
 * Adapts a remote contactless card reader to the CardData interface, resolving it from the device
 * binder for the inherited type. The int-returning methods each forward a reader call and map any
 * exception to -1. startListening registers one reused StatusCallback and moves the inherited
 * state to 240 on success. getCardRecord, synchronized on this object, hides the stored record
 * whenever that state is 242. startPolling hands a ReaderCallback to the reader and, if the call
 * fails, posts a -1 CardInfoRunnable to the main thread.
 */
package app.device;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import aidl.ContactlessCardReader;
import aidl.ContactlessCardReaderListener;
import card.CardData;

public final class ContactlessCardPos extends CardData {
    /**
     * Log tag, which resolves to "CPosContactlessCardPos".
     */
    public String tag = "CPos" + ContactlessCardPos.class.getSimpleName();
    public CardData.CardRecord cardInfo;
    public int lastCardType = -1;
    public ContactlessCardReader reader;
    public StatusCallback statusCallback = null;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ContactlessCardPos(DeviceContext deviceContext) {
        // type comes from CardData; a null binder leaves reader null and every call falls
        // into its catch.
        IBinder deviceBinder = deviceContext.getDeviceBinder(this.type);
        ContactlessCardReader asInterface;
        if (deviceBinder == null) {
            asInterface = null;
        } else {
            IInterface queryLocalInterface = deviceBinder.queryLocalInterface("com.calsadex.sdk.device.aidl.IContactlessCardReader");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ContactlessCardReader)) {
                asInterface = (ContactlessCardReader) queryLocalInterface;
            } else {
                asInterface = new ContactlessCardReader.Stub.Proxy(deviceBinder);
            }
        }
        this.reader = asInterface;
    }

    @Override
    public final int close() {
        try {
            return this.reader.close();
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public final int getStatus() {
        try {
            // Status here is the value the reader returns from getCardType.
            return this.reader.getCardType();
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public final CardData.CardRecord getCardRecord() {
        synchronized (this) {
            if (this.state == 242) {
                return null;
            }
            return this.cardInfo;
        }
    }

    @Override
    public final int getCardType() {
        // The two one-element arrays are out-parameters for getCardInfo; their contents are
        // dropped and only its return value is passed back.
        int[] iArr = new int[1];
        int[] iArr2 = new int[1];
        try {
            return this.reader.getCardInfo(iArr, iArr2);
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override
    public final void startPolling(CardData.CardEventListener cardEventListener) {
        try {
            this.reader.startPolling(new ReaderCallback(this, cardEventListener));
        } catch (RemoteException e) {
            e.printStackTrace();
            // The listener is told of the failure as a search result of -1.
            this.handler.post(new CardInfoRunnable(cardEventListener, 0, -1));
        }
    }

    @Override
    public final int startListening() {
        // The listener is created once and reused, so repeated calls register the same object.
        if (this.statusCallback == null) {
            this.statusCallback = new StatusCallback();
        }
        try {
            // cancelled is cleared before registration, so it stays false even when registration
            // fails and state is left as it was.
            this.cancelled = false;
            int registerListener = this.reader.registerListener(this.statusCallback);
            // Any non-negative registration result counts as success and sets state to 240; a
            // negative result is returned without changing state.
            if (registerListener >= 0) {
                this.state = 240;
            }
            return registerListener;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.tag, "" + e.getMessage());
            return -1;
        }
    }

    @Override
    public final int readAtr(byte[] bArr) {
        try {
            return this.reader.transceive(bArr);
        } catch (Exception unused) {
            return -1;
        }
    }

    // Card event listener; the stub stores each reported card on this reader.
    public final class StatusCallback extends ContactlessCardReaderListener.Stub {
        public final ContactlessCardPos reader = ContactlessCardPos.this;
    }
}
