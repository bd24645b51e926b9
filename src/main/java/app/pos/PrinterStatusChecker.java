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
        CardData configurationReadiness = PosLauncher.readiness.getCardData();
        this.printerService = configurationReadiness;
        // A negative open() result is reported as -2000. On success the result callback runs
        // before listening starts.
        if (configurationReadiness.open() < 0) {
            error.invoke(-2000);
        } else {
            result.invoke();
            CardData.CardEventListener cardEventListener = new CardData.CardEventListener() {
            };
            this.printerService.startListening(cardEventListener);
        }
    }
}
