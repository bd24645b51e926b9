/*
 * Forwards a terminal app's payment result broadcasts to the app's PaymentEventListener. onReceive
 * copies each known extra into a local, using "" or 0 when it is absent. When callbackHolder is
 * set, it calls the listener method matching the intent action: success, initialization failure,
 * failure or cancellation. Any other action, or a null holder, leads to no call.
 */
package com.lanmedor.sdk.sayan.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import app.result.PaymentEventListener;

import app.pos.MultiCallbackAdapter;

import app.providers.sayan.PaymentCallbackHolderSayan;

/**
 * Receives the results the sayan terminal app broadcasts.
 */
public class SDKManager {
	/**
	 * One static holder serves every instance of this receiver.
	 */
	public static class CallbackReceiver extends BroadcastReceiver {

		// Receives the payment results; broadcasts are ignored while it is null.
		public static PaymentCallbackHolderSayan callbackHolder;

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Absent extras and null values both come out as "", because of the ternary and
			// getString's default.
			String terminalNo = intent.hasExtra("terminalNo") ? intent.getExtras().getString("terminalNo", "") : "";
			String merchantId = intent.hasExtra("merchantId") ? intent.getExtras().getString("merchantId", "") : "";
			String posSerial = intent.hasExtra("posSerial") ? intent.getExtras().getString("posSerial", "") : "";
			String ref = intent.hasExtra("ref") ? intent.getExtras().getString("ref", "") : "";
			String maskedPan = intent.hasExtra("maskedPan") ? intent.getExtras().getString("maskedPan", "") : "";
			String panHash = intent.hasExtra("panHash") ? intent.getExtras().getString("panHash", "") : "";
			String txnDate = intent.hasExtra("txnDate") ? intent.getExtras().getString("txnDate", "") : "";
			String txnTime = intent.hasExtra("txnTime") ? intent.getExtras().getString("txnTime", "") : "";

			// Taken as a string; an extra put under another type reads as "" through getString's
			// default.
			String reserveNumber = intent.hasExtra("reserveNumber") ?
					intent.getExtras().getString("reserveNumber", "") : "";

			String traceNumber = intent.hasExtra("traceNumber") ? intent.getExtras().getString("traceNumber", "") : "";
			String rrn = intent.hasExtra("rrn") ? intent.getExtras().getString("rrn", "") : "";
			String amount = intent.hasExtra("amount") ? intent.getExtras().getString("amount", "") : "";

			// Yields 0 both when the extra is absent and when it is stored as another type, since
			// the default passed to getInt is also 0.
			int errorCode = intent.hasExtra("errorCode") ? intent.getExtras().getInt("errorCode", 0) : 0;
			String errorDescription = intent.hasExtra("errorDescription") ?
					intent.getExtras().getString("errorDescription", "") : "";

			String merchantNameFa = intent.hasExtra("merchantNameFa") ?
					intent.getExtras().getString("merchantNameFa", "") : "";
			String appVersion = intent.hasExtra("appVersion") ? intent.getExtras().getString("appVersion", "") : "";

			// Only this check gates delivery; all extras are read whether or not a holder is set.
			if (callbackHolder != null) {

				// Compared with Objects.equals, so a null action matches nothing. The casts need
				// callbackHolder to be a MultiCallbackAdapter whose listener is a
				// PaymentEventListener, or ClassCastException is thrown.
				if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentSucceed")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber,
							traceNumber, rrn, ref, amount,
                                                txnDate,txnTime,maskedPan);
				} else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentInitializationFailed")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);

				} else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentFailed")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime,
							maskedPan);

				} else if (Objects.equals(intent.getAction(), "com.lanmedor.sdk.sayan.rahyab.onPaymentCancelled")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentCancelled(reserveNumber, maskedPan);

				}
			}
		}
	}
}
