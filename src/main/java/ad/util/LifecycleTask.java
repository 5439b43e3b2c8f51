package ad.util;

import p.haeg.adapters.TaskRunner;

/**
 * A Runnable that makes one call on obj. The type selects the call and the class obj must have.
 */
public final class LifecycleTask implements Runnable{
    public final Object obj;
    public final int type;

    /**
     * Nothing checks obj against type here. A mismatch fails only in run, with ClassCastException.
     */
    public LifecycleTask(Object target, int type){
        this.type = type;
        obj = target;
    }
    @Override
    public final void run() {
        // The tree builds type 7; any other type does nothing.
        switch (type){
            case 7:
                // TaskRunner's worker thread: prepares the background looper.
                TaskRunner.invokeInitBackgroundLooper((TaskRunner) obj);
                break;
        }
    }
}
