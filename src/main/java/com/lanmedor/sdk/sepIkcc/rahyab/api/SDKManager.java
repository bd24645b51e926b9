/*
 * Forwards a terminal app's payment result broadcasts to the app's PaymentEventListener. onReceive
 * first shows a short toast, then branches on txnType. A txnType of 5 takes only the multiplexing
 * extras; anything else reads the payment extras into final locals and, if paymentCallback is set,
 * calls the listener method matching the action. The listener is reached by casting
 * paymentCallback to MultiCallbackAdapter and taking its listener field.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Objects;

import app.result.PaymentEventListener;

import app.pos.MultiCallbackAdapter;

import app.providers.transaction.TransactionResultTarget;

/**
 * Receives the results the sepIkcc terminal app broadcasts.
 */
public class SDKManager {
    /**
     * Keeps no per-broadcast state, so each onReceive works from its own intent alone.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Static, so one target serves every receiver instance; while it is null no listener
         * method is called, though the toast still shows.
         */
        public static TransactionResultTarget paymentCallback;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shown for every broadcast, before txnType or the target is checked, so it appears
            // even when nothing is forwarded.
            Toast.makeText(context, "sep Ikcc Callback", Toast.LENGTH_SHORT).show();
            // An absent extra gives 0 and a present one that is not an int gives -1; both take the
            // payment branch, since only 5 is treated apart. Example: a broadcast with no txnType
            // and action onPaymentCancelled reaches onPaymentCancelled.
            int txnType = intent.hasExtra("txnType") ? intent.getExtras().getInt("txnType", -1) : 0;

            // Multiplexing results are read but not forwarded to the listener
            if (txnType == 5) {
                if (intent.hasExtra("multiplexingType")) {
                    intent.getExtras().getString("multiplexingType", "");
                }
                if (intent.hasExtra("multiplexingData")) {
                    intent.getExtras().getString("multiplexingData", "");
                }
            } else {
                // Each field is final and set on exactly one branch of its if, giving "" when the
                // extra is absent; getString's default also turns a null value into "".
                final String terminalNo;
                if (intent.hasExtra("terminalNo")) {
                    terminalNo = intent.getExtras().getString("terminalNo", "");
                } else {
                    terminalNo = "";
                }

                final String merchantId;
                if (intent.hasExtra("merchantId")) {
                    merchantId = intent.getExtras().getString("merchantId", "");
                } else {
                    merchantId = "";
                }

                final String posSerial;
                if (intent.hasExtra("posSerial")) {
                    posSerial = intent.getExtras().getString("posSerial", "");
                } else {
                    posSerial = "";
                }

                final String ref;
                if (intent.hasExtra("ref")) {
                    ref = intent.getExtras().getString("ref", "");
                } else {
                    ref = "";
                }

                final String maskedPan;
                if (intent.hasExtra("maskedPan")) {
                    maskedPan = intent.getExtras().getString("maskedPan", "");
                } else {
                    maskedPan = "";
                }

                final String txnDate;
                if (intent.hasExtra("txnDate")) {
                    txnDate = intent.getExtras().getString("txnDate", "");
                } else {
                    txnDate = "";
                }

                final String txnTime;
                if (intent.hasExtra("txnTime")) {
                    txnTime = intent.getExtras().getString("txnTime", "");
                } else {
                    txnTime = "";
                }

                // Read as a string; an extra of another type comes out as "" through the default.
                final String reserveNumber;
                if (intent.hasExtra("reserveNumber")) {
                    reserveNumber = intent.getExtras().getString("reserveNumber", "");
                } else {
                    reserveNumber = "";
                }

                final String traceNumber;
                if (intent.hasExtra("traceNumber")) {
                    traceNumber = intent.getExtras().getString("traceNumber", "");
                } else {
                    traceNumber = "";
                }

                // Keyed in lower case as "rrn" and passed in the RRN position of the listener
                // calls.
                final String rrn;
                if (intent.hasExtra("rrn")) {
                    rrn = intent.getExtras().getString("rrn", "");
                } else {
                    rrn = "";
                }

                // The amount arrives as a string and is passed on unchanged.
                final String amount;
                if (intent.hasExtra("amount")) {
                    amount = intent.getExtras().getString("amount", "");
                } else {
                    amount = "";
                }

                if (intent.hasExtra("errorCode")) {
                    intent.getExtras().getInt("errorCode", 0);
                }

                // Passed as the first argument of onPaymentFailed and
                // onPaymentInitializationFailed; it is "" when the terminal sends none.
                final String errorDescription;
                if (intent.hasExtra("errorDescription")) {
                    errorDescription = intent.getExtras().getString("errorDescription", "");
                } else {
                    errorDescription = "";
                }

                if (intent.hasExtra("panHash")) {
                    intent.getExtras().getString("panHash", "");
                }

                if (intent.hasExtra("status_desc")) {
                    intent.getExtras().getString("status_desc", "");
                }

                if (intent.hasExtra("status")) {
                    intent.getExtras().getInt("status", 0);
                }

                if (intent.hasExtra("billId")) {
                    intent.getExtras().getString("billId", "");
                }

                if (intent.hasExtra("paymentId")) {
                    intent.getExtras().getString("paymentId", "");
                }

                if (intent.hasExtra("merchantNameFa")) {
                    intent.getExtras().getString("merchantNameFa", "");
                }

                if (intent.hasExtra("appVersion")) {
                    intent.getExtras().getString("appVersion", "");
                }

                // Checked after all extras are read, so with no target the broadcast is parsed and
                // then dropped.
                if (paymentCallback != null) {
                    // Objects.equals lets a null or unknown action match nothing. The casts need
                    // paymentCallback to be a MultiCallbackAdapter whose listener is a
                    // PaymentEventListener, or ClassCastException is thrown from onReceive.
                    if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepIkcc.rahyab.onPaymentSucceed")) {
                        ((PaymentEventListener)((MultiCallbackAdapter) paymentCallback).listener).onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepIkcc.rahyab.onPaymentInitializationFailed")) {
                        ((PaymentEventListener)((MultiCallbackAdapter) paymentCallback).listener).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);
                    } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepIkcc.rahyab.onPaymentFailed")) {
                        ((PaymentEventListener)((MultiCallbackAdapter) paymentCallback).listener).onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                    } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepIkcc.rahyab.onPaymentCancelled")) {
                        ((PaymentEventListener)((MultiCallbackAdapter) paymentCallback).listener).onPaymentCancelled(reserveNumber, maskedPan);
                    }
                }
            }
        }
    }
}
