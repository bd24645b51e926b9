/*
 * Holds font lookup state: a file extension defaulting to ".ttf", a reusable string pair, two
 * untyped maps and an AssetManager taken from the callback's View context. When the callback is
 * not a View, the constructor logs a warning and leaves the AssetManager null.
 */
package app.animation;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

public final class FontAssets {
    @Nullable
    public String fontExtension = ".ttf";
    @NonNull
    public final MutablePair<String> fonts = new MutablePair<>();
    @NonNull
    public final HashMap fontMap = new HashMap<>();
    @NonNull
    public final HashMap charMap = new HashMap<>();
    @Nullable
    public final AssetManager assets;

    public FontAssets(@Nullable Drawable.Callback callback) {
        AssetManager assets = null;
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
        } else {
            assets = ((View) callback).getContext().getAssets();
        }

        // Stays null for a non-View callback, so any code reading assets must handle null.
        this.assets = assets;
    }
}
