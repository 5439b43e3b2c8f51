package tasks;

/**
 * A start-up step run on the single thread, selected by kind. Its one caller,
 * PAApplication.initGamesSdk, passes kind 7 after the games SDK start; the tree shows the work of
 * no kind, so, as in app.dispatch4.DispatchRunnable, a kind whose work is not shown does nothing.
 */
public final class StartupTask implements Runnable {
    public final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
