package app.pos;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.device2.DialogHelper;

/**
 * Error callback that turns a printer error message into an AnnounceDialog whose confirm button
 * reprints the view.
 */
public final class SafeDialogCallback implements Callback {
    public final PrinterUtil printer;
    public final Context context;
    public final ViewFactory view;
    public final int lineWidth;
    public final int spacing;
    public final boolean showFooter;
    public final Callback callback;

    public SafeDialogCallback(PrinterUtil printerUtil, Context context, ViewFactory viewFactory) {
        this.printer = printerUtil;
        this.context = context;
        this.view = viewFactory;
        // Fixed reprint arguments: 70 and 2 are passed as printView's two int arguments, the
        // footer is shown, and no completion callback is set.
        this.lineWidth = 70;
        this.spacing = 2;
        this.showFooter = true;
        this.callback = null;
    }

    @Override // app.pos.Callback
    public final void invoke(Object[] objArr) {
        PrinterUtil printerUtil = this.printer;
        Context context = this.context;
        ViewFactory viewFactory = this.view;
        int i = this.lineWidth;
        int i2 = this.spacing;
        boolean z = this.showFooter;
        Callback callback = this.callback;
        String str = (String) objArr[0];
        Log.d("PrinterUtil", "displaySafeDialog");
        // The dialog needs an Activity context. With any other context the message is dropped.
        if (context instanceof Activity) {
            DialogHelper.showDialog((Activity) context, new AnnounceDialog(context, str, new PrintClickListener(printerUtil, context, viewFactory, i, i2, z, callback)));
        }
    }
}
