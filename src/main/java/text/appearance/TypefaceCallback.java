package text.appearance;

import android.graphics.Typeface;

/**
 * Routes a font result to the view held by target; a failure falls back to fallbackTypeface.
 */
public final class TypefaceCallback extends androidx.fragment.app.d {
    public final Typeface fallbackTypeface;
    public final TypefaceTarget target;
    public boolean cancelled;

    public TypefaceCallback(TypefaceTarget target, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    @Override
    public final void f(int i) {
        applyFont(fallbackTypeface);
    }

    @Override
    public final void g(Typeface typeface, boolean z) {
        applyFont(typeface);
    }

    /**
     * Once cancelled, any result that arrives later is dropped.
     */
    public final void applyFont(Typeface typeface) {
        if (cancelled) {
            return;
        }

        // The callback stored in v is cancelled first, so an older pending request cannot
        // overwrite this result. If v is this instance, later results here are ignored too.
        com.google.android.material.internal.b_2 view = ((com.google.android.material.internal.a_2) target).a;
        TypefaceCallback callback = view.v;
        if (callback != null) {
            callback.cancelled = true;
        }

        boolean shouldInvalidate;
        if (view.s != typeface) {
            view.s = typeface;
            shouldInvalidate = true;
        } else {
            shouldInvalidate = false;
        }

        // k runs only when s actually changed.
        if (shouldInvalidate) {
            view.k();
        }
    }

    public interface TypefaceTarget {}
}
