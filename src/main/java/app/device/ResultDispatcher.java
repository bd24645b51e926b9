/*
 * Hands a scan result to a CallbackPair on whichever thread runs it. A non-negative code sends the
 * payload as a string to the primary callback, and a negative code goes to the secondary callback.
 * The listener must be a CallbackPair, since run casts it.
 */
package app.device;

import app.pos.CallbackPair;
import app.reader.ReaderCallbackBase;

public final class ResultDispatcher implements Runnable {
    public final ReaderCallbackBase.ReaderCallbackProxy callback;
    public final int resultCode;
    public final byte[] data;

    public ResultDispatcher(ReaderCallbackBase.ReaderCallbackProxy readerCallbackProxy, int i, byte[] bArr) {
        this.callback = readerCallbackProxy;
        this.resultCode = i;
        this.data = bArr;
    }

    @Override
    public final void run() {
        ReaderCallbackBase.ReaderCallbackProxy readerCallbackProxy = this.callback;
        int i = this.resultCode;
        byte[] bArr = this.data;
        // An empty payload is reported as no data
        if (bArr != null && bArr.length == 0) {
            bArr = null;
        }
        CallbackPair callbackPair = (CallbackPair) readerCallbackProxy;
        if (i >= 0) {
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            callbackPair.primary.invoke(bArr != null ? new String(bArr) : null);
        } else {
            callbackPair.secondary.invoke(i);
        }
    }
}
