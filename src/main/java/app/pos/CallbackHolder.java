package app.pos;

import app.reader.ReaderCallbackBase;

public final class CallbackHolder {

    public ReaderCallbackBase callback;

    {
        // Every new holder starts with the readiness fragment's barcode device (type 24), before
        // any constructor body runs.
        callback = PosLauncher.readiness.getBarcodeReader();
    }

}
