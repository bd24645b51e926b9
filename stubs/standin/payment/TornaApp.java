// Stand-in for the Torna payment app (com.torna.pos, PSP type 4), used by the start command and the
// tests. It takes the request the bridge app started for result (request 1006, mode "api", amount)
// and answers it with the result bundle (result, amount, date, time, terminal, merchant, card,
// bank, rrn, tracking, error), computed from that request and the run's settings: standin.card
// (card number, masked in the answer), standin.outcome (succeed | fail | offline: no connection,
// amount 0 | cancel: no amount; default succeed), standin.terminalNo, standin.merchantId.
package standin.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.robolectric.shadows.ShadowActivity;

import standin.host.Host;

public final class TornaApp {
    public static final String PACKAGE = "com.torna.pos";
    private static int tracking;

    private TornaApp() {
    }

    public static void install() {
        Host.installApp(PACKAGE, PACKAGE + ".MainActivity");
    }

    /**
     * Answers the request the activity started for result and hands the answer back to it, with
     * the run's settings. Returns the answer, or null when nothing was started for this app.
     */
    public static Intent play(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null
                || !PACKAGE.equals(started.intent.getComponent().getPackageName())
                || started.requestCode != 1006) {
            return null;
        }
        String outcome = System.getProperty("standin.outcome", "succeed");
        Intent answer = answer(started.intent, System.getProperty("standin.card", ""), outcome);
        shadowOf(activity).receiveResult(started.intent,
                outcome.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** The answer to a payment request; the amount as the app shows it, e.g. "15,000 ریال". */
    public static Intent answer(Intent request, String card, String outcome) {
        Date now = new Date();
        boolean ok = outcome.equals("succeed");
        long amount = outcome.equals("offline") ? 0 : Long.parseLong(request.getStringExtra("amount"));
        String trace = ok ? String.format(Locale.ENGLISH, "%06d", ++tracking % 1000000) : "";
        Intent answer = new Intent()
                .putExtra("result", ok ? "Approved" : "Declined")
                .putExtra("date", new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(now))
                .putExtra("time", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now))
                .putExtra("terminal", System.getProperty("standin.terminalNo", "21004512"))
                .putExtra("merchant", System.getProperty("standin.merchantId", "000000110040123"))
                .putExtra("card", TerminalApp.mask(card))
                .putExtra("bank", "standin bank")
                .putExtra("rrn", ok ? new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(now) + trace : "")
                .putExtra("tracking", trace)
                .putExtra("error", outcome.equals("fail") ? "insufficient funds" : "");
        if (!outcome.equals("cancel")) {
            answer.putExtra("amount", String.format(Locale.ENGLISH, "%,d ریال", amount));
        } else {
            answer.putExtra("error", "cancelled by user");
        }
        return answer;
    }
}
