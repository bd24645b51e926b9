/*
 * Wraps the magnetic stripe reader service. fetchTrackInfo opens it and starts a read handled by
 * TrackProcessor, which turns track bytes into text with bytesToString and calls close afterwards.
 */
package app.pos;

import card.ReaderService;

public final class TrackReader {
    public static volatile TrackReader instance;
    public ReaderService readerService;

    /**
     * Returns the one shared reader, created on first use.
     */
    public static TrackReader getInstance() {
        if (instance == null) {
            // The second null check inside the lock, together with the volatile field, lets
            // concurrent first calls create only one instance.
            synchronized (TrackReader.class) {
                if (instance == null) {
                    instance = new TrackReader();
                }
            }
        }
        return instance;
    }

    public final void close() {
        ReaderService readerService = this.readerService;
        if (readerService != null) {
            readerService.close();
        }
    }

    /**
     * Drops trailing zero bytes, so {0x31, 0x32, 0, 0} becomes "12". An all-zero array keeps its
     * first byte, and null returns a placeholder text.
     */
    public final String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "no track info";
        }
        int length = bytes.length;
        do {
            length--;
            if (length < 0) {
                length = 0;
                break;
            }
        } while (bytes[length] == 0);
        int size = length + 1;
        byte[] trimmed = new byte[size];
        System.arraycopy(bytes, 0, trimmed, 0, size);
        return new String(trimmed);
    }

    public final void fetchTrackInfo(final Callback result, final Callback error) {
        ReaderService readerService = PosLauncher.readiness.getMagStripeReader();
        this.readerService = readerService;
        // A null reader causes no callback at all, and a negative open() reports -2000. Note that
        // TrackProcessor takes the error callback before the result callback.
        if (readerService != null) {
            if (readerService.open() >= 0) {
                this.readerService.startReading(new TrackProcessor(this, error, result));
            } else {
                error.invoke(-2000);
            }
        }
    }
}
