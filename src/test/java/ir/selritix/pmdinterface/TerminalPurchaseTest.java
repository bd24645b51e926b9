/*
 * Checks purchases through the PSP type-1 terminal apps, which ConfigApp.pspCode values 1 to 10
 * select. Each purchase resets Host, sets the code and launches MainActivity with a Purchase
 * intent. TerminalApp.play then sends the terminal's answer, and the test compares MainActivity's
 * result with that answer. The outcomes succeed, fail, cancel and initfail map to 0, -3, -2 and
 * -1, and the PurchaseID is expected back as reserveNumber. An amount of zero or one with
 * non-digits ends with code 4 before any terminal activity starts.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pos.PosLauncher;
import app.result.PaymentEventListener;
import standin.host.Host;
import standin.payment.TerminalApp;

/** Purchase through the terminal payment apps (PSP type 1). */
@RunWith(RobolectricTestRunner.class)
public class TerminalPurchaseTest {
    /**
     * The card the terminal reports. Results must show it masked as 603799******7890.
     */
    static final String CARD = "6037991234567890";

    /** A calling app's purchase on terminal code; the code is set behind the signature check, after the app start. */
    static MainActivity purchase(int code, String amount, String purchaseId) {
        Host.reset();
        // The code is written directly instead of through the signature check, so any code from 1
        // to 10 can be chosen per purchase.
        ConfigApp.pspCode = code;
        return Host.launch(Collections.singletonMap("PSPType", "1"),
                new Intent().putExtra("action", "Purchase").putExtra("amount", amount).putExtra("PurchaseID", purchaseId));
    }

    @Test
    public void purchaseThroughTerminalAppReturnsTransaction() {
        MainActivity activity = purchase(1, "120000", "4711");
        Intent answer = TerminalApp.play(activity, CARD, "succeed");
        // For code 1 the answer comes as the rahpos app's onPaymentSucceed action.
        assertEquals("com.lanmedor.sdk.rahpos.rahyab.onPaymentSucceed", answer.getAction());
        assertEquals(0, Host.resultCode(activity));
        Intent data = Host.resultData(activity);
        assertEquals("4711", data.getStringExtra("reserveNumber"));
        assertEquals("120000", data.getStringExtra("amount"));
        assertEquals("603799******7890", data.getStringExtra("maskedPan"));
        // The terminal's rrn extra is returned under the key RRN. The fields below keep their
        // names and must not be empty.
        assertEquals(answer.getStringExtra("rrn"), data.getStringExtra("RRN"));
        for (String key : new String[]{"terminalNo", "merchantId", "traceNumber", "ref", "txnDate", "txnTime"}) {
            assertEquals(key, answer.getStringExtra(key), data.getStringExtra(key));
            assertFalse(key, data.getStringExtra(key).isEmpty());
        }
        // Only the key's presence is checked, not its value.
        assertTrue(data.hasExtra("posSerial"));
    }

    @Test
    public void everyReceiverMapsTheFourOutcomes() {
        String[] outcomes = {"succeed", "fail", "cancel", "initfail"};
        int[] codes = {0, -3, -2, -1};
        // 40 purchases in all: each code from 1 to 10 with each of the four outcomes. The text at
        // carries the code and outcome into any failure message.
        for (int code = 1; code <= 10; code++) {
            for (int i = 0; i < outcomes.length; i++) {
                String at = "code " + code + " " + outcomes[i];
                // The PurchaseID is 88 followed by the code, for example 883 for code 3, which
                // keeps the runs apart.
                MainActivity activity = purchase(code, "5000", "88" + code);
                assertTrue(at, TerminalApp.play(activity, CARD, outcomes[i]) != null);
                assertEquals(at, codes[i], Host.resultCode(activity));
                Intent data = Host.resultData(activity);
                assertEquals(at, "88" + code, data.getStringExtra("reserveNumber"));
                // Only the first three outcomes carry a masked card. initfail returns a message
                // instead.
                if (i < 3) {
                    assertEquals(at, "603799******7890", data.getStringExtra("maskedPan"));
                }
                if (i == 0) {
                    assertEquals(at, "5000", data.getStringExtra("amount"));
                }
                if (i == 1) {
                    assertEquals(at, "insufficient funds", data.getStringExtra("errorDescription"));
                }
                if (i == 3) {
                    assertEquals(at, "terminal not initialized", data.getStringExtra("message"));
                }
            }
        }
    }

    @Test
    public void navacoAmountAndInvoiceRules() {
        // A numeric invoice goes as a long, any other is left out.
        MainActivity activity = purchase(4, "5000", "INV-7");
        // peek leaves the intent queued so the terminal app can still answer it. The later checks
        // use get, which removes the intent from the queue.
        Intent started = shadowOf(activity.getApplication()).peekNextStartedActivity();
        assertFalse(started.hasExtra("externalInvoiceReserveNumber"));
        TerminalApp.play(activity, CARD, "succeed");
        assertEquals(0, Host.resultCode(activity));
        // The non-numeric invoice comes back as an empty reserveNumber, not as INV-7.
        assertEquals("", Host.resultData(activity).getStringExtra("reserveNumber"));

        activity = purchase(4, "5000", "4711");
        // 4711 travels as a boxed Long, not as text.
        assertEquals(4711L, shadowOf(activity.getApplication()).getNextStartedActivity()
                .getExtras().get("externalInvoiceReserveNumber"));
        // An invoice with a decimal part is no long: left out, the purchase still starts.
        activity = purchase(4, "5000", "12.5");
        assertFalse(shadowOf(activity.getApplication()).getNextStartedActivity().hasExtra("externalInvoiceReserveNumber"));
        // A non-numeric amount fails with 404 and starts nothing.
        PosLauncher.startPurchase(activity, 4, "12a", "4711", new PaymentEventListener(activity));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // The 404 failure reaches the caller as -1 with the reserve number kept.
        assertEquals(-1, Host.resultCode(activity));
        assertEquals("4711", Host.resultData(activity).getStringExtra("reserveNumber"));
    }

    @Test
    public void zeroOrNonNumericAmountFinishesWithFourAndMissingTerminalFailsInit() {
        for (String amount : new String[]{"0", "12a"}) {
            Activity activity = purchase(1, amount, "4711");
            assertEquals(4, Host.resultCode(activity));
            assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        }
        // The terminal app is not installed: its activity can't be started.
        shadowOf(Host.app()).checkActivities(true);
        Activity activity = purchase(2, "5000", "4711");
        // A start that fails is reported as -1, with the reserve number and a message extra.
        assertEquals(-1, Host.resultCode(activity));
        assertEquals("4711", Host.resultData(activity).getStringExtra("reserveNumber"));
        assertTrue(Host.resultData(activity).hasExtra("message"));
    }
}
