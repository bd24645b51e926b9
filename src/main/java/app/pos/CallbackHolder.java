package app.pos;

import app.reader.ReaderCallbackBase;

public final class CallbackHolder {

    public ReaderCallbackBase device;

    {
        // Every new holder starts with the readiness fragment's barcode device (type 24), before
        // any constructor body runs.
        device = PosLauncher.readiness.getBarcodeReader();
    }

}
