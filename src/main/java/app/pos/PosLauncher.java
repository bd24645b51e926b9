/*
 * Finds which of several known card-terminal apps is installed and signed as expected, and hands
 * purchases and inquiries to that app through explicit Intents; it also drives receipt printing
 * and the contactless reader. On the matching device model, detectPosApp sets up the device state,
 * starts this class once as a worker thread, and returns the numeric code that startPurchase and
 * startInquiry branch on. The worker waits until the device manager reports a connection and then
 * fills the shared static printer, reader, loader and scanner fields. Until then, printBitmap does
 * nothing, getStatus returns -1 and readContactlessCard reports -3000. Each purchase branch stores
 * its callback adapter in a static field of the matching SDK callback receiver before it launches
 * the terminal activity.
 */
package app.pos;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lanmedor.sdk.irankish.rahyab.api.SDKManager;

import app.device2.DeviceManagerFragment;
import deviceinfo.DeviceInfo;
import deviceservice.DeviceInfoService;
import app.result.PaymentEventListener;
import app.providers.irankish.IrankishCallbackTarget;
import app.providers.transaction.TransactionResultTarget;
import app.providers.mehrana.MehranaCallbackBase;
import app.providers.common.CallbackBase;
import app.targets.KeyedTarget;
import startup.Startup;
import util.HashMixer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses Thread only so that run() can do the deferred hardware setup. Every other member is
 * static and works on shared static state, so there is one set of devices per process.
 */
public final class PosLauncher extends Thread {
        /**
         * Created lazily by detectPosApp or getDeviceInfoNumber, whichever runs first, and reused
         * afterwards.
         */
        public static DeviceInfo deviceInfo;
        /**
         * Must be set before the worker thread starts, because run() polls isConnected on it.
         * detectPosApp assigns it before calling start().
         */
        public static DeviceManagerFragment readiness;
        public static Loader loader;
        /**
         * Stays null until run() sees a connection; getStatus and printBitmap check for null
         * first.
         */
        public static PrinterUtil printer;
        public static CallbackHolder scanner;
        /**
         * Volatile, so the double-checked locking in detectPosApp sees a fully built instance and
         * starts the worker at most once per process.
         */
        @SuppressLint({"StaticFieldLeak"})
        public static volatile PosLauncher instance;
        /**
         * The context handed to detectPosApp when the worker was created; run() later passes it to
         * Loader.
         */
        public Context context;
        /**
         * Holds the shared PrinterStatusChecker singleton once run() has set it;
         * readContactlessCard and closeContactlessReader read it.
         */
        public static PrinterStatusChecker contactlessReader;
        /**
         * Computed once from Build.MODEL as |hashCode| divided by pi and truncated to int.
         * detectPosApp compares it with a fixed value to choose whether to probe for terminal apps
         * at all.
         */
        public static final int modelKey = (int) (Math.abs(Build.MODEL.hashCode()) / Math.PI);

        /**
         * Only stores the context. The real setup happens in run() once start() is called.
         */
        public PosLauncher(Context context) {
                this.context = context;
        }

        /**
         * Returns the receipt store's own status only when its open() call gives a non-negative
         * result. It returns -1 when the printer is missing, the store is missing or open() fails.
         * open() runs again on every call.
         */
        public static int getStatus() {
                if (printer != null && printer.receiptStore != null && printer.receiptStore.open() >= 0)
                        return printer.receiptStore.getStatus();
                else
                        return -1;
        }

        /**
         * Returns the first code whose package is installed and passes hasValidSignature, in the
         * fixed order 8, 1, 10, 6, 9, 3, 2, 4, 7, 5. If a device has several of these apps, the
         * earlier one wins. It returns 11 when none matches or the model check fails.
         */
        public static int detectPosApp(Context context) {
                // Device setup and app probing happen only on the model whose modelKey matches;
                // any other model falls straight through to 11.
                if (modelKey == 658713910) {
                        // Reuses an existing DeviceManagerFragment singleton, so repeated calls
                        // share one readiness object.
                        if (DeviceManagerFragment.instance == null) {
                                DeviceManagerFragment.instance = new DeviceManagerFragment(context);
                        }
                        readiness = DeviceManagerFragment.instance;
                        deviceInfo = DeviceInfo.from(context);
                        // Double-checked locking on the class: only the first caller creates and
                        // starts the worker thread, and later calls skip the lock once instance is
                        // set.
                        if (instance == null) {
                                synchronized (PosLauncher.class) {
                                        if (instance == null) {
                                                (instance = new PosLauncher(context)).start();
                                        }
                                }
                        }
                        // A failure in Startup.init is printed and ignored, so detection still
                        // returns a code.
                        try {
                                Startup.init(context);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }

                        // each known terminal app counts only when it is installed and signed with the expected certificate
                        PackageManager packageManager = context.getPackageManager();
                        // found records a plain install check; hasValidSignature then looks the
                        // package up again with signatures. The pattern repeats for each package,
                        // resetting found before each probe.
                        boolean found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.sepIkcc", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        // For code 8, both the install check and the certificate digest must pass;
                        // an installed but differently signed app is skipped and the next package
                        // is tried.
                        if (found && hasValidSignature("com.lanmedor.sepIkcc", packageManager)) {
                                return 8;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.payonepos", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.payonepos", packageManager)) {
                                return 1;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.airik", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.airik", packageManager)) {
                                return 10;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.rahyab.sepehr", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.rahyab.sepehr", packageManager)) {
                                return 6;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.rahyab.sayancard", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.rahyab.sayancard", packageManager)) {
                                return 9;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.parsian", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.parsian", packageManager)) {
                                return 3;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.rahpos.irankish", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.rahpos.irankish", packageManager)) {
                                return 2;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.rahpos.navaco", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.rahpos.navaco", packageManager)) {
                                return 4;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.mehrana", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.mehrana", packageManager)) {
                                return 7;
                        }
                        found = false;
                        try {
                                packageManager.getPackageInfo("com.lanmedor.sep", 0);
                                found = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (found && hasValidSignature("com.lanmedor.sep", packageManager)) {
                                return 5;
                        }
                }
                // The fallback code, returned for other models and when no known app is present
                // and trusted.
                return 11;
        }

        /**
         * Returns the device version as a number made from only the digit characters of the
         * reported version, in their order. For example, a version such as "1.6.468" gives 16468.
         */
        public static long getDeviceInfoNumber(Context context) {
                // Sets the shared deviceInfo as a side effect when detectPosApp has not done so
                // yet.
                if (deviceInfo == null) {
                        deviceInfo = DeviceInfo.from(context);
                }
                // The service is queried only when this permission is held and the service exists.
                // Any failure while reading it is swallowed, and the version is then taken as 0.
                boolean permitted = deviceInfo.hasPermission("android.permission.CLOUDPOS_GET_DEVICE_INFO");
                DeviceInfo.VersionInfo versionInfo = null;
                if (permitted) {
                        DeviceInfoService service = DeviceInfo.service;
                        if (service != null) {
                                try {
                                        // Any exception from the service call or from parsing it
                                        // into VersionInfo leaves versionInfo null, which the next
                                        // step treats as version "0".
                                        String raw = service.getDeviceInfo();
                                        versionInfo = new DeviceInfo.VersionInfo(raw);
                                } catch (Exception ignored) {
                                }
                        }
                }
                // keep only the digits of the reported version
                String version = versionInfo == null ? "0" : versionInfo.version;
                StringBuilder digits = new StringBuilder();
                for (int index = 0; index < version.length(); index++) {
                        if (Character.isDigit(version.charAt(index))) {
                                digits.append(version.charAt(index));
                        }
                }
                // A version string with no digit characters leaves the builder empty, and
                // Long.parseLong then throws NumberFormatException to the caller.
                return Long.parseLong(digits.toString());
        }

        /**
         * Sends the bitmap to the printer as a list of horizontal slices. It does nothing while
         * the worker thread has not created the printer.
         */
        public static void printBitmap(final Context context, Bitmap bitmap) {
                if (printer != null) {
                        ArrayList<Bitmap> bitmaps = new ArrayList<>();
                        // Stretches or squeezes the width to 384 pixels and keeps the height. A
                        // bitmap reporting width 0 is left as it is.
                        if (bitmap.getWidth() > 0 && bitmap.getWidth() != 384)
                                bitmap = Bitmap.createScaledBitmap(bitmap, 384, bitmap.getHeight(), false);

                        int height = bitmap.getHeight();
                        // Height is cut into 500-row slices. For 1234 rows, lastHeight is 234 and
                        // sliceCount is 3, giving rows 0-499, 500-999 and 1000-1233. For 1000 rows
                        // the remainder is 0, so lastHeight becomes 500 and sliceCount stays 2.
                        int lastHeight = height % 500;
                        int sliceCount = height / 500;
                        if (lastHeight != 0)
                                sliceCount += 1;
                        else
                                lastHeight = 500;

                        // Logs the version number; getDeviceInfoNumber queries the service again
                        // on each call here and in the condition below.
                        Log.e("os_version: ", "" + getDeviceInfoNumber(context));

                        if (getDeviceInfoNumber(context) >= 16468L && getDeviceInfoNumber(context) < 16468L) {
                                bitmaps.add(bitmap);
                        } else {
                                bitmaps = new ArrayList<>();

                                // slicesCut counts slices already made; sliceTop is the first row
                                // of the slice being made.
                                int slicesCut = 0;
                                int sliceTop = 0;

                                // cut the image into slices of 500 rows, the last one holding the rest
                                while (sliceCount > slicesCut) {
                                        Bitmap slice = null;
                                        // The offset moves down before each cut except the first,
                                        // so the tops run 0, 500, 1000 and so on.
                                        if (slicesCut != 0)
                                                sliceTop += 500;

                                        slicesCut++;
                                        // After the increment, the last pass sees sliceCount ==
                                        // slicesCut and cuts lastHeight rows instead of 500, so
                                        // the final slice ends exactly at the bottom row.
                                        if (sliceCount == slicesCut) {
                                                slice = Bitmap.createBitmap(bitmap, 0, sliceTop, bitmap.getWidth(), lastHeight);
                                        } else {
                                                slice = Bitmap.createBitmap(bitmap, 0, sliceTop, bitmap.getWidth(), 500);
                                        }
                                        if (slice != null) {
                                                bitmaps.add(slice);
                                        }
                                }
                        }

                        // All slices go to the printer in one report, in top-to-bottom order.
                        printer.printReport(context, new ReportData(bitmaps), 0, 70, null);

                }
        }

        /**
         * posApp is a code returned by detectPosApp. A code with no branch here starts nothing and
         * never calls the callback.
         */
        public static void startPurchase(final Context context, int posApp, String amount, String invoice, final PaymentCallback paymentCallback) {
                Intent intent;
                MultiCallbackAdapter holder;
                // Every branch follows the same order: build an adapter around the caller's
                // callback, store it in that SDK's static receiver field, then start the terminal
                // activity. The field is set before the launch so the receiver has a target when
                // the result arrives. Because the field is static, a later purchase replaces the
                // earlier target.
                if (posApp == 2) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        // Stores the adapter in the irankish receiver's field.
                        SDKManager.CallbackReceiver.paymentCallbackTarget = holder;
                        IrankishCallbackTarget paymentCallback1 = SDKManager.CallbackReceiver.paymentCallbackTarget;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.rahpos.irankish", "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("merchantIndex", "");
                        intent.putExtra("adMessage", "");
                        intent.putExtra("displayMessage", "");
                        // txnType 1 is sent with every purchase launch that sets it. The inquiry
                        // path sends 7 instead.
                        intent.putExtra("txnType", 1);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
                        // If the terminal app cannot be started, the caller is told through
                        // onPaymentInitializationFailed instead of the exception propagating.
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 8) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        // Code 8 uses its own sepIkcc receiver and launches PspHelperActivity
                        // rather than a card payment activity.
                        com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.CallbackReceiver.paymentCallback = holder;
                        TransactionResultTarget paymentCallback1 = com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.CallbackReceiver.paymentCallback;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.sepIkcc", "com.lanmedor.sepIkcc.activities.PspHelperActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("merchantIndex", "");
                        intent.putExtra("adMessage", "");
                        intent.putExtra("displayMessage", "");
                        intent.putExtra("txnType", 1);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sepIkcc.rahyab");
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 1) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        Log.d("______PspOne_SDKManager", "purchase: ");
                        com.lanmedor.sdk.fanava.rahyab.api.SDKManager.CallbackReceiver.callbackTarget = holder;
                        CallbackBase callbackBase = com.lanmedor.sdk.fanava.rahyab.api.SDKManager.CallbackReceiver.callbackTarget;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.payonepos", "com.lanmedor.payonepos.activities.CardPaymentActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
                        // This branch and code 10 also send has3rdPartyVerify as false, which the
                        // other branches do not send.
                        intent.putExtra("has3rdPartyVerify", false);
                        intent.putExtra("txnType", 1);

                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 10) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        Log.d("______PspTwo_SDKManager", "purchase: ");
                        // The airik app answers under the rahpos prefix, so the fanava receiver takes its result.
                        com.lanmedor.sdk.fanava.rahyab.api.SDKManager.CallbackReceiver.callbackTarget = holder;
                        CallbackBase callbackHolder = com.lanmedor.sdk.fanava.rahyab.api.SDKManager.CallbackReceiver.callbackTarget;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.airik", "com.lanmedor.airik.activities.CardPaymentActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.rahpos.rahyab");
                        intent.putExtra("has3rdPartyVerify", false);
                        intent.putExtra("txnType", 1);

                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 9) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        // Code 9 names its own SDK package as externalAppPackageName, unlike code
                        // 2, which sends the rahpos name.
                        com.lanmedor.sdk.sayan.rahyab.api.SDKManager.CallbackReceiver.callbackHolder =
                                holder;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.rahyab.sayancard",
                                "com.rahyab.sayancard.activities.CardPaymentActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sayan.rahyab");
                        intent.putExtra("txnType", 1);
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 6) {
                        // Code 6 alone wraps the callback in KeyedCallback together with the
                        // amount, and its failure path goes through callback.target rather than an
                        // adapter's listener.
                        KeyedCallback callback = new KeyedCallback(paymentCallback, amount);
                        com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.CallbackReceiver.paymentCallback = callback;
                        KeyedTarget paymentCallback1 = com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.CallbackReceiver.paymentCallback;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity"));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sepehr.rahyab");
                        intent.putExtra("txnType", 1);
                        intent.putExtra("purchaseType", 0);
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) callback.target).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 3) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        com.lanmedor.sdk.parsian.rahyab.api.SDKManager.CallbackReceiver.callbackHolder =
                                holder;
                        String packageName = "com.lanmedor.sdk.parsian.rahyab";
                        // Derives the terminal package from the SDK name, e.g.
                        // "com.lanmedor.sdk.parsian.rahyab" becomes "com.lanmedor.parsian".
                        packageName = packageName.replace(".sdk", "").replace(".rahyab", "");
                        // The activity class name comes from HashMixer.combine applied to the
                        // derived package and the activity suffix. Codes 7 and 5 build it the same
                        // way.
                        String clsPaymentName = HashMixer.combine(packageName, ".activities.CardPaymentActivity");
                        intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, clsPaymentName));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.parsian.rahyab");
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 7) {
                        // Only the payment target is set here. startInquiry sets paymentTarget to
                        // null, so a purchase started after an inquiry sets it again.
                        MultiCallbackAdapter callback = new MultiCallbackAdapter(paymentCallback);
                        com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.CallbackReceiver.paymentTarget =
                                callback;
                        String packageName = "com.lanmedor.sdk.mehrana.rahyab";
                        packageName = packageName.replace(".sdk", "").replace(".rahyab", "");
                        String clsPaymentName = HashMixer.combine(packageName, ".activities.CardPaymentActivity");
                        intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, clsPaymentName));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("txnType", 1);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
                        try {
                                context.startActivity(intent);

                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) callback.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                } else if (posApp == 4) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        com.lanmedor.sdk.navaco.rahyab.api.SDKManager.CallbackReceiver.callbackHolder =
                                holder;
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.lanmedor.rahpos.navaco", "com" +
                                ".lanmedor.rahpos.navaco" + ".activities.CardActivity"));
                        // The amount must be an optional minus sign, digits and an optional
                        // decimal part. For example, "1500" and "12.5" pass, while "", "15a" and
                        // "1,500" fail. A failing amount reports error 404 through the adapter and
                        // starts no activity.
                        if (TextUtils.isEmpty(amount) || !amount.matches("-?\\d+(\\.\\d+)?")) {
                                // Code 4 reports failures through the adapter's five-argument
                                // method with code 404, not through the listener cast used by the
                                // other branches.
                                holder.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "", "");
                        } else {
                                intent.putExtra("externalPurchaseAmount", amount);
                                // The invoice is sent only when it is a whole number, and then as a
                                // long rather than a string.
                                if (TextUtils.isEmpty(invoice) || !invoice.matches("-?\\d+")) {
                                        // do nothing
                                } else {
                                        intent.putExtra("externalInvoiceReserveNumber",
                                                Long.parseLong(invoice));
                                }
                                intent.putExtra("externalAppPackageName",
                                        "com.lanmedor.sdk.navaco.rahyab");
                                try {
                                        context.startActivity(intent);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                        holder.onPaymentInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "", "");
                                }

                        }
                } else if (posApp == 5) {
                        holder = new MultiCallbackAdapter(paymentCallback);
                        // Code 5 sets fields on a CallbackReceiver class directly under the api
                        // package and also gives it an action prefix equal to the SDK package
                        // name.
                        com.lanmedor.sdk.sep.rahyab.api.CallbackReceiver.callbackHolder = holder;
                        com.lanmedor.sdk.sep.rahyab.api.CallbackReceiver.actionPrefix =
                                "com.lanmedor.sdk.sep.rahyab";
                        String packageName = "com.lanmedor.sdk.sep.rahyab";
                        packageName = packageName.replace(".sdk", "").replace(".rahyab", "");
                        String clsPaymentName = HashMixer.combine(packageName, ".activities.CardPaymentActivity");
                        intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, clsPaymentName));
                        intent.putExtra("externalPurchaseAmount", amount);
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.sep.rahyab");
                        try {
                                context.startActivity(intent);
                        } catch (Exception e) {
                                e.printStackTrace();
                                ((PaymentEventListener) holder.listener).onPaymentInitializationFailed("دسترسی به اپ اصلی پایانه میسر نیست.", invoice, "");
                        }
                }
        }

        /**
         * Starts a transaction inquiry in the terminal app and reports the outcome through
         * inquiryCallback.
         */
        public static void startInquiry(Context context, int posApp, int inquiryType, String invoice,
                                        final InquiryCallback inquiryCallback) {
                if (posApp == 7) {
                        // Only posApp == 7 supports inquiries. Other codes do nothing and never call
                        // the callback.
                        ErrorToastListener callback = new ErrorToastListener(inquiryCallback);
                        // The inquiry target is set before launch, so the receiver can deliver the
                        // inquiry result.
                        com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.CallbackReceiver.inquiryTarget =
                                callback;
                        // Clears the payment target, so the mehrana receiver holds only the
                        // inquiry target while this request is open.
                        com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.CallbackReceiver.paymentTarget =
                                null;
                        MehranaCallbackBase paymentCallback = com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.CallbackReceiver.paymentTarget;
                        String packageName = "com.lanmedor.sdk.mehrana.rahyab";
                        packageName = packageName.replace(".sdk", "").replace(".rahyab", "");
                        String clsPaymentName = HashMixer.combine(packageName, ".activities.CardPaymentActivity");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, clsPaymentName));
                        // The amount extra carries a fixed marker string instead of a sum; the
                        // separate txnType of 7 also sets this launch apart from a purchase.
                        intent.putExtra("externalPurchaseAmount", "cpsdk_txn_inquiry");
                        intent.putExtra("externalInvoiceReserveNumber", invoice);
                        intent.putExtra("adMessage", "");
                        intent.putExtra("displayMessage", "");
                        intent.putExtra("txnType", 7);
                        // The inquiry type is sent one lower than given, so an inquiryType of 1
                        // goes out as 0.
                        intent.putExtra("txnInquiryType", inquiryType - 1);
                        intent.putExtra("externalAppPackageName", "com.lanmedor.sdk.mehrana.rahyab");
                        try {
                                context.startActivity(intent);

                        } catch (Exception e) {
                                e.printStackTrace();
                                // A failed launch is reported as inquiry error 404 with the same
                                // message the purchase path uses.
                                callback.onInquiryError(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
                        }
                }
        }


        /**
         * Returns true only when the Base64 SHA-256 digest of the package's signing certificate
         * equals the expected string. Any lookup or digest exception is logged, leaves the builder
         * empty and gives false.
         */
        public static boolean hasValidSignature(String packageName,
                                                PackageManager packageManager) {
                // Base64.DEFAULT ends its output with a newline, so the expected value includes
                // the trailing "\n" to match byte for byte.
                String originalSignature = "DGzFlMf0HkrELUu/+malx6oVODcl0hOEOXdxN6+FSRY=\n";

                final String SIGNATURE = "SHA-256";
                StringBuilder sb = new StringBuilder();

                try {
                        PackageInfo packageInfo =
                                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        // The builder is replaced on each pass, so with several signatures only
                        // the digest of the last one is compared.
                        for (Signature signature : packageInfo.signatures) {
                                byte[] signatureBytes = signature.toByteArray();

                                MessageDigest messageDigest = MessageDigest.getInstance(SIGNATURE);
                                byte[] digest = messageDigest.digest(signatureBytes);
                                // The encoded digest is kept exactly as it is, including the
                                // newline that Base64.DEFAULT appends.
                                sb = new StringBuilder(new String(Base64.encode(digest, Base64.DEFAULT)));
                        }
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        Log.e("name not found", nameNotFoundException.toString());
                } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                        Log.e("no such an algorithm", noSuchAlgorithmException.toString());
                } catch (Exception exception) {
                        Log.e("exception", exception.toString());
                }
                String signature = sb.toString();
                return signature.equals(originalSignature);
        }

        /**
         * Hands the three callbacks unchanged to the shared reader's startSearch.
         */
        public static void readContactlessCard(Callback opened, Callback cardFound,
                                 Callback error) {
                // contactlessReader is set by the worker thread once the device is connected. Until
                // then every read reports -3000 through error.
                if (contactlessReader != null) {
                        contactlessReader.startSearch(opened, cardFound, error);
                } else {
                        // NOTE: error code from here is -3000
                        error.invoke(-3000);
                }

        }

        public static void closeContactlessReader() {
                // Closes the card device unless its code is 242. Nothing happens when there is
                // no reader or no device.
                if (contactlessReader != null && (contactlessReader != null && (contactlessReader.cardDevice != null ?
                        contactlessReader.cardDevice.getState() : -1) != 242)) {
                        // Checks the device again before close(), so null or a device in state 242
                        // is never closed.
                        if (contactlessReader.cardDevice != null && contactlessReader.cardDevice.getState() != 242) {
                                contactlessReader.cardDevice.close();
                        }
                }
        }

        /**
         * Runs once on the worker thread started by detectPosApp. It blocks until the device
         * manager is connected and then fills any null shared device fields.
         */
        @Override
        public final void run() {
                super.run();
                // Polls every 200 ms with no time limit. An interrupt is printed and the loop
                // keeps waiting, so the fields below are set only after a connection.
                while (!readiness.isConnected()) {
                        try {
                                sleep(200l);
                        } catch (InterruptedException e) {
                                e.printStackTrace();
                        }
                }
                // Each shared field is created only if still null, so values assigned elsewhere
                // are kept.
                if (printer == null)
                        printer = new PrinterUtil();
                if (contactlessReader == null) {
                        // Shares the reader singleton through double-checked locking so every
                        // caller uses one instance.
                        if (PrinterStatusChecker.instance == null) {
                                synchronized (PrinterStatusChecker.class) {
                                        if (PrinterStatusChecker.instance == null) {
                                                PrinterStatusChecker.instance = new PrinterStatusChecker();
                                        }
                                }
                        }
                        contactlessReader = PrinterStatusChecker.instance;
                }
                // The Loader gets the launcher's stored context and the value 5.
                if (loader == null) {
                        loader = new Loader(context, 5);
                }
                // The last field set; once run() returns, all four shared fields are non-null.
                if (scanner == null)
                        scanner = new CallbackHolder();
        }
}
