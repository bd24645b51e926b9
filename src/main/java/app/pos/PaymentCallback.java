/*
 * Four outcome methods for a terminal purchase; every one carries reserveNumber and maskedPan, and
 * only success and failure carry the full terminal, trace, amount and timing fields.
 */
package app.pos;

/**
 * Receives the outcome of a purchase started on a terminal payment app.
 */
public interface PaymentCallback {

    void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String RRN, String ref, String amount, String txnDate, String txnTime, String maskedPan);

    /**
     * Takes the same fields as success, led by errorDescription.
     */
    void onPaymentFailed(String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String RRN, String ref, String amount, String txnDate, String txnTime, String maskedPan);

    void onPaymentInitializationFailed(String resultMessage, String reserveNumber, String maskedPan);

    void onPaymentCancelled(String reserveNumber, String maskedPan);
}
