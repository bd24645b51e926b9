// Stand-in for the Tech payment app (com.tech.pay, PSP type 3), used by the start command and the
// tests. It takes the launch intent the bridge app started (amount, packageName) and answers by
// starting that package's launcher activity with a "Transaction" extra: 12 comma-separated quoted
// fields (result, amount, date, time, type, masked card, RRN, STAN, approval code, terminal,
// merchant, app), computed from the request and the run's settings: standin.card (card number,
// masked in the answer), standin.outcome (succeed | cancel | fail: the switch's error text, no
// fields | empty: an empty answer; default succeed), standin.terminalNo, standin.merchantId.
package standin.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.robolectric.Robolectric;

import standin.host.Host;

public final class TechApp {
    public static final String PACKAGE = "com.tech.pay";
    private static int stan;

    private TechApp() {
    }

    public static void install() {
        Host.installApp(PACKAGE, PACKAGE + ".MainActivity");
    }

    /**
     * Takes the next activity started for this app and answers it with the run's settings: starts
     * the requesting package's launcher activity with the answer and returns that activity, or null
     * when nothing was started for this app.
     */
    public static Activity play() {
        Application app = Host.app();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null || started.getComponent() == null
                || !PACKAGE.equals(started.getComponent().getPackageName())) {
            return null;
        }
        Intent answer = answer(started, System.getProperty("standin.card", ""),
                System.getProperty("standin.outcome", "succeed"));
        try {
            Class<? extends Activity> target = Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(target, answer).setup().get();
            Host.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to a payment request: the requester's launch intent with the "Transaction" extra. */
    public static Intent answer(Intent request, String card, String outcome) {
        String amount = request.getStringExtra("amount");
        Intent answer = Host.app().getPackageManager().getLaunchIntentForPackage(request.getStringExtra("packageName"));
        String transaction;
        if (outcome.equals("fail")) {
            transaction = "transaction declined: insufficient funds";
        } else if (outcome.equals("empty")) {
            transaction = "";
        } else {
            Date now = new Date();
            boolean ok = outcome.equals("succeed");
            String trace = ok ? String.format(Locale.ENGLISH, "%06d", ++stan % 1000000) : "";
            String rrn = ok ? new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(now) + trace : "";
            String[] fields = {ok ? "0" : "cancel by user", amount,
                    new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(now),
                    new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(now), "purchase",
                    ok ? TerminalApp.mask(card) : "", rrn, trace, ok ? trace.substring(2) : "",
                    System.getProperty("standin.terminalNo", "21004512"),
                    System.getProperty("standin.merchantId", "000000110040123"), PACKAGE};
            transaction = "[\"" + String.join("\",\"", fields) + "\"]";
        }
        return answer.putExtra("Transaction", transaction);
    }
}
