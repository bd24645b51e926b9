/*
 * Reports a failed transaction inquiry by showing a long toast with the error code, then closes
 * the main screen.
 */
package app.pos;

import android.widget.Toast;

import app.providers.mehrana.MehranaInquiryTarget;
import util.HashMixer;

import ir.selritix.pmdinterface.MainActivity;

import java.util.Locale;

public final class ErrorToastListener implements MehranaInquiryTarget {

    public final InquiryCallback host;

    public ErrorToastListener(InquiryCallback host) {
        this.host = host;
    }

    @Override
    public final void onInquiryError(int errorCode, String terminalId) {
        // The host must be a MainActivity.InquiryHandler, or this cast throws ClassCastException.
        MainActivity.InquiryHandler handler = (MainActivity.InquiryHandler) host;
        String format = "\u0622\u063a\u0627\u0632 \u0641\u0631\u0627\u06cc\u0646\u062f \u0627\u0633\u062a\u0639\u0644\u0627\u0645 \u062a\u0631\u0627\u06a9\u0646\u0634 \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f. \n\u06a9\u062f \u0648\u0636\u0639\u06cc\u062a: %d \n";
        // The format is combined with the terminal id before %d is filled, and the English locale
        // keeps the code in ASCII digits.
        Toast.makeText(handler.outer, String.format(Locale.ENGLISH, HashMixer.combine(format, terminalId),
                errorCode), Toast.LENGTH_LONG).show();
        handler.outer.finish();
    }
}
