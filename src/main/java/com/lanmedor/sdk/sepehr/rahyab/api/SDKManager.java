/*
 * CallbackReceiver turns a broadcast payment result into one call on the listener kept in the
 * static paymentCallback field. onReceive first copies each string extra into a local. An absent
 * extra becomes the empty string. It then picks the listener method from the intent action. The
 * listener is reached by casting paymentCallback to KeyedCallback and its target to
 * PaymentEventListener. If paymentCallback is null, or the action matches none of the four names,
 * the broadcast is read and then dropped.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

import app.targets.KeyedTarget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import app.pos.PaymentCallback;
import app.pos.KeyedCallback;

import app.result.PaymentEventListener;

/**
 * Receives the results the sepehr terminal app broadcasts.
 */
public class SDKManager {
    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Static, so every receiver instance the system creates for a broadcast sees the same
         * target. onReceive casts it to KeyedCallback, so storing any other KeyedTarget here makes
         * a matching broadcast throw ClassCastException.
         */
        public static KeyedTarget paymentCallback;

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String empty = "";

            final String terminalNo;
            // hasExtra guards the case where getExtras() has no mapping. getString with a default
            // of "" also yields "" when the key maps to null or to a non-String value. For
            // example, a terminalNo sent as an int comes out as "".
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

            if (intent.hasExtra("terminalNo2")) {
                intent.getExtras().getString("terminalNo2", "");
            }

            if (intent.hasExtra("merchantId2")) {
                intent.getExtras().getString("merchantId2", "");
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

            final String rrn;
            if (intent.hasExtra("rrn")) {
                rrn = intent.getExtras().getString("rrn", "");
            } else {
                rrn = "";
            }

            // Same pattern as the other extras, written as a conditional. This extra reaches only
            // the onPaymentFailed call, because the success path reports the callback's own amount
            // instead.
            final String amount = intent.hasExtra("amount") ? intent.getExtras().getString("amount", "") : "";

            if (intent.hasExtra("panHash")) {
                intent.getExtras().getString("panHash", "");
            }

            if (intent.hasExtra("merchantNameFa")) {
                intent.getExtras().getString("merchantNameFa", "");
            }

            if (intent.hasExtra("merchantNameEn")) {
                intent.getExtras().getString("merchantNameEn", "");
            }

            if (intent.hasExtra("teleNo")) {
                intent.getExtras().getString("teleNo", "");
            }

            if (intent.hasExtra("accountStatus")) {
                intent.getExtras().getString("accountStatus", "");
            }

            if (intent.hasExtra("paymentStatusId")) {
                intent.getExtras().getString("paymentStatusId", "");
            }

            if (intent.hasExtra("errorCode")) {
                intent.getExtras().getInt("errorCode", 0);
            }

            // errorDescription is passed only to onPaymentInitializationFailed and
            // onPaymentFailed. The cancel and success paths ignore it.
            final String errorDescription;
            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            } else {
                errorDescription = empty;
            }

            // The field is checked once per broadcast. With no listener set, every extra read
            // above is discarded.
            if (paymentCallback != null) {
                // Objects.equals also accepts a null action, which then matches none of the four
                // branches.
                if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepehr.rahyab.onPaymentSucceed")) {
                    // The success branch unpacks the callback into locals. The other branches cast
                    // inline to the same two types.
                    KeyedCallback keyedCallback = (KeyedCallback) paymentCallback;
                    PaymentCallback handler = keyedCallback.target;
                    // On success the amount held by the callback is reported, not the intent extra
                    String callbackAmount = keyedCallback.amount;
                    ((PaymentEventListener) handler).onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, callbackAmount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepehr.rahyab.onPaymentInitializationFailed")) {
                    ((PaymentEventListener) ((KeyedCallback) paymentCallback).target).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepehr.rahyab.onPaymentFailed")) {
                    ((PaymentEventListener) ((KeyedCallback) paymentCallback).target).onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sepehr.rahyab.onPaymentCancelled")) {
                    ((PaymentEventListener) ((KeyedCallback) paymentCallback).target).onPaymentCancelled(reserveNumber, maskedPan);
                }
            }
        }
    }
}
