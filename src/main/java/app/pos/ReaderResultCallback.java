/*
 * Handles a failed card read: it plays a failure sound, then retries the read, closes the reader,
 * or shows the prompt dialog, depending on the error code.
 */
package app.pos;

import android.media.MediaPlayer;

import com.lanmedor.sdk.hybrid.api.MagneticCardReaderActivity;

import ir.selritix.pmdinterface.R;

public final class ReaderResultCallback implements Callback {

    public ReaderResultCallback(MagneticCardReaderActivity activity) {
        this.activity = activity;
    }

    public final MagneticCardReaderActivity activity;

    @Override
    public final void invoke(Object... result) {
        MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.sound_failure);
        mp.setVolume(100, 100);
        // Releasing on completion frees the player once the sound ends, so each call builds a
        // fresh one.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

        // The first argument must be a boxed int; a call with no arguments throws.
        int errorCode = (int) result[0];
        switch (errorCode) {
            case -113:
            case -112:
            case -106:
                activity.cardReader.close();
                activity.cardReader.fetchTrackInfo(activity.readerHelper, activity.readerCallback);
                break;
            case -109:
                activity.cardReader.close();
                break;
            default: {
                activity.runOnUiThread(new UiRunnable(this, 0));
            }
        }
    }
}
