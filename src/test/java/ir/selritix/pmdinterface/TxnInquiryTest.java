/*
 * Checks the txnInquiry action on terminal code 7. A purchase is played first so that its RRN can
 * be looked up. The inquiry must then return that transaction's fields. After that come a failed
 * answer, an init failure, a missing terminal app and a missing TrackNum. Each start resets Host
 * and then writes ConfigApp.pspCode.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;
import standin.payment.TerminalApp;

/** Transaction inquiry (action txnInquiry) on the mehrana terminal, code 7. */
@RunWith(RobolectricTestRunner.class)
public class TxnInquiryTest {
    static final String CARD = "6037991234567890";

    /** The terminal code is set behind the signature check, after the app start. */
    static MainActivity start(Intent extras) {
        Host.reset();
        ConfigApp.pspCode = 7;
        return Host.launch(Collections.singletonMap("PSPType", "1"), extras);
    }

    static MainActivity inquiry(String trackNum, String trackType) {
        Intent extras = new Intent().putExtra("action", "txnInquiry").putExtra("TrackType", trackType);
        // A null trackNum leaves out the TrackNum extra completely, which the last check of the
        // failure test relies on.
        return start(trackNum == null ? extras : extras.putExtra("TrackNum", trackNum));
    }

    @Test
    public void inquiryByRrnReturnsTheTransaction() {
        MainActivity purchase = start(new Intent().putExtra("action", "Purchase").putExtra("amount", "73000").putExtra("PurchaseID", "9001"));
        // The purchase answer's rrn is the value the inquiry below searches by.
        String rrn = TerminalApp.play(purchase, CARD, "succeed").getStringExtra("rrn");

        MainActivity activity = inquiry(rrn, "RRN");
        Intent started = shadowOf(activity.getApplication()).peekNextStartedActivity();
        // TrackType RRN is sent to the terminal as inquiry type 2, with transaction type 7.
        assertEquals(7, started.getIntExtra("txnType", 0));
        assertEquals(2, started.getIntExtra("txnInquiryType", -1));
        Intent answer = TerminalApp.play(activity, CARD, "succeed");
        assertEquals("com.lanmedor.sdk.mehrana.rahyab.onInquirySucceed", answer.getAction());
        assertEquals(0, Host.resultCode(activity));
        Intent data = Host.resultData(activity);
        assertEquals(rrn, data.getStringExtra("RRN"));
        // reserveNumber and amount must match the purchase's 9001 and 73000. traceNumber is taken
        // from the answer's ref extra.
        assertEquals("9001", data.getStringExtra("reserveNumber"));
        assertEquals(answer.getStringExtra("ref"), data.getStringExtra("traceNumber"));
        assertEquals("73000", data.getStringExtra("amount"));
        assertEquals("603799******7890", data.getStringExtra("maskedPan"));
        for (String key : new String[]{"terminalNo", "merchantId", "txnDate", "txnTime"}) {
            assertEquals(key, answer.getStringExtra(key), data.getStringExtra(key));
        }
        assertTrue(data.hasExtra("posSerial"));
    }

    @Test
    public void failedAndInitFailedAnswersAndMissingTrackNum() {
        MainActivity activity = inquiry("123456", "TraceNo");
        TerminalApp.play(activity, CARD, "fail");
        assertEquals(-3, Host.resultCode(activity));
        assertEquals("inquiry failed", Host.resultData(activity).getStringExtra("errorDescription"));

        activity = inquiry("123456", "OrderId");
        TerminalApp.play(activity, CARD, "initfail");
        // An init failure shows a toast that contains 12 and finishes the activity. This case
        // checks no result code.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("12"));

        // The terminal app is not installed: code 404 is toasted.
        shadowOf(Host.app()).checkActivities(true);
        activity = inquiry("123456", "RRN");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));

        // Without TrackNum the inquiry finishes with code 8.
        assertEquals(8, Host.resultCode(inquiry(null, "RRN")));
    }
}
