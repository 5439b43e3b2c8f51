package task;

/**
 * R8's merged fragment runnables. Kind 5: posted by PickerSearchFragment once its top header is
 * hidden for the "desk" channel; what it adds after that layout pass is shown nowhere, so it runs
 * no step of its own.
 */
public final class FragmentTask implements Runnable {
    public final Object target;

    public final int kind;

    public FragmentTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
