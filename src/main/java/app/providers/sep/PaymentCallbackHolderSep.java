package app.providers.sep;

/**
 * Callback target of the sep receiver.
 */
public interface PaymentCallbackHolderSep {
}
