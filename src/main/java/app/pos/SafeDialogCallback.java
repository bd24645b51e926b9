/*
 * Error callback for print jobs. It shows the failure message in an AnnounceDialog whose confirm
 * button reprints the stored view through PrintClickListener, using density 70, language 2, the
 * footer shown and no end callback.
 */
package app.pos;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.device2.DialogHelper;

public final class SafeDialogCallback implements Callback {
    public final PrinterUtil printer;
    public final Context context;
    public final ViewFactory view;
    public final int density;
    public final int language;
    public final boolean showFooter;
    public final Callback callback;

    public SafeDialogCallback(PrinterUtil printerUtil, Context context, ViewFactory viewFactory) {
        this.printer = printerUtil;
        this.context = context;
        this.view = viewFactory;
        this.density = 70;
        this.language = 2;
        this.showFooter = true;
        this.callback = null;
    }

    @Override // app.pos.Callback
    public final void invoke(Object[] result) {
        String message = (String) result[0];
        Log.d("PrinterUtil", "displaySafeDialog");
        // Without an Activity context no dialog appears and the message is dropped. The dialog
        // keeps status 0, so only the confirm button is made usable.
        if (context instanceof Activity) {
            DialogHelper.showDialog((Activity) context, new AnnounceDialog(context, message, new PrintClickListener(printer, context, view, density, language, showFooter, callback)));
        }
    }
}
