package app.search;

/**
 * 多用途 Thread 子类：通过 {@link #kind} 字段分发到不同 run() 行为。
 */
public final class CleanupThread extends Thread {
    /**
     * Fixed at construction and used by run() to choose a behaviour; only 0 and 4 have their own
     * branches.
     */
    public final int kind;

    public CleanupThread(Runnable task, int kind) {
        super(task);
        this.kind = kind;
    }

    public CleanupThread(Runnable task, String name, int kind) {
        super(task, name);
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Higher Android priority values mean less CPU preference; 9 sits just above
                // background (10).
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            case 4:
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            default:
                super.run();
                return;
        }
    }
}
