// Stand-in for the PNA payment app (ir.co.pna.pos, PSP type 2), used by the start command and the
// tests. It takes the request the bridge app started for result (request 1002, a "Data" JSON with
// the Amount) and answers it with the "Result" JSON, computed from that request and the run's
// settings: standin.card (card number, masked in the answer), standin.outcome (succeed | fail |
// cancel; default succeed), standin.terminalNo, standin.merchantId.
package standin.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import standin.host.Host;

public final class PnaApp {
    public static final String PACKAGE = "ir.co.pna.pos";
    public static final String ACTION = "ir.co.pna.pos.view.cart.IAPCActivity";
    private static int stan;

    private PnaApp() {
    }

    /** Installs the app with its launcher activity, which also takes the payment action. */
    public static void install() {
        Host.installApp(PACKAGE, PACKAGE + ".view.cart.IAPCActivity");
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Host.app().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(PACKAGE, PACKAGE + ".view.cart.IAPCActivity"), filter);
    }

    /**
     * Answers the request the activity started for result and hands the answer back to it, with
     * the run's settings. Returns the answer, or null when nothing was started for this app.
     */
    public static Intent play(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !PACKAGE.equals(started.intent.getPackage())) {
            return null;
        }
        Intent answer = answer(started.intent, System.getProperty("standin.card", ""),
                System.getProperty("standin.outcome", "succeed"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** The answer to a payment request: an intent with the "Result" JSON. */
    public static Intent answer(Intent request, String card, String outcome) {
        try {
            JSONObject data = new JSONObject(request.getStringExtra("Data"));
            JSONObject result = new JSONObject();
            result.put("TerminalID", System.getProperty("standin.terminalNo", "21004512"));
            result.put("MerchantId", System.getProperty("standin.merchantId", "000000110040123"));
            result.put("Amount", data.getString("Amount"));
            result.put("CustomerCardNO", TerminalApp.mask(card));
            result.put("TransactionDateTime",
                    new SimpleDateFormat("HH:mm:ss yyyy/MM/dd", Locale.ENGLISH).format(new Date()));
            if (outcome.equals("succeed")) {
                String trace = String.format(Locale.ENGLISH, "%06d", ++stan % 1000000);
                result.put("Status", "OK");
                result.put("STAN", trace);
                result.put("RRN", new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(new Date()) + trace);
                result.put("Description", "approved");
            } else {
                result.put("Status", outcome.equals("cancel") ? "Canceled" : "Failed");
                result.put("Description", outcome.equals("cancel") ? "cancelled by user" : "insufficient funds");
            }
            return new Intent().putExtra("Result", result.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a PNA request: " + request, e);
        }
    }
}
