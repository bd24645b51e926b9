package events;

/**
 * Callbacks for state changes.
 */
public final class StateEvents {

    /**
     * Told each time the observed state changes.
     */
    public interface StateCallback {
        public void onStateChanged();
    }
}
