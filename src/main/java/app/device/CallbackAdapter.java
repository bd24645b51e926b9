package app.device;

import aidl.BarcodeListener;
import app.reader.ReaderCallbackBase;

/**
 * Pairs a card session with the reader-callback proxy it reports to, and serves as the barcode
 * listener passed to the remote scan call.
 */
public final class CallbackAdapter extends BarcodeListener.Stub {
    public final ReaderCallbackBase.ReaderCallbackProxy callback;
    public final CardSession owner;

    public CallbackAdapter(CardSession cardSession, ReaderCallbackBase.ReaderCallbackProxy readerCallbackProxy) {
        this.owner = cardSession;
        this.callback = readerCallbackProxy;
    }
}
