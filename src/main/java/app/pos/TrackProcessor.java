/*
 * Turns one magnetic stripe read into a masked card number and a SHA-256 hash of that number, or
 * into an error code. A result of 0 with a correctly framed track 2 gives resultCallback the
 * masked number and the hex hash.
 */
package app.pos;

import java.security.MessageDigest;

public final class TrackProcessor {
    public final TrackReader reader;
    public final Callback errorCallback;
    public final Callback resultCallback;

    public final void processTrack(int resultCode) {
        reader.getClass();
        if (resultCode == 0) {
            byte[] track1 = reader.readerService.getTrackData(0);
            byte[] track2 = reader.readerService.getTrackData(1);
            byte[] track3 = reader.readerService.getTrackData(2);
            // A null track 2 reports -1000.
            if (track2 == null) {
                errorCallback.invoke(-1000);
            } else {
                // Tracks 1 and 3 are converted to text, but that text is not used.
                reader.bytesToString(track1);
                String track2Text = reader.bytesToString(track2);
                reader.bytesToString(track3);
                if (track2Text.startsWith(";") && track2Text.endsWith("?")) {
                    // Every ';' and '?' is removed, and the card number is everything before the
                    // first '=' (char 61). For example, ';1234567890123456=2512?' masks to
                    // '123456-**-3456'. A track with no '=' or a number shorter than 6 digits
                    // makes substring throw.
                    String unframed = track2Text.replace(";", "").replace("?", "");
                    String pan = unframed.substring(0, unframed.indexOf(61));
                    String panStart = pan.substring(0, 6);
                    String panEnd = pan.substring(pan.length() - 4);
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        messageDigest.update(pan.getBytes());
                        byte[] digest = messageDigest.digest();
                        for (int i = 0; i < digest.length; i++) {
                            // Adding 256 forces three hex digits, so dropping the first leaves a
                            // zero-padded pair: 0x0A gives '10a' then '0a', and -1 gives '1ff'
                            // then 'ff'. The 32 digest bytes become 64 lowercase hex characters.
                            stringBuffer.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
                        }
                    } catch (Exception e) {
                        // If MessageDigest.getInstance fails, the hash argument is an empty
                        // string.
                        e.printStackTrace();
                    }
                    resultCallback.invoke(panStart + "-**-" + panEnd, stringBuffer.toString());
                } else {
                    // A track 2 without its sentinels is a bad read: the error callback gets -2000.
                    errorCallback.invoke(-2000);
                }
                // Closing happens whether or not the framing matched.
                reader.close();
            }
        } else {
            errorCallback.invoke(resultCode);
        }
    }

    public TrackProcessor(TrackReader trackReader, Callback error, Callback result) {
        this.reader = trackReader;
        this.errorCallback = error;
        this.resultCallback = result;
    }
}
