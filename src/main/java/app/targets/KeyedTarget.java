package app.targets;

/**
 * Callback target of the sepehr receiver.
 */
public interface KeyedTarget {
}
