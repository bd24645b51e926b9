/*
 * Runnable that holds one track value and passes it to TrackProcessor.processTrack when run, so a
 * swipe result can be posted to a Handler.
 */
package app.device;

import app.pos.TrackProcessor;

public final class NotifyTask implements Runnable {
    public final TrackProcessor listener;
    public final int track;

    public NotifyTask(TrackProcessor listener, int track) {
        this.listener = listener;
        this.track = track;
    }

    @Override
    public final void run() {
        listener.processTrack(track);
    }
}
