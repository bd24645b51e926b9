package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.pos.AnnounceDialog;
import com.lanmedor.sdk.hybrid.api.MagneticCardReaderActivity;
import standin.host.Host;

/** Contactless card (CardRead), barcode (BarCoder) and the magnetic stripe activity, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardReadingTest {

    @After
    public void clearRun() {
        // Every property a test here sets must be listed, or it survives into later tests in the
        // same JVM.
        for (String name : new String[]{"cardUid", "barcode", "track1", "track2"}) {
            System.clearProperty("standin." + name);
        }
    }

    static MainActivity launch(String action) {
        // Launches with PSPType "1" and the given action through Host.
        return Host.launch(Collections.singletonMap("PSPType", "1"), new Intent().putExtra("action", action));
    }

    /** A calling app starts the magnetic stripe activity; the main looper runs until the swipe is handled. */
    static MagneticCardReaderActivity swipe() {
        // The device must be started before the activity is built, since setup begins the read.
        Host.startDevice();
        // the device plays its sounds (sound_failure): Robolectric's media player needs to know them
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MagneticCardReaderActivity activity = Robolectric.buildActivity(MagneticCardReaderActivity.class,
                new Intent(Host.app(), MagneticCardReaderActivity.class)).setup().get();
        // Runs the main looper until the posted swipe result is handled.
        Host.idle();
        return activity;
    }

    @Test
    public void contactlessReadFinishesWithCardId() {
        System.setProperty("standin.cardUid", "04A1B2C3D4E5F6");
        Host.startDevice();
        MainActivity activity = launch("CardRead");
        // A successful contactless read finishes with 1000 and the card UID as CardId.
        assertEquals(1000, Host.resultCode(activity));
        assertEquals("04A1B2C3D4E5F6", Host.resultData(activity).getStringExtra("CardId"));
    }

    @Test
    public void contactlessReadWithoutDeviceStaysOnCardScreen() {
        // No device: route reports -3000 to ReaderHelper(2), which only cleans up (CleanupRunnable);
        // MainActivity keeps showing the card image and sets no result.
        Host.reset();
        MainActivity activity = Host.launch(Collections.singletonMap("PSPType", "2"),
                new Intent().putExtra("action", "CardRead"));
        assertFalse(activity.isFinishing());
        // Without a device, MainActivity neither finishes nor hides the card image.
        assertEquals(View.VISIBLE, activity.image.getVisibility());
    }

    @Test
    public void barcodeScanFinishesWithText() {
        System.setProperty("standin.barcode", "6260000123456");
        Host.startDevice();
        MainActivity activity = launch("BarCoder");
        // A barcode read finishes with 7. The extra key must match MainActivity's spelling
        // exactly.
        assertEquals(7, Host.resultCode(activity));
        assertEquals("6260000123456", Host.resultData(activity).getStringExtra("BardcodeData"));
    }

    @Test
    public void swipeReturnsMaskedPanAndHash() throws Exception {
        // Track 2 framed by ';' and '?'. The PAN is the digits before '='.
        System.setProperty("standin.track2", ";6037991234567890=25121010000000000000?");
        MagneticCardReaderActivity activity = swipe();
        assertEquals(Activity.RESULT_OK, Host.resultCode(activity));
        Intent data = Host.resultData(activity);
        // The first six digits, "-**-", and the last four: 6037991234567890 gives 603799-**-7890.
        assertEquals("603799-**-7890", data.getStringExtra("maskedPan"));
        // The expected hash is SHA-256 of the PAN digits. BigInteger(1, ...) reads the digest as
        // positive, and %064x keeps leading zeros to give 64 lowercase hex digits.
        byte[] sha = MessageDigest.getInstance("SHA-256").digest("6037991234567890".getBytes());
        assertEquals(String.format("%064x", new BigInteger(1, sha)), data.getStringExtra("panHash"));
    }

    @Test
    public void swipeWithoutDeviceCancels() {
        // Reset leaves no device, so setup alone must cancel and finish the activity.
        Host.reset();
        MagneticCardReaderActivity activity = Robolectric.buildActivity(MagneticCardReaderActivity.class,
                new Intent(Host.app(), MagneticCardReaderActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Host.resultCode(activity));
    }

    @Test
    public void swipeWithoutTrack2AsksToSwipeAgain() {
        // Only track 1 is set, so the swipe has no track 2.
        System.setProperty("standin.track1", "%B6037991234567890^TEST/CARD^2512101?");
        MagneticCardReaderActivity activity = swipe();
        assertFalse(activity.isFinishing());
        AnnounceDialog dialog = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("لطفا دوباره کارت بکشید.", ((TextView) dialog.findViewById(R.id.body_txt)).getText().toString());

        // confirm reads again: this swipe has track 2
        System.setProperty("standin.track2", ";6037991234567890=25121010000000000000?");
        ((Button) dialog.findViewById(R.id.dialog_confirm_button)).performClick();
        // Lets the repeated read finish and set the result.
        Host.idle();
        assertEquals(Activity.RESULT_OK, Host.resultCode(activity));
    }

    @Test
    public void swipeWithUnframedTrack2AsksToSwipeAgain() {
        // Same digits without the ';' and '?' framing are treated like a missing track 2, so the
        // retry dialog shows.
        System.setProperty("standin.track2", "6037991234567890=25121010000000000000");
        MagneticCardReaderActivity activity = swipe();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
