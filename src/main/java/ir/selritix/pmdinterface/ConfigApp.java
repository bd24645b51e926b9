/*
 * Application subclass that, when the process starts, looks for known payment apps among installed
 * launcher activities and records which type it found. detectPspType maps each matching package
 * name to a type, appends it to the static pspPackages, and saves PSPType in "ShPref". It then
 * collapses the matches into one byte result. onCreate uses that result, and only type 1 goes on
 * to PosLauncher, whose code is kept in the static pspCode. Exceptions are shown to the user as
 * long toasts, not rethrown.
 */
package ir.selritix.pmdinterface;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.pos.PosLauncher;

public class ConfigApp extends Application {
    public SharedPreferences prefs;


    /**
     * Scans launcher activities for known packages. Returns 0 when none match, the matched type
     * for exactly one matching package, and -100 for more than one or any exception.
     */
    public final byte detectPspType(PackageManager pm) {
        byte pspCount = 0;
        byte pspType = 0;
        try {
            // prefs is assigned here, so it stays null until detectPspType has run at least once.
            prefs = getSharedPreferences("ShPref", Context.MODE_PRIVATE);
            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities in the launcher category are seen. A package with two launcher
            // activities is counted once.
            List<ResolveInfo> availableActivities = pm.queryIntentActivities(launchIntent, 0);
            HashSet<String> seenPackages = new HashSet<>();

            for (ResolveInfo ri : availableActivities) {
                String currentPackage = ri.activityInfo.packageName;
                if (!seenPackages.add(currentPackage)) {
                    continue;
                }
                // Each match overwrites pspType and PSPType. After several matches both hold the
                // type of the last one in the list, even though -100 is returned. Both lanmedor
                // packages map to 1.
                switch (currentPackage) {
                    case "com.lanmedor.mehrana":
                        pspType = 1;
                        pspCount++;
                        pspPackages.add(currentPackage);
                        SharedPreferences.Editor ee = prefs.edit();
                        ee.putString("PSPType", String.valueOf(pspType));
                        ee.apply();
                        break;
                    case "com.tech.pay":
                        pspType = 3;
                        pspCount++;
                        pspPackages.add(currentPackage);
                        ee = prefs.edit();
                        ee.putString("PSPType", String.valueOf(pspType));
                        ee.apply();
                        break;
                    case "com.torna.pos":
                        pspType = 4;
                        pspCount++;
                        pspPackages.add(currentPackage);
                        ee = prefs.edit();
                        ee.putString("PSPType", String.valueOf(pspType));
                        ee.apply();
                        break;
                    case "com.lanmedor.airik":
                        pspType = 1;
                        pspCount++;
                        pspPackages.add(currentPackage);
                        ee = prefs.edit();
                        ee.putString("PSPType", String.valueOf(pspType));
                        ee.apply();
                        break;
                    case "ir.co.pna.pos":
                        pspType = 2;
                        pspCount++;
                        pspPackages.add(currentPackage);
                        ee = prefs.edit();
                        ee.putString("PSPType", String.valueOf(pspType));
                        ee.apply();
                        break;
                }

            }
        } catch (Exception e) {

            // The toast shows only the exception message, and the partial count is discarded.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return -100;
        }

        // For example, with only com.torna.pos installed, the count is 1 and 4 is returned. With
        // com.lanmedor.mehrana and ir.co.pna.pos both installed, the count is 2 and -100 is
        // returned.
        return pspCount > 1 ? -100 : pspType;

    }

    /**
     * Stays at its default 0 unless detection returns type 1.
     */
    public static int pspCode;
    /**
     * Nothing here clears this raw list, so each call to detectPspType appends its matches again.
     */
    public static ArrayList pspPackages = new ArrayList();

    @Override
    public final void onCreate() {
        super.onCreate();
        // The toast appears on every process start, before detection runs.
        Toast.makeText(getApplicationContext(), "Config App runed", Toast.LENGTH_LONG).show();


        // This try covers the PosLauncher calls; detectPspType already catches its own exceptions.
        try {
            byte pspType = detectPspType(getPackageManager());

            // Type 1 comes only from the two lanmedor packages. A result of 0, -100 or any other
            // type skips PosLauncher.
            if (pspType == 1) {
                PosLauncher.detectPosApp(getApplicationContext());
                // pspCode keeps the result of this second call, which is made with the Application
                // itself; the first call's result is dropped.
                pspCode = PosLauncher.detectPosApp(this);
                PosLauncher.getStatus();
            }


        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }
}
