/*
 * One callback class whose action, fixed at construction, decides how reader data is handled.
 * Actions 0 to 2 cast the activity to MainActivity. Action 0 returns a barcode with result code 7,
 * action 1 finishes on an error code, and action 2 reacts to contactless reader codes. Any other
 * action casts the activity to MagneticCardReaderActivity and returns card data. Passing an
 * activity of the wrong type for the action throws ClassCastException.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.pos.Callback;
import app.pos.PosLauncher;

import com.lanmedor.sdk.hybrid.api.MagneticCardReaderActivity;

import ir.selritix.pmdinterface.MainActivity;
import ir.selritix.pmdinterface.CleanupRunnable;

public final class ReaderHelper implements Callback {

    public final int action;
    public final Activity activity;

    public  ReaderHelper(Activity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void invoke(Object... data) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                // data[0] must be a String. It is stored under the key "BardcodeData", spelled
                // exactly this way, which is the key callers must read.
                String barcode = (String) data[0];
                mainActivity.intent.putExtra("BardcodeData", barcode);
                mainActivity.setResult(7, mainActivity.intent);
                mainActivity.finish();
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) activity;
                // data[0] must be an Integer, and a null value throws NullPointerException when
                // unboxed.
                int code = (Integer) data[0];
                // Only these three codes finish with the code as the result. Any other code just
                // finishes the activity.
                if (code == -106 || code == -108 || code == -113) {
                    mainActivity.finishWithCode(code);
                } else {
                    mainActivity.finish();
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) activity;
                int code = (Integer) data[0];
                // For -113, -112, -109 or -106 the contactless reader is closed and reading
                // restarts with the activity's listeners. For example, -112 restarts the read,
                // while -100 posts CleanupRunnable to the UI thread instead.
                if (code != -113 && code != -112 && code != -109 && code != -106) {
                    mainActivity.runOnUiThread(new CleanupRunnable());
                } else {
                    PosLauncher.closeContactlessReader();
                    Log.d(mainActivity.logTag, "onDataInserted: closed by error :" + code);
                    PosLauncher.readContactlessCard(mainActivity.callback, mainActivity.cardListener, mainActivity.errorListener);
                }
                break;
            }
            default: {
                MagneticCardReaderActivity readerActivity = (MagneticCardReaderActivity) activity;
                // A good read returns the masked PAN and its SHA-256 hash to the caller with
                // RESULT_OK. An empty or bad payload reports read error -2000.
                try {
                    String cardData = (String) data[0];
                    // A missing data[1] or a non-String value throws here, and the catch below
                    // reports it as -2000 as well.
                    String extraData = (String) data[1];
                    if (!TextUtils.isEmpty(cardData)) {
                        Intent intent = readerActivity.getIntent();
                        intent.putExtra("maskedPan", cardData);
                        intent.putExtra("panHash", extraData);
                        readerActivity.setResult(Activity.RESULT_OK, intent);
                        readerActivity.finish();
                        return;
                    }
                    throw new Exception("CARD READ ERROR");
                } catch (Exception e) {
                    // The error goes back through the activity's own readerCallback, and this path
                    // does not finish the activity.
                    readerActivity.readerCallback.invoke(-2000);
                }
            }
        }
    }
}
