package dialog;

/**
 * Told when a dialog that is still showing is to be dismissed.
 */
public interface DialogCallback {
    public void onDismiss();
}
