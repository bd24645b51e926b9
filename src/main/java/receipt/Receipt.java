/*
 * Builds a vertical white LinearLayout holding one black TextView per pair, in list order. Each
 * line shows first and second joined by " : ".
 */
package receipt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.license.StringPair;
import app.pos.ViewFactory;

/**
 * Receipt page built from key and value pairs, one line per pair, black text on white.
 */
public final class Receipt implements ViewFactory {
    public final List<StringPair> items;

    /**
     * Keeps the caller's list itself, so pairs added before createView still appear.
     */
    public Receipt(List<StringPair> items) {
        this.items = items;
    }

    @Override
    public final View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (StringPair item : items) {
            TextView line = new TextView(context);
            line.setTextColor(Color.BLACK);
            // Concatenation prints a null first or second as "null". An empty list yields an empty
            // white layout.
            line.setText(item.first + " : " + item.second);
            layout.addView(line);
        }
        return layout;
    }
}
