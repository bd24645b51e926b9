package text.appearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.fragment.app.d;

/**
 * Applies each resolved typeface to paint before forwarding it to callback. Failures are forwarded
 * unchanged and leave the paint as it was.
 */
public final class PaintTypefaceCallback extends d {
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final d callback;

    public PaintTypefaceCallback(TextAppearance appearance, TextPaint paint, d callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void f(int retriesElapsed) {
        callback.f(retriesElapsed);
    }

    @Override
    public final void g(Typeface typeface, boolean fontResolvedSynchronously) {
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.g(typeface, fontResolvedSynchronously);
    }
}
