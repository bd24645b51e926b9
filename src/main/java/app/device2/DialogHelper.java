/*
 * Shows a dialog on the activity's UI thread if it is not already showing, then schedules a
 * DismissDialogRunnable for fifteen seconds later.
 */
package app.device2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

public final class DialogHelper {
    /**
     * new Handler() binds to the calling thread's Looper and throws without one; the catch only
     * prints that.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        try{
            if (!dialog.isShowing()) {
                activity.runOnUiThread(new ShowDialogRunnable(dialog));
                (new Handler()).postDelayed(new DismissDialogRunnable(dialog), 15000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
