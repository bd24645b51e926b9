/*
 * Drives a calling app's purchases through the payment apps selected by PSP types 2, 3 and 4. Each
 * test sets card and outcome properties, installs the payment app, reruns ConfigApp's onCreate and
 * launches MainActivity with a Purchase intent. The app's play helper then answers, and the test
 * reads MainActivity's result code and extras. Success gives 0, cancel gives -2, and failure or an
 * empty answer gives -3. The card always comes back masked, keeping its first six and last four
 * digits.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.payment.PnaApp;
import standin.payment.TechApp;
import standin.payment.TornaApp;

/** Purchases through the PNA (PSP type 2), Tech (3) and Torna (4) payment apps. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAppsTest {

    /** The payment app is installed, ConfigApp's start detects it; a calling app asks for a purchase. */
    static MainActivity purchase(Runnable install, String outcome) {
        // Defaults the amount to 15000, the value the success tests check against.
        return purchase(install, outcome, "15000");
    }

    static MainActivity purchase(Runnable install, String outcome, String amount) {
        // These two properties carry the card and the outcome that the payment app is to play.
        // clearRun removes them after each test.
        System.setProperty("standin.card", "6037991234567890");
        System.setProperty("standin.outcome", outcome);
        // Installing comes first because the onCreate call that follows is where the app is
        // detected.
        install.run();
        ((ConfigApp) Host.app()).onCreate();
        Intent extras = new Intent().putExtra("action", "Purchase").putExtra("amount", amount)
                .putExtra("PurchaseID", "P-77");
        return Host.launch(Collections.emptyMap(), extras);
    }

    @After
    public void clearRun() {
        System.clearProperty("standin.card");
        System.clearProperty("standin.outcome");
    }

    @Test
    public void purchaseThroughPna() throws Exception {
        MainActivity activity = purchase(PnaApp::install, "succeed");
        // peek leaves the request queued for PnaApp.play. PNA receives the request as JSON text in
        // the Data extra, and its Amount field carries the amount as a number.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(15000, new JSONObject(request.getStringExtra("Data")).getLong("Amount"));
        PnaApp.play(activity);
        Intent data = Host.resultData(activity);
        assertEquals(0, Host.resultCode(activity));
        assertEquals(15000L, data.getLongExtra("amount", 0));
        assertEquals("P-77", data.getStringExtra("reserveNumber"));
        assertEquals("603799******7890", data.getStringExtra("maskedPan"));
        assertEquals("21004512", data.getStringExtra("terminalNo"));
        // The RRN must end with the trace number. The date must be eight digits and the time must
        // have the form hh:mm:ss.
        assertTrue(data.getStringExtra("RRN").endsWith(data.getStringExtra("traceNumber")));
        assertTrue(data.getStringExtra("txnDate").matches("\\d{8}"));
        assertTrue(data.getStringExtra("txnTime").matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void purchaseThroughTech() {
        purchase(TechApp::install, "succeed");
        // Tech's answer arrives on the activity that play returns, not on the launched
        // MainActivity, so the result code and data are read from that activity.
        Activity answered = TechApp.play();
        Intent data = Host.resultData(answered);
        assertEquals(0, Host.resultCode(answered));
        // Tech and Torna return the amount as text, while PNA returns it as a long.
        assertEquals("15000", data.getStringExtra("amount"));
        assertEquals("603799******7890", data.getStringExtra("maskedPan"));
        assertEquals("000000110040123", data.getStringExtra("merchantId"));
        assertTrue(data.getStringExtra("RRN").endsWith(data.getStringExtra("traceNumber")));
    }

    @Test
    public void purchaseThroughTorna() {
        MainActivity activity = purchase(TornaApp::install, "succeed");
        TornaApp.play(activity);
        Intent data = Host.resultData(activity);
        assertEquals(0, Host.resultCode(activity));
        assertEquals("15000", data.getStringExtra("amount"));
        assertEquals("P-77", data.getStringExtra("reserveNumber"));
        assertEquals("603799******7890", data.getStringExtra("maskedPan"));
        assertTrue(data.getStringExtra("txnDate").matches("\\d{8}"));
        assertTrue(data.getStringExtra("RRN").endsWith(data.getStringExtra("traceNumber")));
    }

    @Test
    public void tornaAmountBeyondIntRange() {
        // 3000000000 is above Integer.MAX_VALUE (2147483647). It must come back unchanged as the
        // text 3000000000, with success code 0.
        MainActivity activity = purchase(TornaApp::install, "succeed", "3000000000");
        TornaApp.play(activity);
        assertEquals(0, Host.resultCode(activity));
        assertEquals("3000000000", Host.resultData(activity).getStringExtra("amount"));
    }

    @Test
    public void pnaAnswerWithoutDataIsCancel() {
        MainActivity activity = purchase(PnaApp::install, "succeed");
        // Answers the PNA request with RESULT_CANCELED and no data intent. This must count as a
        // cancel: the activity finishes with -2.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(-2, Host.resultCode(activity));
    }

    @Test
    public void pnaFailedStatusGivesMinusThree() {
        MainActivity activity = purchase(PnaApp::install, "fail");
        PnaApp.play(activity);
        assertEquals(-3, Host.resultCode(activity));
        // The payment app's failure text is passed on in errorDescription.
        assertEquals("insufficient funds", Host.resultData(activity).getStringExtra("errorDescription"));
    }

    @Test
    public void techCancelAndMalformedAnswers() {
        // Each row pairs an outcome with its expected code. An empty answer counts as a failure
        // (-3), not as a cancel. The outcome name is the assertion message, so it names the
        // failing row.
        String[][] cases = {{"cancel", "-2"}, {"fail", "-3"}, {"empty", "-3"}};
        for (String[] c : cases) {
            purchase(TechApp::install, c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), Host.resultCode(TechApp.play()));
        }
    }

    @Test
    public void tornaErrorZeroAndNoAmountAnswers() {
        // Each row holds an outcome, its result code and the expected error extra. Offline must
        // produce the fixed Persian connection message, not a generic failure text.
        String[][] cases = {{"fail", "-3", "insufficient funds"},
                {"offline", "-3", "درخواست خرید لغو شد . از اتصال اینترنت خود اطمینان حاصل نمایید"},
                {"cancel", "-2", "cancelled by user"}};
        for (String[] c : cases) {
            MainActivity activity = purchase(TornaApp::install, c[0]);
            TornaApp.play(activity);
            assertEquals(c[0], Integer.parseInt(c[1]), Host.resultCode(activity));
            assertEquals(c[0], c[2], Host.resultData(activity).getStringExtra("error"));
        }
    }
}
