package app.pos;

import app.targets.KeyedTarget;

/**
 * Pairs a payment callback with a string key.
 */
public final class KeyedCallback implements KeyedTarget {
    public final PaymentCallback handler;
    public final String key;
    public KeyedCallback(PaymentCallback handler, String key) {
        this.handler = handler;
        this.key = key;
    }
}
