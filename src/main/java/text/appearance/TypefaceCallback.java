package text.appearance;

import android.graphics.Typeface;

/**
 * Routes a font result to the view held by target; a failure falls back to fallbackTypeface.
 */
public final class TypefaceCallback extends FontCallback {
    public final Typeface fallbackTypeface;
    public final TypefaceTarget target;
    public boolean cancelled;

    public TypefaceCallback(TypefaceTarget target, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        applyFont(fallbackTypeface);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        applyFont(typeface);
    }

    /**
     * Once cancelled, any result that arrives later is dropped.
     */
    public final void applyFont(Typeface typeface) {
        if (cancelled) {
            return;
        }

        // The helper's fontCallback is cancelled first, so an older pending request cannot
        // overwrite this result. If it is this instance, later results here are ignored too.
        TextHelper helper = ((TextHelperTarget) target).helper;
        TypefaceCallback callback = helper.fontCallback;
        if (callback != null) {
            callback.cancelled = true;
        }

        boolean shouldInvalidate;
        if (helper.typeface != typeface) {
            helper.typeface = typeface;
            shouldInvalidate = true;
        } else {
            shouldInvalidate = false;
        }

        // onTypefaceChanged runs only when the typeface actually changed.
        if (shouldInvalidate) {
            helper.onTypefaceChanged();
        }
    }

    public interface TypefaceTarget {}
}
