/*
 * Static helpers that read a color state list or drawable from a styled attribute array by index.
 * A referenced resource is resolved through AppCompatResources, and the array's own reader is the
 * fallback.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

/**
 * Each loader prefers the resource id through AppCompatResources. It falls back to the TypedArray's
 * own value when the index holds no resource id (0) or the compat lookup returns null.
 */
public final class AttributeResources {

    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int index) {
        // When the index holds no value, the lookup is skipped and the TypedArray reader returns
        // null.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            // A literal color such as #FF0000 has resource id 0, so it skips the compat lookup,
            // and typedArray.getColorStateList wraps that single color.
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same steps and fallback order as loadColorStateList, read through TintTypedArray.
     */
    public static ColorStateList loadColorStateListCompat(Context context, TintTypedArray typedArray, int index) {
        // TintTypedArray exposes the same hasValue, getResourceId and getColorStateList calls, so
        // the logic matches line for line.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public static Drawable loadDrawable(Context context, TypedArray typedArray, int index) {
        // Drawables follow the same order: first the compat lookup by resource id, then
        // typedArray.getDrawable, which returns null when the index holds no value.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }
}
