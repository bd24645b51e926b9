/*
 * Chains report pages: when one page has printed, it asks printReport for the page after index,
 * passing on the same context, report, density and final callback.
 */
package app.pos;

import android.content.Context;

public final class PrintNextCallback implements Callback {
    public final PrinterUtil printer;
    public final Context context;
    public final ReportSource data;
    public final int index;
    public final int density;
    public final Callback callback;

    public PrintNextCallback(PrinterUtil printerUtil, Context context, ReportSource reportSource, int index, int density, Callback callback) {
        this.printer = printerUtil;
        this.context = context;
        this.data = reportSource;
        this.index = index;
        this.density = density;
        this.callback = callback;
    }

    @Override // app.pos.Callback
    public final void invoke(Object[] result) {
        // The result arguments are ignored. The chain ends when printReport finds no page for
        // index + 1.
        this.printer.printReport(this.context, this.data, this.index + 1, this.density, this.callback);
    }
}
