package androidx.fragment.app;

import android.content.Context;

/**
 * Loader that the PosLauncher worker keeps once the device is connected (PosLauncher.loader),
 * made with the worker's context and the number 5. Nothing in the app reads it back.
 */
public final class e_2 {
    public final Context context;
    public final int value;

    public e_2(Context context, int value) {
        this.context = context;
        this.value = value;
    }
}
