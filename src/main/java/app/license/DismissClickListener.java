/*
 * Dismisses the dialog it was built with when the attached view is clicked; the stored mode is
 * kept, but each branch of the switch dismisses the dialog the same way.
 */
package app.license;

import android.app.Dialog;
import android.view.View;

// Dismiss dialog click listener
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
