/*
 * Robolectric tests of the activation gate, sharing the "ShPref" preferences, which each test
 * clears first. The first test checks that MainActivity with PSPType "4" and no saved key starts
 * ActivitionFrom for result 100, then finishes with 100. The second types a short code and a code
 * with letters into the form. For each, it checks the message dialog text, that apply closes the
 * dialog, and that no PrivateKey is saved.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import app.license.LicenseVerifier;
import standin.host.Host;

/** The activation gate of MainActivity and the code checks of ActivitionFrom. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShPref", Context.MODE_PRIVATE);
    }

    @After
    public void forgetSerial() {
        // LicenseVerifier keeps the serial in a static, which outlives this test in the JVM
        LicenseVerifier.deviceSerial = "";
    }

    @Test
    public void mainActivityWithoutKeyStartsActivationAndFinishesWith100() {
        // commit writes synchronously, so MainActivity reads these preferences at setup. clear()
        // leaves no PrivateKey.
        prefs().edit().clear().putString("PSPType", "4").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // setup() runs onCreate, which must already have started the activation form.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivitionFrom.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        // Returns code 100 with no data to MainActivity's onActivityResult under request 100.
        shadowOf(main).receiveResult(started.intent, 100, null);
        assertEquals(100, Host.resultCode(main));
    }

    @Test
    public void shortAndWrongCodesShowTheirMessageAndSaveNothing() {
        prefs().edit().clear().commit();
        // the device's serial, as the POS firmware reports it
        ShadowSystemProperties.override("persist.zt.sn", "G1903004512");
        LicenseVerifier.deviceSerial = "";
        ActivitionFrom form = Robolectric.buildActivity(ActivitionFrom.class).setup().get();
        String[][] cases = {
                {"12345", "کد فعال سازی را وارد نمائید"},
                // letters never occur in a valid code
                {"WRONGKEY", "کد فعال سازی وارد شده اشتباه است یا منقضی شده است"},
        };
        // Both cases run on the same form instance. The isFinishing check shows that a rejected
        // code leaves the form open for another try.
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.edActiveCode)).setText(c[0]);
            form.findViewById(R.id.btnCheckActivationCode).performClick();
            // The message for each rejected code comes as a dialog, taken here as the latest one
            // Robolectric recorded.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(c[1], ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
            dialog.findViewById(R.id.btnApply).performClick();
            assertFalse(dialog.isShowing());
            // Neither a five-digit code nor a code with letters may store PrivateKey.
            assertFalse(prefs().contains("PrivateKey"));
            assertFalse(form.isFinishing());
        }
    }
}
