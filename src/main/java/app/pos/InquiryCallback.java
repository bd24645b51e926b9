package app.pos;

/**
 * Host of a transaction inquiry; the mehrana receiver casts it back to the activity's handler.
 */
public interface InquiryCallback {
}
