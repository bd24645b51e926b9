/*
 * Checks a user-entered code against one derived from the device serial and today's date, and can
 * show an error message dialog. verifyCode gets the serial from getDeviceSerial, which caches it
 * in the static deviceSerial field and tries readSystemProperty first. It multiplies the serial's
 * digits by the yyyyMMdd date and SHA-1 hashes the product. It then slices the uppercase hex
 * digest, mixes the pieces with HashMixer and reduces them to a short digit string. Because the
 * date is part of the input, the expected code changes each calendar day.
 */
package app.license;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.selritix.pmdinterface.R;

import androidx.core.content.ContextCompat;

import util.HashMixer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LicenseVerifier {

    // Primary security check
    public static boolean verifyCode(String inputCode, Context context)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        // Get device serial number
        String serialNumber = getDeviceSerial(context);
        // Letters are stripped, so any other non-digit left, or an empty serial, makes
        // Long.valueOf throw NumberFormatException out of verifyCode.
        Long serialValue = Long.valueOf(serialNumber.replaceAll("[a-zA-Z]", ""));

        // Current date as yyyyMMdd
        DateFormat yearFormat = new SimpleDateFormat("yyyy");
        DateFormat monthFormat = new SimpleDateFormat("MM");
        DateFormat dayFormat = new SimpleDateFormat("dd");
        Date now = new Date();
        int year = Integer.valueOf(yearFormat.format(now));
        int month = Integer.valueOf(monthFormat.format(now));
        int day = Integer.valueOf(dayFormat.format(now));
        // Month 3 and day 5 become "03" and "05", so a four-digit year always yields an
        // eight-digit number.
        long dateValue = Long.valueOf(new StringBuilder().append(String.valueOf(year))
                .append(month < 10 ? "0" + month : String.valueOf(month))
                .append(day < 10 ? "0" + day : String.valueOf(day)).toString());

        // The long multiplication wraps silently on overflow, so the product, and the key string,
        // may be negative.
        Long calculatedValue = Long.valueOf(serialValue * dateValue);

        String verificationKey = String.valueOf(calculatedValue);

        // Generate SHA-1 hash
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 maps each digit or minus sign to exactly one byte.
        byte[] hashData = verificationKey.getBytes("iso-8859-1");
        digest.update(hashData, 0, hashData.length);
        byte[] hashBytes = digest.digest();

        // Convert to uppercase hex string
        StringBuilder hexValue = new StringBuilder();
        for (byte hash : hashBytes) {
            // Runs twice per byte, first with the high nibble and then with the low one, so 0xA7
            // appends 'A' then '7'.
            for (int i = ((hash & 0xF0) >>> 4), n = 0; n < 2; i = (hash & 0x0F), n++) {
                char hexDigit = (i >= 0 && i <= 9) ? (char) ('0' + i) : (char) ('A' + i - 10);
                hexValue.append(hexDigit);
            }
        }
        String hashResult = hexValue.toString().toUpperCase();

        // Derive the expected code from parts of the hash
        String calculatedKey0 = HashMixer.combine(hashResult != "" ? hashResult.substring(10, 14) : "", hashResult.substring(28, 32));
        long hexValue2 = (calculatedKey0 == null || calculatedKey0 == "") ? 0L : Long.parseLong(calculatedKey0, 16);
        String calculatedKey1 = HashMixer.combine(hashResult.substring(2, 6), hashResult.substring(18, 22));
        long hexValue3 = (calculatedKey1 == null || calculatedKey1 == "") ? 0L : Long.parseLong(calculatedKey1, 16);
        // For a non-negative product, the modulo gives 0 to 99978998, so propertyValue lies
        // between 7985614 and 107964612.
        Long propertyValue = Long.valueOf(Math.abs(hexValue2 * 3) % 99978999L) + 7985614L;
        // Java's % keeps the sign of the dividend; for a non-negative product, remainderValue lies
        // between 0 and 994498.
        Long remainderValue = Long.valueOf(hexValue3 * 3) % 994499L;
        Long propertyValue1 = remainderValue + 987252L;

        // Example: remainderValue 123456 has six digits, so propertyValue1 = 1110708 is cut from
        // index 2 to 6, giving "1070". The first four digits of propertyValue are then appended.
        String result = String.valueOf(propertyValue1).substring(String.valueOf(remainderValue).length() - 4, 6) +
                String.valueOf(propertyValue).substring(0, 4);

        // The match is exact and case-sensitive.
        return result.equals(inputCode);
    }

    /**
     * Cache for the resolved serial; while it is empty, each getDeviceSerial call retries the
     * lookup.
     */
    public static String deviceSerial = "";

    /**
     * Uses the system property only when it contains "G". Otherwise Build.SERIAL is taken when
     * checkSelfPermission returns a value other than 0. Any exception leaves the cache unchanged,
     * so an empty string can be returned.
     */
    public static String getDeviceSerial(Context context) {
        try {
            if (deviceSerial.isEmpty()) {
                String prop = readSystemProperty(context);
                if (prop.contains("G")) {
                    deviceSerial = prop;
                } else {
                    try {
                        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
                            deviceSerial = Build.SERIAL;
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error Read Device Config!!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return deviceSerial;
    }

    public static String readSystemProperty(Context context) {
        String prop = "";
        try {
            // SystemProperties is not public API, so its get method is reached by reflection; any
            // failure shows a toast and yields an empty string.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getMethod("get", String.class);
            prop = (String) method.invoke(classType, "persist.zt.sn");
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            prop = "";
        }
        return prop;
    }

    // Dialog message display
    public static void showMessageDialog(Context context, String message) {
        try {
            // Both the apply button and the close image dismiss the dialog; any exception here,
            // such as a missing view, is shown as a toast and logged instead.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_message_show);
            TextView txtDescriptionNav = dialog.findViewById(R.id.txtMessage);
            TextView txtTitleNav = dialog.findViewById(R.id.txtTitle);
            (dialog.findViewById(R.id.btnApply)).setOnClickListener(new DismissClickListener(dialog, 0));
            ((ImageView) dialog.findViewById(R.id.btnCloseDialogErr)).setOnClickListener(new DismissClickListener(dialog, 1));
            txtTitleNav.setText("خطا");
            txtDescriptionNav.setText(message);
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Un", e.getMessage());
        }
    }

}
