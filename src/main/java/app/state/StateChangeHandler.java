/*
 * On each state change, sets the owner complete exactly when its progress value equals 1.0, and
 * incomplete otherwise.
 */
package app.state;

import events.StateEvents;

// State change handler
public final class StateChangeHandler implements StateEvents.StateCallback {
    public final PaymentCallback owner;

    public StateChangeHandler(PaymentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged() {
        owner.setComplete(owner.progress.getValue() == 1.0f);
    }
}
