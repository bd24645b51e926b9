package app.pos;

import android.content.Context;

/**
 * Loader that the PosLauncher worker keeps once the device is connected (PosLauncher.loader),
 * made with the worker's context and the number 5. Nothing in the app reads it back.
 */
public final class Loader {
    public final Context context;
    public final int value;

    /**
     * Both values are stored exactly as given; the class never checks or changes them.
     */
    public Loader(Context context, int value) {
        this.context = context;
        this.value = value;
    }
}
