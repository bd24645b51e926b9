/*
 * Renders views into bitmaps and sends them to the receipt printer, either as one watermarked view
 * (printView) or as a report printed page by page (printReport). Every job goes through
 * sendBitmap. Its Notifier carries the outcome to PrinterNotifyTask, which stores status and, on
 * success, runs the end callback. For reports that callback is a PrintNextCallback that calls
 * printReport for the next index. dialogCallback is the error callback of every job.
 */
package app.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import aidl.PrinterListener;
import ir.selritix.pmdinterface.R;
import media.image.ReceiptStore;

public final class PrinterUtil {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ReceiptStore receiptStore = PosLauncher.readiness.getReceiptStore();
    public SafeDialogCallback dialogCallback;
    public int status;

    public final void printView(final Context context, ViewFactory view, int density, int language, boolean showFooter, final Callback callback) {
        receiptStore.open();
        WatermarkPrintable wm = new WatermarkPrintable(language, showFooter, view.createView(context));
        View view1 = wm.createView(context);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the bitmap takes the view's
        // natural size. layout must follow measure before draw, and a measured width or height of
        // zero makes createBitmap throw.
        view1.measure(0,0);
        Bitmap bitmap = Bitmap.createBitmap(view1.getMeasuredWidth(), view1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view1.layout(0,0,view1.getMeasuredWidth(), view1.getMeasuredHeight());
        Canvas canvas = new Canvas(bitmap);
        view1.draw(canvas);
        sendBitmap(bitmap, dialogCallback, density, callback);
    }

    public final void printReport(Context context, ReportSource data, int index, int density, Callback callback) {
        ReportData reportData = (ReportData) data;

        // This throws NullPointerException right away if data is null.
        reportData.getClass();
        ViewFactory page = null;
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report2, (ViewGroup) null, false);
        // For n bitmaps, page 0 is the header, pages 1 to n are the bitmaps, and page n+1 is the
        // footer when hasFooter is set. Any later index ends the chain by calling the final
        // callback. With 2 bitmaps and a footer, indexes 0 to 3 print and index 4 calls back.
        if (index == 0) {
            page = new HeaderPage(reportData, inflate, index);
        } else if (index <= reportData.bitmaps.size()) {
            page = new BitmapPage(reportData, index);
        } else if (index == reportData.bitmaps.size() + 1 && reportData.hasFooter) {
            page = new FooterPage(reportData, inflate, index);
        }
        if (page != null) {
            PrintNextCallback printNextCallback = new PrintNextCallback(this, context, data, index, density, callback);
            receiptStore.open();
            View view2 = page.createView(context);
            // Pages are forced to exactly 384 pixels wide with an unspecified height, so longer
            // content makes a taller bitmap.
            view2.measure(View.MeasureSpec.makeMeasureSpec(384, View.MeasureSpec.EXACTLY), 0);
            Bitmap bitmap = Bitmap.createBitmap(384, view2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view2.layout(0, 0, 384, view2.getMeasuredHeight());
            view2.draw(canvas);
            sendBitmap(bitmap, dialogCallback, density, printNextCallback);
        } else if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Each job adds one bitmap, sets the density option and starts printing with a fresh Notifier,
     * which carries the end callback, the delay (the same int) and the error callback to
     * PrinterNotifyTask.
     */
    public final void sendBitmap(Bitmap bmp, Callback dialogCallback, int density, Callback callback) {
        receiptStore.printBitmap(bmp);
        Bundle bundle = new Bundle();
        bundle.putInt("density", density);
        receiptStore.setParams(bundle);
        receiptStore.printData(new Notifier(callback, density, dialogCallback));
    }

    // Print job listener; the tasks it posts reach this printer through its printer field.
    public final class Notifier extends PrinterListener.Stub {
        public final PrinterUtil printer = PrinterUtil.this;
        public final Callback endCallback;
        /**
         * This holds the job's density, which PrinterNotifyTask turns into the delay before the
         * end callback.
         */
        public final int delay;
        public final Callback errorCallback;

        public Notifier(Callback endCallback, int delay, Callback errorCallback) {
            this.endCallback = endCallback;
            this.delay = delay;
            this.errorCallback = errorCallback;
        }
    }
}
