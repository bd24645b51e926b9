package app.pos;

import card.CardData;

/**
 * Opens the card service from PosLauncher.readiness and reports whether it opened.
 */
public final class PrinterStatusChecker {
    public static volatile PrinterStatusChecker instance;
    public String lastError = "";
    public CardData printerService;

    public final void checkPrinter(Callback result, Callback noPaper, Callback error) {
        CardData configurationReadiness = PosLauncher.readiness.getContactlessReader();
        this.printerService = configurationReadiness;
        // A negative result from opening the reader (startListening) is reported as -2000. On
        // success the result callback runs before polling starts.
        if (configurationReadiness.startListening() < 0) {
            error.invoke(-2000);
        } else {
            result.invoke();
            CardData.CardEventListener cardEventListener = new ContactlessCardTaskCallback(this, noPaper, error);
            this.printerService.startPolling(cardEventListener);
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
