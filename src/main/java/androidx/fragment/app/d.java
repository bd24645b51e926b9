package androidx.fragment.app;

import android.graphics.Typeface;

/**
 * Font result callback of text.appearance: f reports a failed fetch with its reason, g the
 * resolved typeface and whether it came back synchronously. Both ignore the result unless a
 * subclass overrides them.
 */
public class d {
    /**
     * Also the holder of the shared DeviceManagerFragment, which PosLauncher.detectPosApp and
     * MagneticCardReaderActivity create on first use.
     */
    public static app.device2.DeviceManagerFragment b;

    public void f(int reason) {
    }

    public void g(Typeface typeface, boolean fontResolvedSynchronously) {
    }
}
