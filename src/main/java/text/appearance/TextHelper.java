package text.appearance;

import android.graphics.Typeface;

/**
 * Text helper that draws with typeface; fontCallback is its pending font request.
 * onTypefaceChanged recomputes the layout after typeface changes.
 */
public abstract class TextHelper {
    public Typeface typeface;
    public TypefaceCallback fontCallback;

    public abstract void onTypefaceChanged();
}
