/*
 * Runnable that shows its dialog; DialogHelper posts it to the UI thread.
 */
package app.device2;

import android.app.Dialog;

public final class ShowDialogRunnable implements Runnable {
    public final Dialog dialog;

    public ShowDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.show();
    }
}
