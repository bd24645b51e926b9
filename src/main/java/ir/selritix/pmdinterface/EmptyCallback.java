/*
 * A no-op Callback: invoke ignores all of its arguments, and startNfcRead passes it to the reader.
 */
package ir.selritix.pmdinterface;

import app.pos.Callback;

public final class EmptyCallback implements Callback {

    @Override
    public final void invoke(Object... args) {

    }
}
