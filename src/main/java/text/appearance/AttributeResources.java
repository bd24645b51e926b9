package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.f0_2;

import compat.CompatResources;

/**
 * Each loader prefers the resource id through CompatResources. It falls back to the TypedArray's
 * own value when the index holds no resource id (0) or the compat lookup returns null.
 */
public final class AttributeResources {

    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = CompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // Also reached when the index has no value at all; the TypedArray then decides the result.
        return typedArray.getColorStateList(index);
    }

    /**
     * Same steps and fallback order as loadColorStateList, read through f0_2.
     */
    public static ColorStateList loadColorStateListCompat(Context context, f0_2 typedArray, int index) {
        if (typedArray.o(index)) {
            int resourceId = typedArray.l(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = CompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.c(index);
    }

    public static Drawable loadDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = CompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }
}
