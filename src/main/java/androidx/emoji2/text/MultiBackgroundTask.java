package androidx.emoji2.text;

/**
 * R8's merged background runnables. Kind 1: posted by PickerHomeFragment one second after the
 * first page load that follows the picker's privacy consent (the pending notify); kind 2: the
 * operation cards' one-time "copy new MaMLs" step after an upgrade (OperationManager); kind 3: the
 * ad SDK's init task (SdkInfo.init, on the cached executor). None shows its work anywhere (no MaML
 * ships with the app to be copied), so all three end without a step.
 */
public final class MultiBackgroundTask implements Runnable {
    public final int kind;

    public MultiBackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
