/*
 * Bridges a terminal app's result broadcasts to either a payment listener or an inquiry screen.
 * onReceive reads all known extras into locals with empty-string defaults, logs the action, and
 * then serves paymentTarget if it is set, otherwise inquiryTarget. Payments go to the four
 * PaymentEventListener methods. An inquiry success or failure is written into the result intent of
 * the object behind inquiryTarget, which is then finished with code 0 or -3, while an inquiry
 * initialization failure goes to onInquiryError.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.selritix.pmdinterface.MainActivity.InquiryHandler;

import java.util.Objects;

import app.result.PaymentEventListener;

import app.pos.ErrorToastListener;
import app.pos.MultiCallbackAdapter;

import app.providers.mehrana.MehranaCallbackBase;
import app.providers.mehrana.MehranaInquiryTarget;

/**
 * Receives the results the mehrana terminal app broadcasts.
 */
public class SDKManager {
    public static class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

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
            // Read from the "requestId" extra; a successful inquiry returns it under the key
            // reserveNumber.
            String requestId = "";
            String RRN = "";
            String amount = "";

            // Kept as an int because onInquiryError takes the numeric code; an absent extra leaves
            // 0.
            int errorCode = 0;

            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");

            if (intent.hasExtra("merchantId"))
                merchantId = intent.getExtras().getString("merchantId", "");

            if (intent.hasExtra("merchantNameFa"))
                intent.getExtras().getString("merchantNameFa", "");

            if (intent.hasExtra("merchantNameEn"))
                intent.getExtras().getString("merchantNameEn", "");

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

            if (intent.hasExtra("requestId"))
                requestId = intent.getExtras().getString("requestId", "");

            if (intent.hasExtra("rrn"))
                RRN = intent.getExtras().getString("rrn", "");

            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");

            if (intent.hasExtra("errorCode"))
                errorCode = intent.getExtras().getInt("errorCode", 0);

            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");

            if (intent.hasExtra("panHash"))
                intent.getExtras().getString("panHash", "");

            if (intent.hasExtra("appVersion"))
                intent.getExtras().getString("appVersion", "");

            // Logged for every broadcast before any target check, including actions that no branch
            // handles.
            Log.e("ContentValues", "onReceive: " + intent.getAction());

            // paymentTarget wins: if both statics are set, inquiry actions match none of the four
            // payment actions below and are dropped. Example: with both set and action
            // onInquirySucceed, there is no call and no finish.
            if (paymentTarget != null) {

                // The casts require paymentTarget to be a MultiCallbackAdapter whose listener is a
                // PaymentEventListener; Objects.equals lets a null action fall through all
                // branches.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentSucceed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) paymentTarget).listener).onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentInitializationFailed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) paymentTarget).listener).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentFailed"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) paymentTarget).listener).onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, RRN, ref, amount, txnDate, txnTime, maskedPan);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onPaymentCancelled"))
                    ((PaymentEventListener) ((MultiCallbackAdapter) paymentTarget).listener).onPaymentCancelled(reserveNumber, maskedPan);

            } else if (inquiryTarget != null) {

                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquirySucceed")) {

                    // inquiryTarget must be an ErrorToastListener whose host is an InquiryHandler;
                    // outer.outer owns the intent that carries the result back, along with
                    // setResult and finish.
                    InquiryHandler outer = (InquiryHandler) ((ErrorToastListener) inquiryTarget).host;
                    outer.outer.intent.putExtra("terminalNo", terminalNo);
                    outer.outer.intent.putExtra("merchantId", merchantId);
                    outer.outer.intent.putExtra("posSerial", posSerial);
                    // Fields are renamed on the way out: requestId becomes reserveNumber and ref
                    // becomes traceNumber. Example: requestId "42" and ref "7" give result extras
                    // reserveNumber "42" and traceNumber "7".
                    outer.outer.intent.putExtra("reserveNumber", requestId);
                    outer.outer.intent.putExtra("traceNumber", ref);
                    outer.outer.intent.putExtra("RRN", RRN);
                    outer.outer.intent.putExtra("amount", amount);
                    outer.outer.intent.putExtra("txnDate", txnDate);
                    outer.outer.intent.putExtra("txnTime", txnTime);
                    outer.outer.intent.putExtra("maskedPan", maskedPan);

                    // setResult must come before finish so the caller receives the code and
                    // intent; the caller tells success (0) from failure (-3) by this code.
                    outer.outer.setResult(0, outer.outer.intent);
                    outer.outer.finish();
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryInitializationFailed"))
                    ((ErrorToastListener) inquiryTarget).onInquiryError(errorCode, errorDescription);

                else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.mehrana.rahyab.onInquiryFailed")) {
                    InquiryHandler outer = (InquiryHandler) ((ErrorToastListener) inquiryTarget).host;
                    // A failed inquiry returns the error text and four identifiers from the
                    // broadcast, with reserveNumber taken from the reserveNumber extra rather than
                    // from requestId.
                    outer.outer.intent.putExtra("errorDescription", errorDescription);

                    outer.outer.intent.putExtra("terminalNo", terminalNo);
                    outer.outer.intent.putExtra("merchantId", merchantId);
                    outer.outer.intent.putExtra("posSerial", posSerial);
                    outer.outer.intent.putExtra("reserveNumber", reserveNumber);

                    outer.outer.setResult(-3, outer.outer.intent);
                    outer.outer.finish();
                }
            }
        }

        /**
         * Static targets shared by every receiver instance; at most one is served per broadcast,
         * checked in the order paymentTarget, then inquiryTarget.
         */
        public static MehranaCallbackBase paymentTarget;
        public static MehranaInquiryTarget inquiryTarget;
    }
}
