package app.providers.sayan;

/**
 * Callback target of the sayan receiver.
 */
public interface PaymentCallbackHolderSayan {
}
