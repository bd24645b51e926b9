/*
 * Checks the result code MainActivity finishes with when it is launched without an action. It is 3
 * when the preferences already hold a PSP type and an activated key, and 11 when nothing has been
 * stored yet.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Writes PSPType and PrivateKey to ShPref with commit, so both are stored before setup() runs
     * the activity's creation and start. It then binds the intent to MainActivity and returns the
     * running activity.
     */
    static Activity start(String pspType, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ShPref", Context.MODE_PRIVATE).edit()
                .putString("PSPType", pspType).putString("PrivateKey", "activated").commit();
        intent.setClass(app, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startWithoutActionFinishesWithThree() {
        Activity activity = start("4", new Intent());
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void startBeforeAnyPaymentAppSettingFinishesWithEleven() {
        Context app = RuntimeEnvironment.getApplication();
        // No preferences are written first, so the activity sees an empty ShPref.
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals(11, shadowOf(activity).getResultCode());
    }
}
