package app.state;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds a progress value from 0 to 1; complete says whether it has reached 1.
 */
public class PaymentCallback {
    public final MutableLiveData<Float> progress = new MutableLiveData<>(0f);
    public boolean complete;

    /**
     * Only sets the flag; progress is not changed to match it.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
