/*
 * Callback pair that signals either readiness or an error.
 */
package app.events;

public interface Task {
    public void onReady();

    public void onError();
}
