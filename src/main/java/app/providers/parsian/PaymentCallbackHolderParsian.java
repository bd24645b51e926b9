package app.providers.parsian;

/**
 * Callback target of the parsian receiver.
 */
public interface PaymentCallbackHolderParsian {
}
