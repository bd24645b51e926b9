package app.pos;

import app.targets.KeyedTarget;

/**
 * Pairs a payment callback with the purchase amount reported on success.
 */
public final class KeyedCallback implements KeyedTarget {
    public final PaymentCallback target;
    public final String amount;
    public KeyedCallback(PaymentCallback target, String amount) {
        this.target = target;
        this.amount = amount;
    }
}
