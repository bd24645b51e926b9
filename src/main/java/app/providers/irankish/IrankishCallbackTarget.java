package app.providers.irankish;

/**
 * Callback target of the irankish receiver.
 */
public interface IrankishCallbackTarget {
}
