package app.providers.mehrana;

/**
 * Inquiry callback target of the mehrana receiver.
 */
public interface MehranaInquiryTarget {

    /**
     * The mehrana receiver calls this on onInquiryInitializationFailed. errorCode is 0 when the
     * broadcast omits it.
     */
    void onInquiryError(int errorCode, String errorDescription);
}
