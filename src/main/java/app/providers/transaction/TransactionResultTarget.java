package app.providers.transaction;

/**
 * Callback target of the sepIkcc receiver.
 */
public interface TransactionResultTarget {
}
