/*
 * Routes clicks for three screens through one listener, with eventType choosing both the handler
 * and the class the stored activity is cast to. Type 0 restarts a card track read, type 1 checks
 * an activation code, and every other value handles the main screen's return button. If eventType
 * does not match the activity's class, the first click throws ClassCastException.
 */
package app.pos;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.lanmedor.sdk.hybrid.api.MagneticCardReaderActivity;

import app.license.LicenseVerifier;

import ir.selritix.pmdinterface.ActivitionFrom;
import ir.selritix.pmdinterface.MainActivity;
import ir.selritix.pmdinterface.R;

public final class ClickListener implements View.OnClickListener {

    public final int eventType;
    public final Activity activity;

    public ClickListener(Activity activity, int eventType) {
        this.eventType = eventType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (eventType) {
            // Starts another track read with the activity's own helper and callback, so results
            // come back to the same reader callback.
            case 0: {
                MagneticCardReaderActivity readerActivity = (MagneticCardReaderActivity) activity;
                readerActivity.cardReader.fetchTrackInfo(readerActivity.readerHelper, readerActivity.readerCallback);
                break;
            }
            case 1: {
                ActivitionFrom form = (ActivitionFrom) activity;
                if (view.getId() == R.id.btnCheckActivationCode) {
                    String activeCode = form.activationCodeInput.getText().toString();
                    // an activation code must be exactly 8 characters long
                    if (activeCode == null || activeCode.length() != 8) {
                        LicenseVerifier.showMessageDialog(form, "\u06a9\u062f \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u0626\u06cc\u062f");
                    } else {
                        try {
                            // Only a verified code is stored. The check reads the device serial
                            // through the form's application context.
                            boolean isValid = LicenseVerifier.verifyCode(activeCode, form.appContext);
                            if (isValid) {
                                // The saved key and result code 100 reach the calling screen once
                                // the form finishes.
                                SharedPreferences.Editor dataEdit = form.prefs.edit();
                                dataEdit.putString("PrivateKey", activeCode);
                                dataEdit.apply();
                                form.setResult(100);
                                form.finish();
                            } else {
                                LicenseVerifier.showMessageDialog(form, "\u06a9\u062f \u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a \u06cc\u0627 \u0645\u0646\u0642\u0636\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a");
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }
                break;
            }
            default: {
                MainActivity mainActivity = (MainActivity) activity;
                // Only the return button reacts here; finishing with -2 closes the main screen
                // through its own helper.
                if (view.getId() == R.id.btnReturnToApp) {
                    mainActivity.finishWithCode(-2);
                }
            }
        }
    }
}
