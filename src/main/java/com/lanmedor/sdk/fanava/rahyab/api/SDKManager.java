/*
 * Turns payment-result broadcasts into calls on a PaymentEventListener. CallbackReceiver.onReceive
 * copies the known extras into local strings, each starting empty when the extra is absent. It
 * then picks one listener method by the intent's exact action and passes the subset of values that
 * method takes. The listener is reached through the static callbackTarget, which must be set
 * before a broadcast arrives; while it is null, a broadcast is only logged and then dropped.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

import app.result.PaymentEventListener;

import app.providers.common.CallbackBase;

import app.pos.MultiCallbackAdapter;

/**
 * Receives the results the payonepos (code 1) and airik (code 10) terminal apps broadcast under
 * the rahpos prefix.
 */
public class SDKManager {
    public static class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Fanava_CallbackReceiver", "onReceive: ");

            // Every value starts as an empty string, so the listener receives "" rather than null
            // for any field the sender left out.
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

            // Each read is guarded by hasExtra, and the getString default also covers a key that
            // is present with a null value, so none of these locals ever becomes null.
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

            if (intent.hasExtra("panHash"))
                intent.getExtras().getString("panHash", "");

            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");

            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");

            if (intent.hasExtra("reserveNumber"))
                reserveNumber = intent.getExtras().getString("reserveNumber", "");

            if (intent.hasExtra("traceNumber"))
                traceNumber = intent.getExtras().getString("traceNumber", "");

            // The rrn extra is stored in RRN, which the success and failure calls take between
            // traceNumber and ref.
            if (intent.hasExtra("rrn"))
                RRN = intent.getExtras().getString("rrn", "");

            // The amount arrives as a string and is passed on as is, without parsing, so its
            // format is whatever the sender used.
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");

            if (intent.hasExtra("errorCode"))
                intent.getExtras().getInt("errorCode", 0);

            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");

            if (intent.hasExtra("status"))
                intent.getExtras().getInt("status", 0);

            if (intent.hasExtra("status_desc"))
                intent.getExtras().getString("status_desc", "");

            if (intent.hasExtra("merchantNameFa"))
                intent.getExtras().getString("merchantNameFa", "");

            if (intent.hasExtra("reference_token"))
                intent.getExtras().getString("reference_token", "");

            if (intent.hasExtra("appVersion"))
                intent.getExtras().getString("appVersion", "");

            Log.d("Fanava_CallbackReceiver", "onReceive: " + intent.getAction());
            // With no target set, nothing is called and the result is lost, because the receiver
            // keeps no copy of it.
            if (callbackTarget != null) {
                Log.d("______CallbackReceiver", "paymentCallback: ");
                // Actions are compared with Objects.equals, so a null or unknown action matches no
                // branch and no method is called. callbackTarget must be a MultiCallbackAdapter
                // whose listener is a PaymentEventListener, or the casts throw. The
                // initialization-failed branch passes only errorDescription, reserveNumber and
                // maskedPan, and the cancelled branch passes only reserveNumber and maskedPan.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) callbackTarget).listener).onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentInitializationFailed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) callbackTarget).listener).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentFailed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) callbackTarget).listener).onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.rahpos.rahyab.onPaymentCancelled"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) callbackTarget).listener).onPaymentCancelled(reserveNumber, maskedPan);
            }
        }

        /**
         * The field is static, so every receiver instance reads the same target, and it stays set
         * until it is overwritten.
         */
        public static CallbackBase callbackTarget;
    }
}
