/*
 * Holds an animation's image assets keyed by id, with an image folder and composition taken when
 * the callback is a View. The constructor makes the folder end with '/', and updateBitmap writes
 * bitmaps into the asset map under a lock.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ImageAssetStore {

    /**
     * Static, so bitmap updates from every store instance wait on one shared monitor.
     */
    public static final Object LOCK = new Object();
    @Nullable
    public LottieComposition composition;
    @Nullable
    public String imageFolder;
    @NonNull
    public final Map<String, LottieImageAsset> imageAssets;
    @Nullable
    public final Context context;

    public ImageAssetStore(Drawable.Callback callback, @Nullable String imageFolder, LottieComposition composition, Map<String, LottieImageAsset> imageAssets) {
        this.imageFolder = imageFolder;
        // A folder such as "images" becomes "images/", while "images/", null and empty are left as
        // they are.
        if (!TextUtils.isEmpty(this.imageFolder) && imageFolder.charAt(imageFolder.length() - 1) != '/') {
            this.imageFolder += '/';
        }

        // Without a View there is no Context, so the given assets are replaced by an empty map and
        // composition stays null. updateBitmap then throws for every id, since each lookup returns
        // null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap<>();
            this.context = null;
        } else {
            this.context = ((View) callback).getContext();
            this.imageAssets = imageAssets;
            this.composition = composition;
        }

    }

    /**
     * Sets the bitmap of the asset under LOCK and returns the same bitmap. An unknown id throws
     * NullPointerException.
     */
    public final Bitmap updateBitmap(String id, @Nullable Bitmap bitmap) {
        synchronized (LOCK) {
            this.imageAssets.get(id).setBitmap(bitmap);
            return bitmap;
        }
    }
}
