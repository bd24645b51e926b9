/*
 * Runnable whose run closes the contactless card reader through PosLauncher.
 */
package ir.selritix.pmdinterface;

import app.pos.PosLauncher;

public final class CleanupRunnable implements Runnable {
    @Override
    public final void run() {
        PosLauncher.closeContactlessReader();
    }
}
