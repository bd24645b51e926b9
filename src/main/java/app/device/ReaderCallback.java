package app.device;

import aidl.OnContactlessCardReaderListener;
import card.CardData;

/**
 * Pairs a contactless reader with the card-event listener given to startPolling, and serves as the
 * polling listener passed to the remote reader.
 */
public final class ReaderCallback extends OnContactlessCardReaderListener.Stub {
    public final CardData.CardEventListener callback;
    public final ContactlessCardPos owner;

    public ReaderCallback(ContactlessCardPos owner, CardData.CardEventListener callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
