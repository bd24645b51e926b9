/*
 * Wraps another FontCallback so that a font arriving later is first applied to one TextPaint
 * through its TextAppearance, then forwarded. Failures are forwarded unchanged.
 */
package text.appearance;

import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintTypefaceCallback extends FontCallback {
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final FontCallback callback;

    public PaintTypefaceCallback(TextAppearance appearance, TextPaint paint, FontCallback callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // The paint already has the new typeface when the wrapped callback runs.
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
    }
}
