/*
 * Activity that shows the activation layout, attaches a shared ClickListener to its check button,
 * and exposes the code field, application context and the "ShPref" preferences as public fields.
 */
package ir.selritix.pmdinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.pos.ClickListener;

public class ActivitionFrom extends AppCompatActivity {

    public Context appContext;
    public  EditText activationCodeInput;
    public SharedPreferences prefs;

    /**
     * The listener is built during field initialization with this activity and 1, so it exists
     * before onCreate runs; the SuppressLint annotation applies to this field.
     */
    @SuppressLint("SuspiciousIndentation")
    public ClickListener activateListener = new ClickListener(this, 1);




    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activition_from);
         activationCodeInput = findViewById(R.id.edActiveCode);
        Button activateBtn = findViewById(R.id.btnCheckActivationCode);
        activateBtn.setOnClickListener(activateListener);
       appContext= getApplicationContext();
         // This is the same private "ShPref" file that ConfigApp writes PSPType into.
         prefs = getSharedPreferences("ShPref", Context.MODE_PRIVATE);

    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
