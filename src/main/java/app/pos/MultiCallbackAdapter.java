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
import app.providers.payment.PaymentResultTarget;
import app.events.PaymentEventListener;

/**
 * One adapter implements every provider callback interface, so any provider can report through the
 * same PaymentCallback.
 */
public final class MultiCallbackAdapter implements PaymentCallbackHolder, PaymentCallbackHolderSep,
        PaymentCallbackHolderParsian, MehranaCallbackBase, IrankishCallbackTarget, TransactionResultTarget, CallbackBase, PaymentResultTarget, PaymentCallbackHolderSayan {

    public final PaymentCallback target;

    public MultiCallbackAdapter(PaymentCallback t) { target = t; }

    @Override
    @SuppressLint("DefaultLocale")
    public void onResult(int status, String first, String second, String third, String fourth) {
        ((PaymentEventListener) target).onPaymentResult(first, second, third);
    }
}
