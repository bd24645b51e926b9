package app.pos;

import android.annotation.SuppressLint;

import app.providers.general.PaymentCallbackHolder;
import app.providers.sep.PaymentCallbackHolderSep;
import app.providers.parsian.PaymentCallbackHolderParsian;
import app.providers.mehrana.MehranaCallbackBase;
import app.providers.irankish.IrankishCallbackTarget;
import app.providers.transaction.TransactionResultTarget;
import app.providers.sayan.PaymentCallbackHolderSayan;
import app.providers.common.CallbackBase;
import app.result.PaymentEventListener;

/**
 * Gives one object the payment callback interface of every listed provider, so each of them can
 * report to a single PaymentCallback listener.
 */
public final class MultiCallbackAdapter implements PaymentCallbackHolder, PaymentCallbackHolderSep,
        PaymentCallbackHolderParsian, MehranaCallbackBase, IrankishCallbackTarget, TransactionResultTarget, CallbackBase, PaymentCallbackHolderSayan {

    public final PaymentCallback listener;

    public MultiCallbackAdapter(PaymentCallback listener) { this.listener = listener; }

    /**
     * Forwards only the description, reserve number and masked PAN, and drops the error code and
     * PAN hash. The listener must also be a PaymentEventListener, or the cast throws
     * ClassCastException.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onPaymentInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
        ((PaymentEventListener) listener).onPaymentInitializationFailed(errorDescription, reserveNumber, maskedPan);
    }
}
