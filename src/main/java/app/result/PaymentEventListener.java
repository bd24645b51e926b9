/*
 * Maps payment outcomes to an activity result. Each callback copies its fields as string extras
 * onto the activity's shared intent, sets a result code and finishes the activity. Success and
 * failure use the same extra keys, and failure adds "errorDescription", so a caller can read both
 * with one set of names. Initialization failure and cancellation send only reserveNumber and
 * maskedPan, plus "message" for initialization failure.
 */
package app.result;

import android.app.Activity;

import ir.selritix.pmdinterface.MainActivity;

import app.pos.PaymentCallback;

public final class PaymentEventListener implements PaymentCallback {

    public final MainActivity activity;

    public PaymentEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaymentSucceed( String terminalNo,  String merchantId,  String posSerial,  String reserveNumber, String traceNumber,  String RRN,  String ref,  String amount,  String txnDate,  String txnTime, String maskedPan) {
        activity.intent.putExtra("terminalNo", terminalNo);
        activity.intent.putExtra("merchantId", merchantId);
        activity.intent.putExtra("posSerial", posSerial);
        activity.intent.putExtra("reserveNumber", reserveNumber);
        activity.intent.putExtra("traceNumber", traceNumber);
        activity.intent.putExtra("RRN", RRN);
        activity.intent.putExtra("ref", ref);
        activity.intent.putExtra("amount", amount);
        activity.intent.putExtra("txnDate", txnDate);
        activity.intent.putExtra("txnTime", txnTime);
        activity.intent.putExtra("maskedPan", maskedPan);
        // Success is reported with RESULT_CANCELED (0), not RESULT_OK, so a caller must match on 0
        // to detect a successful payment.
        activity.setResult(Activity.RESULT_CANCELED, activity.intent);
        activity.finish();

    }

    /**
     * Uses code -3 so the caller can tell it apart from RESULT_OK (-1), RESULT_CANCELED (0) and -2
     * for a cancelled payment.
     */
    @Override
    public final void onPaymentFailed( String errorDescription,  String terminalNo,  String merchantId,  String posSerial,  String reserveNumber, String traceNumber,  String RRN,  String ref,  String amount,  String txnDate,  String txnTime, String maskedPan) {
        activity.intent.putExtra("errorDescription", errorDescription);
        activity.intent.putExtra("terminalNo", terminalNo);
        activity.intent.putExtra("merchantId", merchantId);
        activity.intent.putExtra("posSerial", posSerial);
        activity.intent.putExtra("reserveNumber", reserveNumber);
        activity.intent.putExtra("traceNumber", traceNumber);
        activity.intent.putExtra("RRN", RRN);
        activity.intent.putExtra("ref", ref);
        activity.intent.putExtra("amount", amount);
        activity.intent.putExtra("txnDate", txnDate);
        activity.intent.putExtra("txnTime", txnTime);
        activity.intent.putExtra("maskedPan", maskedPan);
        activity.setResult(-3, activity.intent);
        activity.finish();
    }

    @Override
    public final void onPaymentInitializationFailed(String resultMessage, String reserveNumber, String maskedPan) {
        activity.intent.putExtra("reserveNumber", reserveNumber);
        activity.intent.putExtra("maskedPan", maskedPan);
        activity.intent.putExtra("message", resultMessage);
        // Initialization failure is reported with RESULT_OK (-1), and its text goes under
        // "message" rather than "errorDescription".
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }


    @Override
    public final void onPaymentCancelled(String reserveNumber, String maskedPan) {
        activity.intent.putExtra("reserveNumber", reserveNumber);
        activity.intent.putExtra("maskedPan", maskedPan);
        // Code -2 marks cancellation, and the caller gets only the reservation number and masked
        // PAN.
        activity.setResult(-2, activity.intent);
        activity.finish();
    }
}
