package card;

import app.core.DeviceCommand;

/**
 * Contactless card reader (device type 0). startListening opens the reader and registers for card
 * events; startPolling searches for a card and reports to the given listener.
 */
public abstract class CardData extends DeviceCommand {
    /**
     * Cleared each time listening starts.
     */
    public boolean cancelled;

    public CardData() {
        // Passes device type 0 to DeviceCommand, which keeps it in type.
        super(0);
    }

    /**
     * Listening clears cancelled, so a cancel made before this call does not stop the new session.
     */
    public abstract int startListening();

    public abstract void startPolling(CardEventListener listener);

    public abstract int readAtr(byte[] buffer);

    public abstract int getCardType();

    public abstract CardRecord getCardRecord();

    /**
     * Told of the result of a card search; the reader posts CardInfoRunnable with it.
     */
    public interface CardEventListener {
    }

    /**
     * The data of the card last reported by the reader.
     */
    public static class CardRecord {
        public byte[] data;
    }
}
