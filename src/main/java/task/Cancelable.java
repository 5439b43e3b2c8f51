package task;

import app.util4.TaskExecutor;

import miuix.preference.DispatchTask;

/**
 * A background task that can be canceled. run() computes doInBackground() on the calling worker,
 * then hands the result (kind 17) or the failure (kind 18) to the main thread, where it reaches
 * onSuccess/onFail unless the task was canceled meanwhile.
 */
public abstract class Cancelable<T> implements Runnable {
    private volatile boolean canceled;

    public abstract T doInBackground();

    public abstract void onSuccess(T result);

    public abstract void onFail(Throwable e);

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        try {
            T result = doInBackground();
            TaskExecutor.runOnMainThread(new DispatchTask(17, this, result));
        } catch (Throwable e) {
            TaskExecutor.runOnMainThread(new DispatchTask(18, this, e));
        }
    }
}
