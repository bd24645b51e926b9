/*
 * Turns the result broadcasts of a terminal payment app into calls on the app's payment listener.
 * onReceive starts every field as an empty string and copies in the extras it finds. Unless
 * txnType is 5, it then matches the intent action against four fixed actions and calls the
 * matching PaymentEventListener method. The listener is reached through the static
 * paymentCallbackTarget, cast to MultiCallbackAdapter; while that field is null every broadcast is
 * read and then dropped.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import app.result.PaymentEventListener;

import app.pos.MultiCallbackAdapter;

import app.providers.irankish.IrankishCallbackTarget;

/**
 * Receives the results the irankish terminal app broadcasts.
 */
public class SDKManager {
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Writes no field, so each broadcast is handled from its own extras alone.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Stays 0 when the extra is absent, and an extra that is present but not an int reads
            // as -1; either way the payment path below is taken, as only 5 is treated apart.
            int txnType = 0;
            // Defaults of "" mean a missing extra reaches the listener as an empty string;
            // getString with a default also returns "" for a null value, so no null is passed on.
            String terminalNo = "";
            String merchantId = "";

            String posSerial = "";
            String ref = "";
            String maskedPan = "";

            String errorDescription = "";
            String txnDate = "";
            String txnTime = "";

            String reserveNumber = "";
            String traceNumber = "";
            String RRN = "";
            String amount = "";


            if (intent.hasExtra("txnType"))
                txnType = intent.getExtras().getInt("txnType", -1);


            // With txnType 5 only the multiplexing extras are touched and the method returns
            // without calling the listener, whatever the action.
            if (txnType == 5) {
                if (intent.hasExtra("multiplexingType"))
                    intent.getExtras().getString("multiplexingType", "");

                if (intent.hasExtra("multiplexingData"))
                    intent.getExtras().getString("multiplexingData", "");
            }

            if (txnType != 5) {

                if (intent.hasExtra("terminalNo"))
                    terminalNo = intent.getExtras().getString("terminalNo", "");

                if (intent.hasExtra("merchantId"))
                    merchantId = intent.getExtras().getString("merchantId", "");

                if (intent.hasExtra("posSerial"))
                    posSerial = intent.getExtras().getString("posSerial", "");

                if (intent.hasExtra("ref"))
                    ref = intent.getExtras().getString("ref", "");

                if (intent.hasExtra("maskedPan"))
                    maskedPan = intent.getExtras().getString("maskedPan", "");

                if (intent.hasExtra("txnDate"))
                    txnDate = intent.getExtras().getString("txnDate", "");

                if (intent.hasExtra("txnTime"))
                    txnTime = intent.getExtras().getString("txnTime", "");

                if (intent.hasExtra("reserveNumber"))
                    reserveNumber = intent.getExtras().getString("reserveNumber", "");

                if (intent.hasExtra("traceNumber"))
                    traceNumber = intent.getExtras().getString("traceNumber", "");

                // The extra is keyed in lower case as "rrn" and is forwarded as the RRN argument.
                if (intent.hasExtra("rrn"))
                    RRN = intent.getExtras().getString("rrn", "");

                if (intent.hasExtra("amount"))
                    amount = intent.getExtras().getString("amount", "");

                if (intent.hasExtra("errorCode"))
                    intent.getExtras().getInt("errorCode", 0);

                if (intent.hasExtra("errorDescription"))
                    errorDescription = intent.getExtras().getString("errorDescription", "");

                if (intent.hasExtra("panHash"))
                    intent.getExtras().getString("panHash", "");

                if (intent.hasExtra("billId"))
                    intent.getExtras().getString("billId", "");

                if (intent.hasExtra("merchantNameFa"))
                    intent.getExtras().getString("merchantNameFa", "");

                if (intent.hasExtra("appVersion"))
                    intent.getExtras().getString("appVersion", "");


                if (paymentCallbackTarget != null) {

                    // Actions are compared with Objects.equals, so a null or unknown action
                    // matches nothing and no call is made. They use the rahpos prefix, not this
                    // package's name, so the sender must broadcast exactly these strings. The
                    // target must be a MultiCallbackAdapter whose listener is a
                    // PaymentEventListener, or the casts throw ClassCastException.
                    if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed"))
                        ((PaymentEventListener) ((MultiCallbackAdapter) paymentCallbackTarget).listener).onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                    else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed"))
                        ((PaymentEventListener) ((MultiCallbackAdapter) paymentCallbackTarget).listener).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);

                    else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed"))
                        ((PaymentEventListener) ((MultiCallbackAdapter) paymentCallbackTarget).listener).onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                    else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled"))
                        ((PaymentEventListener) ((MultiCallbackAdapter) paymentCallbackTarget).listener).onPaymentCancelled(reserveNumber, maskedPan);

                }
            }
        }

        /**
         * Static, so one target serves every receiver instance; it must be set before the terminal
         * answers or the result is not delivered.
         */
        public static IrankishCallbackTarget paymentCallbackTarget;
    }
}
