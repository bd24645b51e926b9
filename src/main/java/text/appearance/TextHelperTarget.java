package text.appearance;

/**
 * Font target whose results go to the text helper.
 */
public final class TextHelperTarget implements TypefaceCallback.TypefaceTarget {
    /**
     * The target holds a strong reference, which keeps the helper alive as long as the target.
     */
    public final TextHelper helper;

    public TextHelperTarget(TextHelper helper) {
        this.helper = helper;
    }
}
