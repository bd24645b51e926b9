/*
 * Receives magnetic stripe swipe callbacks from the remote reader and reposts each track value to
 * the host's mainHandler, so TrackProcessor runs on that handler's thread instead of the binder
 * thread.
 */
package app.device;

import app.pos.TrackProcessor;

import aidl.OnMagneticStripeListener;

public final class ProgressCallback extends OnMagneticStripeListener.Stub {
    public final TrackProcessor listener;
    public final CardReaderDevice host;

    public ProgressCallback(CardReaderDevice host, TrackProcessor listener) {
        super();
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onSwipe(int track) {
        host.mainHandler.post(new NotifyTask(listener, track));
    }
}
