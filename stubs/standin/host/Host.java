/*
 * Stand-in for the POS device's Android host: what the device and the calling app do around this
 * app under Robolectric. Used by the start command (Start) and the tests.
 *   reset()            clears the app's static device state (Robolectric keeps app statics across
 *                      tests in one JVM, a device starts each process afresh)
 *   start(device)      reset, Build.MODEL = KS8223, installs the device stand-in and runs ConfigApp's
 *                      start; with device, also starts the device as under PSPType 1 and idles until
 *                      it is connected and printer/contactlessReader/scanner exist
 *   startDevice()      start(true)
 *   installApp(..)     installs a package (with a launcher activity when one is named)
 *   grant(perm, on)    grants or revokes one permission of this app
 *   launch(prefs, ex)  saves prefs (plus a PrivateKey, as after activation) in ShPref, starts
 *                      MainActivity with the extras as a calling app would and idles the main looper
 *   idle()             runs the main looper (and its delayed tasks) until it is quiet
 *   resultCode/resultData  the result at the first finish(), as a device delivers it
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import app.pos.PosLauncher;
import app.pos.PrinterStatusChecker;
import app.pos.TrackReader;
import ir.selritix.pmdinterface.ConfigApp;
import ir.selritix.pmdinterface.MainActivity;
import standin.device.DeviceServer;

public final class Host {
    public static final String MODEL = "KS8223";
    /** The controller of the last launch, to drive its lifecycle further (stop, destroy). */
    public static ActivityController<MainActivity> controller;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void reset() {
        PosLauncher.instance = null;
        PosLauncher.readiness = null;
        PosLauncher.deviceInfo = null;
        PosLauncher.loader = null;
        PosLauncher.printer = null;
        PosLauncher.contactlessReader = null;
        PosLauncher.scanner = null;
        PrinterStatusChecker.instance = null;
        TrackReader.instance = null;
        app.device2.DeviceManagerFragment.instance = null;
        if (device.DeviceManager.deviceContext != null && device.DeviceManager.deviceContext.handlerThread != null) {
            device.DeviceManager.deviceContext.handlerThread.quitSafely();
        }
        device.DeviceManager.deviceContext = null;
        app.device.DeviceContext.deviceInfo = null;
        deviceinfo.DeviceInfo.service = null;
        deviceinfo.DeviceInfo.connection = null;
        com.calsadex.android.application.SZZTApplication.deviceManager = null;
        ConfigApp.pspCode = 0;
        ConfigApp.pspPackages.clear();
    }

    public static void startDevice() {
        start(true);
    }

    public static void start(boolean device) {
        reset();
        setModel();
        // The device's storage, where app.device.Printer writes each page (/sdcard/.print.bmp).
        new File("/sdcard").mkdirs();
        DeviceServer.install(app());
        ((ConfigApp) app()).onCreate();
        if (!device) {
            return;
        }
        // ConfigApp's start reaches the device only for PSP type 1 (a type-1 terminal app
        // installed). Otherwise the device starts with the call MainActivity makes for PSPType 1.
        if (PosLauncher.readiness == null) {
            PosLauncher.detectPosApp(app());
        }
        long end = System.currentTimeMillis() + 15000;
        while (!(PosLauncher.readiness.isConnected() && PosLauncher.printer != null
                && PosLauncher.contactlessReader != null && PosLauncher.scanner != null)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("device did not start");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /**
     * Sets Build.MODEL. PosLauncher.modelKey is computed from it once, when PosLauncher is first
     * initialized; on a device that is always under the device's model. When an earlier test in
     * this JVM initialized PosLauncher under Robolectric's model, the key is set again here.
     */
    static void setModel() {
        ShadowBuild.setModel(MODEL);
        int key = (int) (Math.abs(MODEL.hashCode()) / Math.PI);
        if (PosLauncher.modelKey != key) {
            try {
                Field f = PosLauncher.class.getField("modelKey");
                Field u = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                u.setAccessible(true);
                sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
                unsafe.putInt(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), key);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Installs a package; with a launcher activity (MAIN/LAUNCHER) when activity is not null. */
    public static void installApp(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        if (activity != null) {
            ComponentName cn = new ComponentName(pkg, activity);
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
    }

    /**
     * Grants or revokes one permission of this app. Robolectric grants this app every permission
     * its manifest requests, so a revoked one is taken out of the requested list.
     */
    public static void grant(String permission, boolean granted) {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        List<String> perms = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        perms.remove(permission);
        if (granted) {
            perms.add(permission);
        }
        info.requestedPermissions = perms.toArray(new String[0]);
        info.requestedPermissionsFlags = new int[perms.size()];
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    public static MainActivity launch(Map<String, String> prefs, Intent extras) {
        SharedPreferences.Editor editor = app().getSharedPreferences("ShPref", Context.MODE_PRIVATE).edit();
        editor.putString("PrivateKey", "activated");
        for (Map.Entry<String, String> e : (prefs == null ? Map.<String, String>of() : prefs).entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        Intent intent = new Intent(extras).setClass(app(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the main looper, clock included, in 100 ms steps until nothing is left to run (at most
     * 20 s of looper time); background threads get a moment between steps.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            looper.idleFor(Duration.ofMillis(100));
            sleep(5);
            if (looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() == 0) {
                sleep(50);
                if (looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() == 0) {
                    return;
                }
            }
        }
    }

    public static int resultCode(Activity activity) {
        FirstFinish f = Shadow.extract(activity);
        return f.finished ? f.code : f.getResultCode();
    }

    public static Intent resultData(Activity activity) {
        FirstFinish f = Shadow.extract(activity);
        return f.finished ? f.data : f.getResultIntent();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
