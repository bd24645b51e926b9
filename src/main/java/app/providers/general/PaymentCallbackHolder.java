package app.providers.general;

/**
 * Callback target of the navaco receiver.
 */
public interface PaymentCallbackHolder {

    /** The terminal app could not start the payment. */
    void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash);
}
