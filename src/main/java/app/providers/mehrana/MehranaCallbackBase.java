package app.providers.mehrana;

/**
 * Payment callback target of the mehrana receiver.
 */
public interface MehranaCallbackBase {
}
