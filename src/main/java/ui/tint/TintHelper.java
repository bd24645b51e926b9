/*
 * Creates a PorterDuff color filter from the tint list's color for the drawable's current state,
 * or returns null when the tint or the mode is missing.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintHelper {

    public static PorterDuffColorFilter createTintFilter(
            Drawable drawable,
            ColorStateList tint,
            PorterDuff.Mode mode
    ) {
        if (tint != null && mode != null) {
            // Falls back to color 0 when no state in the list matches. The drawable must be
            // non-null whenever tint and mode are both given.
            int colorForState = tint.getColorForState(drawable.getState(), 0);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(colorForState, mode);
            return filter;
        }

        return null;
    }
}
