// Stand-in for the terminal payment apps of PSP type 1 (payonepos, irankish, parsian, navaco, sep,
// sepehr, mehrana, sepIkcc, sayan, airik): the same app for every terminal code. It takes the
// payment or inquiry intent the bridge app started and answers with the broadcast that app's
// receiver listens for, computed from that intent and the run's settings. Used by the start
// command and the tests.
//
// Run settings (system properties): standin.card (card number, masked in the answer),
// standin.outcome (succeed | fail | cancel | initfail; default succeed), standin.terminalNo,
// standin.merchantId (the terminal's configuration), standin.journal (optional file that keeps
// the terminal's journal between runs, so a later inquiry finds an earlier purchase).
package standin.payment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.Shadows;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.host.Host;

public final class TerminalApp {

    /** Transactions this terminal made: reserveNumber, traceNumber, rrn, amount, date, time, maskedPan. */
    private static final List<String[]> journal = new ArrayList<>();
    private static int trace;

    private TerminalApp() {
    }

    /**
     * Takes the next activity the bridge app started, answers it with the given card and outcome
     * and lets the main looper deliver the broadcast. Returns the answer, or null when nothing
     * was started for the terminal.
     */
    public static Intent play(Context context, String card, String outcome) {
        Intent started = Shadows.shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        Intent answer = answer(context, started, card, outcome);
        Host.idle();
        return answer;
    }

    /** play with the run's settings standin.card and standin.outcome. */
    public static Intent play(Context context) {
        return play(context, System.getProperty("standin.card", ""), System.getProperty("standin.outcome", "succeed"));
    }

    /**
     * Plays the terminal app for the payment or inquiry intent the bridge app started: sends the
     * answer broadcast and returns it (null when the intent is not a terminal request).
     */
    public static Intent answer(Context context, Intent started, String card, String outcome) {
        if (started == null || !started.hasExtra("externalAppPackageName")) {
            return null;
        }
        String prefix = started.getStringExtra("externalAppPackageName");
        Object invoice = started.getExtras().get("externalInvoiceReserveNumber");
        boolean inquiry = started.getIntExtra("txnType", 1) == 7;
        String amount = started.getStringExtra("externalPurchaseAmount");
        String maskedPan = mask(card);
        Intent answer = new Intent();
        answer.putExtra("terminalNo", System.getProperty("standin.terminalNo", "21004512"));
        answer.putExtra("merchantId", System.getProperty("standin.merchantId", "000000110040123"));
        answer.putExtra("posSerial", Build.SERIAL);
        answer.putExtra("txnType", started.getIntExtra("txnType", 1));
        answer.putExtra("appVersion", "standin");
        String event;
        if (inquiry) {
            // txnInquiryType: 0 order id (reserve number), 1 trace number, 2 RRN
            String[] found = outcome.equals("succeed")
                    ? find(started.getIntExtra("txnInquiryType", 0), String.valueOf(invoice)) : null;
            if (outcome.equals("initfail")) {
                event = "onInquiryInitializationFailed";
                answer.putExtra("errorCode", 12);
                answer.putExtra("errorDescription", "terminal not initialized");
            } else if (found == null) {
                event = "onInquiryFailed";
                answer.putExtra("errorCode", 25);
                answer.putExtra("errorDescription", outcome.equals("succeed") ? "transaction not found"
                        : outcome.equals("cancel") ? "cancelled by user" : "inquiry failed");
                answer.putExtra("reserveNumber", String.valueOf(invoice));
            } else {
                event = "onInquirySucceed";
                answer.putExtra("requestId", found[0]);
                answer.putExtra("ref", found[1]);
                answer.putExtra("rrn", found[2]);
                answer.putExtra("amount", found[3]);
                answer.putExtra("txnDate", found[4]);
                answer.putExtra("txnTime", found[5]);
                answer.putExtra("maskedPan", found[6]);
            }
        } else {
            // the reserve number goes back in the type it came in (navaco sends a long)
            if (invoice instanceof Long) {
                answer.putExtra("reserveNumber", (Long) invoice);
            } else if (invoice != null) {
                answer.putExtra("reserveNumber", String.valueOf(invoice));
            }
            answer.putExtra("maskedPan", maskedPan);
            answer.putExtra("panHash", hash(card));
            if (outcome.equals("initfail") || amount == null || !amount.matches("\\d+") || Long.parseLong(amount) <= 0) {
                event = "onPaymentInitializationFailed";
                answer.putExtra("errorCode", 12);
                answer.putExtra("errorDescription", outcome.equals("initfail") ? "terminal not initialized"
                        : "invalid amount: " + amount);
            } else if (outcome.equals("cancel")) {
                event = "onPaymentCancelled";
            } else {
                Date now = new Date();
                String date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(now);
                String time = new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(now);
                // trace numbers go on from the journal's last one
                trace = Math.max(trace, records().size()) + 1;
                String traceNumber = String.format(Locale.ENGLISH, "%06d", trace % 1000000);
                String rrn = date.substring(2) + traceNumber;
                answer.putExtra("amount", amount);
                answer.putExtra("txnDate", date);
                answer.putExtra("txnTime", time);
                answer.putExtra("traceNumber", traceNumber);
                answer.putExtra("rrn", rrn);
                answer.putExtra("ref", rrn.substring(4));
                if (outcome.equals("fail")) {
                    event = "onPaymentFailed";
                    answer.putExtra("errorCode", 51);
                    answer.putExtra("errorDescription", "insufficient funds");
                } else {
                    event = "onPaymentSucceed";
                    record(new String[]{String.valueOf(invoice), traceNumber, rrn, amount, date, time, maskedPan});
                }
            }
        }
        answer.setAction(prefix + "." + event);
        context.sendBroadcast(answer);
        return answer;
    }

    static String mask(String card) {
        if (card == null || card.length() < 10) {
            return "";
        }
        return card.substring(0, 6) + "*".repeat(card.length() - 10) + card.substring(card.length() - 4);
    }

    static String hash(String card) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(card.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void record(String[] txn) {
        String file = System.getProperty("standin.journal");
        if (file == null) {
            journal.add(txn);
            return;
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(String.join("\t", txn) + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String[]> records() {
        String file = System.getProperty("standin.journal");
        if (file == null) {
            return journal;
        }
        List<String[]> all = new ArrayList<>();
        try {
            if (Files.exists(Paths.get(file))) {
                for (String line : Files.readAllLines(Paths.get(file))) {
                    all.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return all;
    }

    private static String[] find(int inquiryType, String key) {
        List<String[]> all = records();
        int column = inquiryType == 2 ? 2 : inquiryType == 1 ? 1 : 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i)[column].equals(key)) {
                return all.get(i);
            }
        }
        return null;
    }
}
