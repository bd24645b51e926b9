/*
 * Hosts a magnetic-stripe card read. onResume checks that the shared DeviceManagerFragment exists
 * and is connected, builds the reader, callback, helper and retry dialog once, and then starts
 * fetchTrackInfo. onPause closes the reader, so each resume starts a fresh fetch on the same
 * objects. A missing connection or the back button ends the activity with cancelResultCode and the
 * launching intent.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import ir.selritix.pmdinterface.R;

import app.result.ReaderHelper;

import app.pos.ClickListener;
import app.pos.ReaderResultCallback;
import app.pos.AnnounceDialog;
import app.pos.TrackReader;

import app.device2.DeviceManagerFragment;

public class MagneticCardReaderActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the display on while the screen waits for a swipe.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (DeviceManagerFragment.instance == null) {
            DeviceManagerFragment.instance = new DeviceManagerFragment(this);
        }
        // Without the device nothing can be read: the caller gets the cancel result.
        if (!DeviceManagerFragment.instance.isConnected()) {
            setResult(cancelResultCode, getIntent());
            finish();
            return;
        }


        // Each of these is created only once per activity instance and reused on later resumes.
        if (cardReader == null)
            cardReader = TrackReader.getInstance();

        if (readerCallback == null)
            readerCallback = new ReaderResultCallback(MagneticCardReaderActivity.this);

        if (readerHelper == null)
            readerHelper = new ReaderHelper(this, 3);

        if (promptDialog == null) {
            promptDialog = new AnnounceDialog(this
                    , "لطفا دوباره کارت بکشید."
                    , new ClickListener(this, 0)

            );

        }

        // Results arrive through readerCallback, not as a return value.
        cardReader.fetchTrackInfo(readerHelper, readerCallback);
    }

    @Override
    public void onPause() {

        // The reader is released while the screen is hidden, and onResume fetches again.
        if (cardReader != null)
            cardReader.close();
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity.
        setResult(cancelResultCode, getIntent());
        super.onBackPressed();

        finish();
    }

    public ReaderHelper readerHelper;
    public TrackReader cardReader;
    public ReaderResultCallback readerCallback;
    public AnnounceDialog promptDialog;

    /**
     * Has the same value as Activity.RESULT_CANCELED.
     */
    public static final int cancelResultCode = 0;
}
