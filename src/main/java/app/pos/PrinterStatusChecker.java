package app.pos;

import card.CardData;

/**
 * Opens the card service from PosLauncher.readiness and reports whether it opened.
 */
public final class PrinterStatusChecker {
    public static volatile PrinterStatusChecker instance;
    public String cardData = "";
    public CardData cardDevice;

    public final void startSearch(Callback opened, Callback cardFound, Callback error) {
        cardDevice = PosLauncher.readiness.getContactlessReader();
        // A negative result from opening the reader (startListening) is reported as -2000. On
        // success the opened callback runs before polling starts.
        if (cardDevice.startListening() < 0) {
            error.invoke(-2000);
        } else {
            opened.invoke();
            cardDevice.startPolling(new ContactlessCardTaskCallback(this, cardFound, error));
        }
    }

    /**
     * Listener of one card search; CardInfoRunnable reads the card through owner and then calls
     * successCallback, or errorCallback with the result code.
     */
    public static final class ContactlessCardTaskCallback implements CardData.CardEventListener {
        public final PrinterStatusChecker owner;
        public final Callback successCallback;
        public final Callback errorCallback;

        public ContactlessCardTaskCallback(PrinterStatusChecker owner, Callback successCallback, Callback errorCallback) {
            this.owner = owner;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }
    }
}
