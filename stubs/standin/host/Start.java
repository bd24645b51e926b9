/*
 * The start command's driver (not a test: its name is outside surefire's default patterns). It does
 * the host's part of a run and no more, under Robolectric:
 *   mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
 *       -Dstart.extra.NAME=VALUE ...   extras of the calling app's intent (VALUE @path: the file's bytes)
 *       -Dstart.pref.NAME=VALUE ...    settings saved in ShPref (a PrivateKey is saved as after activation)
 *       -Dstart.app=NAME               a payment app stand-in to install and play (see the switch below)
 *       -Dstart.pspCode=N              terminal code set behind the payment apps' signature check
 *       -Dstandin.NAME=VALUE ...       the stand-ins' input (see stubs/standin/device)
 * It installs the named payment app and the device stand-in, runs ConfigApp's start (Host.start,
 * Build.MODEL KS8223; the device is started before MainActivity only under PSPType 1, as the app
 * does), starts MainActivity, lets the main looper run and prints the result code, every result
 * extra (the result at the first finish(), as a device delivers it) and the pages printed. When
 * MainActivity has not finished once the looper is quiet, it prints that no result came instead.
 */
package standin.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ir.selritix.pmdinterface.ConfigApp;
import standin.device.DeviceServer;

// Native graphics, so that the printed pages hold what the app drew.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws IOException {
        Intent extras = new Intent();
        Map<String, String> prefs = new TreeMap<>();
        for (String key : new TreeSet<>(System.getProperties().stringPropertyNames())) {
            String value = System.getProperty(key);
            if (key.startsWith("start.extra.")) {
                String name = key.substring("start.extra.".length());
                if (value.startsWith("@")) {
                    extras.putExtra(name, Files.readAllBytes(new File(value.substring(1)).toPath()));
                } else {
                    extras.putExtra(name, value);
                }
            } else if (key.startsWith("start.pref.")) {
                prefs.put(key.substring("start.pref.".length()), value);
            }
        }

        // Payment apps a run names: each case installs its stand-in before the app start, and may
        // set answer, which plays the app once MainActivity has started it and returns the activity
        // whose result the run reports.
        UnaryOperator<Activity> answer = activity -> activity;
        String app = System.getProperty("start.app", "");
        switch (app) {
            case "":
                break;
            case "pna":
                standin.payment.PnaApp.install();
                answer = activity -> {
                    standin.payment.PnaApp.play(activity);
                    return activity;
                };
                break;
            case "tech":
                // the Tech app answers by starting MainActivity again: the run reports that one
                standin.payment.TechApp.install();
                answer = activity -> {
                    Activity answered = standin.payment.TechApp.play();
                    return answered == null ? activity : answered;
                };
                break;
            case "torna":
                standin.payment.TornaApp.install();
                // Torna's print content provider, which Print under PSPType 4 writes the image to
                standin.payment.TornaPrintProvider.register();
                answer = activity -> {
                    standin.payment.TornaApp.play(activity);
                    return activity;
                };
                break;
            default:
                throw new IllegalArgumentException("unknown start.app: " + app);
        }

        Host.start("1".equals(prefs.get("PSPType")));
        if (System.getProperty("start.pspCode") != null) {
            // A run that names a terminal code (PSPType 1): the code is set here, after the app
            // start, behind the payment apps' signature check (no stand-in passes it), and the
            // terminal app stand-in answers what MainActivity started with standin.card/outcome.
            ConfigApp.pspCode = Integer.parseInt(System.getProperty("start.pspCode"));
            answer = activity -> {
                standin.payment.TerminalApp.play(activity);
                return activity;
            };
        }
        Activity activity = answer.apply(Host.launch(prefs, extras));
        Host.idle();

        if (!activity.isFinishing()) {
            System.out.println("no result: MainActivity has not finished, it still waits");
        } else {
            System.out.println("resultCode=" + Host.resultCode(activity));
            Intent data = Host.resultData(activity);
            Bundle bundle = data == null ? null : data.getExtras();
            if (bundle != null) {
                for (String key : new TreeSet<>(bundle.keySet())) {
                    Object value = bundle.get(key);
                    System.out.println("extra " + key + "=" + (value instanceof byte[] ? "(" + ((byte[]) value).length + " bytes)" : value));
                }
            }
        }
        for (File page : DeviceServer.pages()) {
            System.out.println("page " + page.getPath());
        }
    }
}
