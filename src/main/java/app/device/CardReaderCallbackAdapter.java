/*
 * Binder callback for swipe results. Each result is reposted through the owner's main-thread
 * handler, so the track processor runs on the main looper and not on the binder thread.
 */
package app.device;

import aidl.OnMagneticStripeListener;
import app.pos.TrackProcessor;

public final class CardReaderCallbackAdapter extends OnMagneticStripeListener.Stub
{
    public final CardReaderDevice owner;
    public final TrackProcessor callback;

    @Override
    public final void onSwipe(int result)
    {
        // A new poster is created for each result, so back-to-back swipes each reach processTrack
        // with their own code.
        owner.mainHandler.post(new CardReaderResultPoster(callback, result));
    }

    public CardReaderCallbackAdapter(CardReaderDevice owner, TrackProcessor callback)
    {
        super();
        this.owner = owner;
        this.callback = callback;
    }
}
