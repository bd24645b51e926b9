/*
 * Shows a modal message dialog with a confirm button and an optional ignore button; each button
 * runs its listener, if one is set, and then dismisses the dialog. The message, listeners and
 * status are public fields that onCreate reads, so they must be set before the dialog is first
 * shown, and status decides which extra controls appear.
 */
package app.pos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.selritix.pmdinterface.R;

public final class AnnounceDialog extends Dialog {
    public String message;
    public View.OnClickListener ignoreListener;
    public View.OnClickListener confirmListener;
    public int status;

    /**
     * The ignore listener starts as null and status starts at 0, so onCreate returns without
     * touching the ignore button, separator or icon.
     */
    public AnnounceDialog(Context context, String str, View.OnClickListener onClickListener) {
        super(context);
        this.message = str;
        this.confirmListener = onClickListener;
        this.ignoreListener = null;
        this.status = 0;
    }

    /**
     * This override is empty, so the back key never closes the dialog and only the two buttons
     * dismiss it.
     */
    @Override
    // android.app.Dialog
    public final void onBackPressed() {
    }

    @Override
    // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // Android throws.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_announce);
        setCanceledOnTouchOutside(false);
        final View viewFindViewById = findViewById(R.id.horizontal_separator);
        ((TextView) findViewById(R.id.body_txt)).setText(this.message);
        final Button button = (Button) findViewById(R.id.dialog_ignore_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so setting ignoreListener after the dialog
                // is shown still takes effect.
                View.OnClickListener onClickListener = AnnounceDialog.this.ignoreListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                AnnounceDialog.this.dismiss();
            }
        });
        ((Button) findViewById(R.id.dialog_confirm_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View.OnClickListener onClickListener = AnnounceDialog.this.confirmListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                AnnounceDialog.this.dismiss();
            }
        });
        TextView textView = (TextView) findViewById(R.id.status_icon);
        int i = this.status;
        // Status 3 shows a red icon only. Status 4 shows the icon in its layout color plus the
        // ignore button and separator. Status 5 shows a red icon plus both. Status 1 shows the
        // button and separator and leaves the icon alone. Any other status returns with nothing
        // changed. -65536 is 0xFFFF0000, opaque red.
        if (i != 1) {
            if (i == 3) {
                textView.setVisibility(0);
                textView.setTextColor(-65536);
                return;
            } else if (i != 4) {
                if (i != 5) {
                    return;
                }
                textView.setVisibility(0);
                textView.setTextColor(-65536);
            } else {
                textView.setVisibility(0);
            }
        }
        button.setVisibility(0);
        viewFindViewById.setVisibility(0);
    }
}
