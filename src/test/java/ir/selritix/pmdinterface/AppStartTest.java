/*
 * Robolectric tests of app start, built on the Host and DeviceServer helpers. They cover payment
 * app detection from installed packages and what the boot broadcast launches. They also check
 * SZZTApplication's connected broadcast and the result codes MainActivity finishes with for an
 * unknown action and for the return button.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calsadex.android.application.SZZTApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.device.DeviceServer;
import standin.host.Host;

/** Payment app detection at app start, boot launcher, SZZTApplication, MainActivity's exits. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void detectionOfOneAppSavesItsTypeAndOfTwoGivesMinus100() {
        Host.reset();
        ConfigApp app = (ConfigApp) Host.app();
        Host.installApp("com.torna.pos", "com.torna.pos.MainActivity");
        // onCreate runs detection. With only com.torna.pos installed it stores PSPType "4".
        app.onCreate();
        assertEquals("4", app.getSharedPreferences("ShPref", Context.MODE_PRIVATE).getString("PSPType", ""));
        Host.installApp("ir.co.pna.pos", "ir.co.pna.pos.MainActivity");
        // With a second payment app installed, detection cannot choose and returns -100 instead of
        // a type.
        assertEquals(-100, app.detectPspType(app.getPackageManager()));
    }

    @Test
    public void bootStartsMehranaAndMainActivity() {
        Application app = Host.app();
        Host.installApp("com.lanmedor.mehrana", "com.lanmedor.mehrana.MainActivity");
        // Host.idle runs the looper so the boot receiver handles the broadcast and starts its
        // activities.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        // the last started comes first
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.lanmedor.mehrana", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void szztApplicationBroadcastsConnected() {
        Host.reset();
        Application app = Host.app();
        DeviceServer.install(app);
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("DEVICEMANAGER_SERVICE_CONNECTED"));
        SZZTApplication szzt = new SZZTApplication();
        // Application.attach is hidden API, so reflection gives the new instance its base context
        // before onCreate.
        ReflectionHelpers.callInstanceMethod(Application.class, szzt, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        szzt.onCreate();
        // Connecting is asynchronous. The loop idles up to 50 rounds and stops at the first
        // broadcast.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Host.idle();
        }
        // Runs before the assertion, so the application is terminated whatever the outcome.
        szzt.onTerminate();
        // Exactly one broadcast is expected, carrying this action.
        assertEquals(Collections.singletonList("DEVICEMANAGER_SERVICE_CONNECTED"), got);
    }

    @Test
    public void unknownActionFinishesWith1() {
        // "Refund" matches no known action, so MainActivity finishes at once with result 1.
        Activity main = Host.launch(Collections.singletonMap("PSPType", "4"), new Intent().putExtra("action", "Refund"));
        assertEquals(1, Host.resultCode(main));
    }

    @Test
    public void returnButtonFinishesWithMinus2() {
        // a PNA purchase waits for the PNA app's answer
        Activity main = MainActivityTest.start("2", new Intent().putExtra("action", "Purchase").putExtra("amount", "1000"));
        // Still open because it waits for the payment app's answer.
        assertFalse(main.isFinishing());
        main.findViewById(R.id.btnReturnToApp).performClick();
        // The return button ends the wait with result -2.
        assertEquals(-2, Host.resultCode(main));
    }
}
