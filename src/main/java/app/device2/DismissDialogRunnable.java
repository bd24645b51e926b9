/*
 * Runnable run after a delay to report a dialog's dismissal through a DialogCallback.
 */
package app.device2;

import android.app.Dialog;
import dialog.DialogCallback;

public final class DismissDialogRunnable implements Runnable {
    public final DialogCallback callback;
    public final Dialog dialog;

    public DismissDialogRunnable(Dialog dialog) {
        this.callback = null;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // onDismiss is called only when a callback is set and the dialog is still visible when run
        // executes.
        if (this.callback != null) {
            if (this.dialog.isShowing()) {
                this.callback.onDismiss();
            }
        }
    }
}
