package app.pos;

import java.security.MessageDigest;

/**
 * Reads the card tracks and returns a masked number plus its SHA-256 hex digest.
 */
public final class TrackProcessor {
    public final TrackReader reader;
    public final Callback errorCallback;
    public final Callback resultCallback;

    public final void processTrack(int i) {
        TrackReader trackReader = this.reader;
        Callback error = this.errorCallback;
        Callback result = this.resultCallback;
        trackReader.getClass();
        // Only code 0 means a read succeeded. Any other code goes to the error callback unchanged.
        if (i == 0) {
            byte[] trackDataByTrackIndex = trackReader.readerService.getTrackData(0);
            byte[] trackDataByTrackIndex2 = trackReader.readerService.getTrackData(1);
            byte[] trackDataByTrackIndex3 = trackReader.readerService.getTrackData(2);
            // Only the second track is needed. Without it the error callback gets -1000 and the
            // reader is not closed.
            if (trackDataByTrackIndex2 == null) {
                error.invoke(-1000);
            } else {
                trackReader.bytesToString(trackDataByTrackIndex);
                String strBytesToString2 = trackReader.bytesToString(trackDataByTrackIndex2);
                trackReader.bytesToString(trackDataByTrackIndex3);
                // Track 2 is framed by ';' and '?'. Everything before the '=' separator (char 61)
                // is hashed.
                if (strBytesToString2.startsWith(";") && strBytesToString2.endsWith("?")) {
                    String strReplace = strBytesToString2.replace(";", "").replace("?", "");
                    String strSubstring = strReplace.substring(0, strReplace.indexOf(61));
                    String strSubstring2 = strSubstring.substring(0, 6);
                    // Masking keeps the first 6 and last 4 digits, e.g. "1234567890123456" gives
                    // "123456-**-3456".
                    String strSubstring3 = strSubstring.substring(strSubstring.length() - 4);
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        messageDigest.update(strSubstring.getBytes());
                        byte[] bArrDigest = messageDigest.digest();
                        for (int i2 = 0; i2 < bArrDigest.length; i2++) {
                            // Adding 256 forces three hex digits, and dropping the first leaves
                            // two with a leading zero. For example, 0x0A gives "10a", which
                            // becomes "0a".
                            stringBuffer.append(Integer.toString((bArrDigest[i2] & 255) + 256, 16).substring(1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.invoke(strSubstring2 + "-**-" + strSubstring3, stringBuffer.toString());
                } else {
                    // A track 2 without its sentinels is a bad read: the error callback gets -2000.
                    error.invoke(-2000);
                }
                // Closing happens whether or not the framing matched.
                trackReader.close();
            }
        } else {
            error.invoke(i);
        }
    }

    public TrackProcessor(TrackReader trackReader, Callback error, Callback result) {
        this.reader = trackReader;
        this.errorCallback = error;
        this.resultCallback = result;
    }
}
