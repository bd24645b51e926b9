/*
 * Holds a primary and a secondary callback so a reader proxy can pass both as one object.
 */
package app.pos;

import app.reader.ReaderCallbackBase;

public final class CallbackPair implements ReaderCallbackBase.ReaderCallbackProxy {
    public final Callback secondary;
    public final Callback primary;

    public CallbackPair(Callback primaryCallback, Callback secondaryCallback) {
        primary = primaryCallback;
        secondary = secondaryCallback;
    }
}
