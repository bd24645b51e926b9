/*
 * Handles the outcome of one print job. It refreshes the printer's shared status field from the
 * receipt store, then either schedules the end callback or sends a failure message to the error
 * callback. retCode decides between success and failure, and on failure the status picks which
 * fixed message goes out. The fields come from the PrinterUtil.Notifier that started the job, so
 * delay holds the job's density and errorCallback is the dialogCallback field PrinterUtil passed
 * in, which shows the message in a dialog with a reprint button.
 */
package app.pos;

import android.os.Handler;
import android.util.Log;

import java.util.Locale;

public final class PrinterNotifyTask implements Runnable {
    public final PrinterUtil.Notifier notifier;
    public final int retCode;
    public final Callback endCallback;
    public final int delay;
    public final Callback errorCallback;

    @Override // java.lang.Runnable
    public final void run() {
        PrinterUtil.Notifier notifier = this.notifier;
        int i = this.retCode;
        Callback callback = this.endCallback;
        int i2 = this.delay;
        Callback callback2 = this.errorCallback;
        PrinterUtil printerUtil = notifier.printer;
        // The status is read again on every notification and stored on the shared PrinterUtil, so
        // it shows the printer state when this job reported, not when the job started.
        printerUtil.status = printerUtil.receiptStore.getStatus();
        Log.d("PrinterUtil", "Printer Status: " + printerUtil.status);
        Log.d("PrinterUtil", "Printer Notify retCode: " + i);
        // A retCode of 0 means success. The end callback runs only when it is non-null and the
        // status just read equals 1. With any other status a successful job triggers nothing more,
        // which also stops a page chain driven by PrintNextCallback.
        if (i == 0) {
            Log.d("PrinterUtil", "Printer Notified. Successful End");
            if (callback != null && printerUtil.status == 1) {
                // new Handler() binds to the looper of the thread running this task, so run must
                // execute on a looper thread. The delay is delay*10 ms when delay is above 10,
                // otherwise 500 ms: density 70 gives 700 ms and density 10 gives 500 ms.
                new Handler().postDelayed(new UiRunnable(callback, 1), i2 > 10 ? i2 * 10 : 500);
                Log.d("PrinterUtil", "Print End Callback");
            }
        } else {
            Log.d("PrinterUtil", "Printer Notified. ERROR");
            int i3 = printerUtil.status;
            // On failure the status, not retCode, selects the message. Statuses 0, 9, 3, 4, 5, 6
            // and 7 each have their own fixed text. errorCallback is called without a null check,
            // so it must be set whenever a job can fail.
            if (i3 != 0) {
                if (i3 == 9) {
                    callback2.invoke("\u062f\u0645\u0627\u06cc \u067e\u0631\u06cc\u0646\u062a\u0631 \u067e\u0627\u06cc\u06cc\u0646 \u062a\u0631 \u0627\u0632 \u062d\u062f \u0645\u062c\u0627\u0632 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a. \n \u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0627 \u0628\u0647 \u0645\u062d\u06cc\u0637 \u06af\u0631\u0645 \u062a\u0631\u06cc \u0645\u0646\u062a\u0642\u0644 \u0646\u0645\u0648\u062f\u0647 \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else if (i3 == 3) {
                    callback2.invoke("\u0628\u062e\u0627\u0637\u0631 \u062d\u0631\u0627\u0631\u062a \u0628\u0627\u0644\u0627\u06cc \u0627\u06cc\u062c\u0627\u062f \u0634\u062f\u0647 \u0627\u0645\u06a9\u0627\u0646 \u0627\u062f\u0627\u0645\u0647 \u067e\u0631\u06cc\u0646\u062a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\n \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u062a\u0627\u0645\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else if (i3 == 4) {
                    callback2.invoke("\u0648\u0644\u062a\u0627\u0698 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u067e\u0631\u06cc\u0646\u062a \u062a\u0627\u0645\u06cc\u0646 \u0646\u0645\u06cc\u200c\u06af\u0631\u062f\u062f.\n \u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0627 \u0628\u0647 \u0634\u0627\u0631\u0698 \u0627\u062a\u0635\u0627\u0644 \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else if (i3 == 5) {
                    callback2.invoke("\u06a9\u0627\u063a\u0630 \u067e\u0631\u06cc\u0646\u062a\u0631 \u0645\u0686\u0627\u0644\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a.\n \u0644\u0637\u0641\u0627 \u0631\u0648\u0644 \u06a9\u0627\u063a\u0630 \u0648 \u062f\u0631\u0628 \u067e\u0631\u06cc\u0646\u062a\u0631 \u0631\u0627 \u0686\u06a9 \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else if (i3 == 6) {
                    callback2.invoke("\u0627\u0645\u06a9\u0627\u0646 \u067e\u0631\u06cc\u0646\u062a \u0647\u0645\u0632\u0645\u0627\u0646 \u062f\u0648 \u0631\u0633\u06cc\u062f \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.\n \u0644\u0637\u0641\u0627 \u062a\u0627 \u0627\u062a\u0645\u0627\u0645 \u067e\u0631\u06cc\u0646\u062a \u0631\u0633\u06cc\u062f \u0642\u0628\u0644\u06cc \u062a\u0627\u0645\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f \u0633\u067e\u0633 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0631\u0633\u06cc\u062f \u062c\u062f\u06cc\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else if (i3 == 7) {
                    callback2.invoke("\u0628\u062e\u0627\u0637\u0631 \u0648\u0644\u062a\u0627\u0698 \u067e\u0627\u06cc\u06cc\u0646 \u067e\u0631\u06cc\u0646\u062a\u0631 \u0627\u0645\u06a9\u0627\u0646 \u0644\u06cc\u0641\u062a \u0647\u062f \u0646\u062f\u0627\u0631\u062f. \n \u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0627 \u0628\u0647 \u0634\u0627\u0631\u0698 \u0627\u062a\u0635\u0627\u0644 \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else {
                    // Any other status gets a generic message that includes both numbers, and
                    // Locale.ENGLISH keeps the digits ASCII. For status 2 with retCode -1, the two
                    // %d slots become 2 and -1.
                    callback2.invoke(String.format(Locale.ENGLISH,
                            "\u062e\u0637\u0627 \u062f\u0631 \u0647\u0646\u06af\u0627\u0645 \u067e\u0631\u06cc\u0646\u062a (\u062e\u0637\u0627 %d\u060c %d) \n\u0644\u0637\u0641\u0627 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.",
                            Integer.valueOf(i3), Integer.valueOf(i)));
                }
            } else {
                // Status 0 has its own message and is checked before all the other codes.
                callback2.invoke("\u06a9\u0627\u063a\u0630 \u067e\u0631\u06cc\u0646\u062a\u0631 \u062a\u0645\u0627\u0645 \u0634\u062f\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0631\u0648\u0644 \u062c\u062f\u06cc\u062f \u0642\u0631\u0627\u0631 \u062f\u0627\u062f\u0647 \u0648 \u062c\u0647\u062a \u067e\u0631\u06cc\u0646\u062a \u0645\u062c\u062f\u062f \u062f\u06a9\u0645\u0647 \u062a\u0627\u06cc\u06cc\u062f \u0631\u0627 \u0644\u0645\u0633 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            }
        }
    }

    public PrinterNotifyTask(PrinterUtil.Notifier notifier, int retCode, Callback endCallback, int delay, Callback errorCallback) {
        this.notifier = notifier;
        this.retCode = retCode;
        this.endCallback = endCallback;
        this.delay = delay;
        this.errorCallback = errorCallback;
    }
}
