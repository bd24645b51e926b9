/*
 * Runnable that carries one result code to a track processor; posting it to a handler makes
 * processTrack run on that handler's thread.
 */
package app.device;

import app.pos.TrackProcessor;

public final class CardReaderResultPoster implements Runnable
{
    public final TrackProcessor callback;
    public final int resultCode;

    public CardReaderResultPoster(TrackProcessor callback, int result)
    {
        this.callback = callback;
        resultCode = result;
    }

    @Override
    public final void run()
    {
        callback.processTrack(resultCode);
    }
}
