/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, read from the attributes or
 * default style, and then applies any explicit theme attribute on top. Returns the original
 * context when no overlay is set or when the context is already a wrapper for that same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import ir.selritix.pmdinterface.R;

public final class ThemeOverlayHelper {

    public static final int[] themeAttrs =
            new int[]{android.R.attr.theme, R.attr.theme};

    public static final int[] overlayAttrs =
            new int[]{R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(@NonNull final Context context,
                                               @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);

        final int themeOverlayId = a.getResourceId(0, 0);

        // Checking for an existing wrapper with the same overlay keeps repeated calls from
        // stacking the overlay again.
        final boolean wrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

        a.recycle();

        if (themeOverlayId != 0 && !wrapped) {
            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);
            a = context.obtainStyledAttributes(attrs, themeAttrs);

            final int androidThemeId = a.getResourceId(0, 0);

            final int appThemeId = a.getResourceId(1, 0);

            a.recycle();

            // android:theme wins over the app theme attribute. For example, if the android id is 0
            // and the app id is set, the app id is used.
            final int theme = androidThemeId != 0 ? androidThemeId : appThemeId;

            // applyStyle with force true lets the explicit theme override values that came from
            // the overlay.
            if (theme != 0) contextThemeWrapper.getTheme().applyStyle(theme, true);

            return contextThemeWrapper;
        } else {
            return context;
        }
    }
}
