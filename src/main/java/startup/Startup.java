package startup;

import android.content.Context;

/**
 * Start step that PosLauncher.detectPosApp runs after the worker thread; a failure there is only
 * logged. Nothing in the app says what more it starts, so it does nothing beyond being called.
 */
public final class Startup {
    /**
     * The body is empty, so repeated calls change nothing.
     */
    public static void init(Context context) {
    }
}
