/*
 * Forwards a terminal app's payment result broadcasts to the app's listener. Unlike the other
 * receivers here, it checks callbackHolder before reading any extra and reads reserveNumber as a
 * long. It sends initialization failures to MultiCallbackAdapter's own
 * onPaymentInitializationFailed, with errorCode and panHash, while success, failure and
 * cancellation go to its PaymentEventListener.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.result.PaymentEventListener;

import app.pos.MultiCallbackAdapter;

import app.providers.general.PaymentCallbackHolder;

/**
 * Receives the results the navaco terminal app broadcasts.
 */
public class SDKManager {
	public static class CallbackReceiver extends BroadcastReceiver {

		// Receives the payment results; broadcasts are ignored while it is null.
		public static PaymentCallbackHolder callbackHolder;

		@Override
		public final void onReceive(Context context, Intent intent) {
			// With no holder set, the broadcast is ignored without reading its extras.
			if (callbackHolder != null) {
				String terminalNo = intent.hasExtra("terminalNo") ? intent.getExtras().getString("terminalNo", "")
						: "";

				String merchantId = intent.hasExtra("merchantId") ? intent.getExtras().getString("merchantId", "") : "";

				String posSerial = intent.hasExtra("posSerial") ? intent.getExtras().getString("posSerial", "") : "";

				String txnDate = intent.hasExtra("txnDate") ? intent.getExtras().getString("txnDate", "") : "";

				String txnTime = intent.hasExtra("txnTime") ? intent.getExtras().getString("txnTime", "") : "";

				// The extra is read as a long and turned into text: 123 gives "123", a present
				// extra of another type gives "0", and an absent one gives "".
				String reserveNumber =
						intent.hasExtra("reserveNumber") ? String.valueOf(intent.getExtras().getLong("reserveNumber", 0)) : "";

				String ref = intent.hasExtra("ref") ? intent.getExtras().getString("ref", "") : "";

				String traceNumber = intent.hasExtra("traceNumber") ? intent.getExtras().getString("traceNumber", "") : "";

				String rrn = intent.hasExtra("rrn") ? intent.getExtras().getString("rrn", "") : "";

				String amount = intent.hasExtra("amount") ? intent.getExtras().getString("amount", "") : "";

				// An absent extra gives 0 and a present one that is not an int gives -1, so the
				// two cases stay apart for the initialization-failure handler.
				int errorCode = intent.hasExtra("errorCode") ? intent.getExtras().getInt("errorCode", -1) : 0;

				String errorDescription =
						intent.hasExtra("errorDescription") ? intent.getExtras().getString("errorDescription", "") : "";

				String maskedPan = intent.hasExtra("maskedPan") ? intent.getExtras().getString("maskedPan", "") : "";

				String panHash = intent.hasExtra("panHash") ? intent.getExtras().getString("panHash", "") : "";

				// getAction is called directly, so the broadcast must carry an action; an action
				// matching none of the four leads to no call. The casts need callbackHolder to be
				// a MultiCallbackAdapter whose listener is a PaymentEventListener.
				if (intent.getAction().equals("com.lanmedor.sdk.navaco.rahyab.onPaymentSucceed")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref,
									amount, txnDate, txnTime, maskedPan);
				} else if (intent.getAction().equals("com.lanmedor.sdk.navaco.rahyab.onPaymentInitializationFailed")) {
					((MultiCallbackAdapter) callbackHolder)
							.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan, panHash);
				} else if (intent.getAction().equals("com.lanmedor.sdk.navaco.rahyab.onPaymentFailed")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentFailed(errorDescription, terminalNo, merchantId, posSerial, reserveNumber,
									traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
				} else if (intent.getAction().equals("com.lanmedor.sdk.navaco.rahyab.onPaymentCancelled")) {
					((PaymentEventListener) ((MultiCallbackAdapter) callbackHolder).listener)
							.onPaymentCancelled(reserveNumber, maskedPan);
				}
			}
		}
	}
}
