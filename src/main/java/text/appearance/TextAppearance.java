/*
 * Reads a text appearance style into fixed fields and applies size, style, color and shadow to a
 * TextPaint. ensureTypeface builds a fallback typeface at once, and fetchFont loads the font
 * resource through ResourcesCompat. fontLoaded records that loading has ended, whether it
 * succeeded or failed. After that, each fetch answers synchronously with the typeface it holds and
 * never retries.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import util.HashMixer;

public final class TextAppearance {
    public final int fontFamily;
    public final String fontFamilyName;
    public final int textStyle;
    public Typeface typeface;
    public final int fontId;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float textSize;
    public boolean fontLoaded = false;

    public TextAppearance(Context context, int styleResId) {
        // Attributes are read by position in appcompat's R.styleable.TextAppearance, so every index here
        // must follow that array's order.
        TypedArray a = context.obtainStyledAttributes(styleResId, androidx.appcompat.R.styleable.TextAppearance);

        textSize = a.getDimension(0, 0.0f);
        textColor = AttributeResources.loadColorStateList(context, a, 3);
        AttributeResources.loadColorStateList(context, a, 4);
        AttributeResources.loadColorStateList(context, a, 5);
        textStyle = a.getInt(2, 0);
        fontFamily = a.getInt(1, 1);

        // Index 12 is preferred when present, and index 10 is used otherwise. Both the resource id
        // and the name come from the same index.
        int fontIndex = a.hasValue(12) ? 12 : 10;
        // This is 0 when the attribute is absent or holds no resource, and fetchFont then treats
        // the font as already loaded.
        fontId = a.getResourceId(fontIndex, 0);
        fontFamilyName = a.getString(fontIndex);
        a.getBoolean(14, false);

        shadowColor = AttributeResources.loadColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0.0f);
        shadowDy = a.getFloat(8, 0.0f);
        shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();
    }

    public final void fetchFont(Context context, FontCallback callback) {
        ensureTypeface();

        if (fontId == 0) {
            fontLoaded = true;
        }

        // The synchronous flag is true here, while a font delivered by ResourcesCompat is reported
        // with false.
        if (fontLoaded) {
            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {

                @Override
                public final void onFontRetrievalFailed(int reason) {
                    fontLoaded = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public final void onFontRetrieved(Typeface typeface) {
                    // The requested textStyle is layered onto the loaded font before it replaces
                    // the fallback.
                    TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                    fontLoaded = true;
                    callback.onFontRetrieved(TextAppearance.this.typeface, false);
                }
            };

            if (context.isRestricted()) {
                // A restricted context never loads the font; failure -4 is reported through
                // callbackFailAsync.
                fontCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, fontId, fontCallback, null);
            }

        } catch (Resources.NotFoundException e) {
            // A missing font resource is reported as reason 1. Every failure path also sets
            // fontLoaded, so the load is not attempted again.
            fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", HashMixer.stringBuilder("Error loading font ").append(fontFamilyName).toString(), e);

            fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public final void updateDrawState(Context context, TextPaint textPaint, FontCallback callback) {
        ensureTypeface();

        // The paint gets the current typeface before fetchFont. If the font is already loaded,
        // PaintTypefaceCallback applies it again synchronously.
        applyTypefaceToPaint(textPaint, typeface);
        fetchFont(context, new PaintTypefaceCallback(this, textPaint, callback));

        // The color is picked for the paint's drawableState, falling back to the list's default
        // color. Without textColor the text is black.
        int currentColor = textColor != null
                ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                : Color.BLACK;
        textPaint.setColor(currentColor);

        // Without shadowColor the shadow is transparent, but the dx, dy and radius values are
        // still set.
        int currentShadowColor = shadowColor != null
                ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);
    }

    public final void ensureTypeface() {
        // A font family name is tried first, combined with textStyle.
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }

        if (typeface == null) {
            Typeface base;
            // With no fontFamily attribute, the default read is 1, which gives sans serif. Values
            // other than 1, 2 and 3 give Typeface.DEFAULT.
            switch (fontFamily) {
                case 1:
                    base = Typeface.SANS_SERIF;
                    break;
                case 2:
                    base = Typeface.SERIF;
                    break;
                case 3:
                    base = Typeface.MONOSPACE;
                    break;
                default:
                    base = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(base, textStyle);
        }
    }

    public final void applyTypefaceToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Only the styles the typeface lacks are faked. For example, textStyle 3 (bold and italic)
        // on a bold typeface (style 1) gives 3 & ~1 = 2. That means no fake bold, and a skew of
        // -0.25.
        int style = textStyle & (~typeface.getStyle());
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX(((style & 2) != 0) ? -0.25f : 0.0f);
        textPaint.setTextSize(textSize);
    }
}
