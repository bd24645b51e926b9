/*
 * Runs a queued task on the UI thread, with taskType choosing the task.
 */
package app.pos;

import app.device2.DialogHelper;

public final class UiRunnable implements Runnable {

    public final int taskType;
    public final Object target;

    public UiRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ReaderResultCallback readerResult = (ReaderResultCallback) target;
                readerResult.activity.cardReader.close();
                // Checking isShowing keeps repeated failures from stacking a second copy of the
                // prompt dialog.
                if (!readerResult.activity.promptDialog.isShowing()) {
                    DialogHelper.showDialog(readerResult.activity, readerResult.activity.promptDialog);
                }
                break;
            }
            default: {
                // Any other type expects a Callback target and invokes it with an empty argument
                // array.
                Callback callback = (Callback) target;
                callback.invoke();
            }
        }
    }
}
