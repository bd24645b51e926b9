package app.pos;

import app.reader.ReaderCallbackBase;

public final class CallbackHolder {

    public ReaderCallbackBase callback;

    {
        // Every new holder starts with the default context's instance, before any constructor body
        // runs.
        callback = DeviceContext.defaultContext.getInstance();
    }

}
