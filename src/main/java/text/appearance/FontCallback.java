package text.appearance;

import android.graphics.Typeface;

/**
 * Font result callback of text.appearance: onFontRetrievalFailed reports a failed fetch with its
 * reason, onFontRetrieved the resolved typeface and whether it came back synchronously. Both ignore
 * the result unless a subclass overrides them.
 */
public class FontCallback {
    /**
     * These defaults do nothing, so a subclass overrides only the result it needs.
     */
    public void onFontRetrievalFailed(int reason) {
    }

    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    }
}
