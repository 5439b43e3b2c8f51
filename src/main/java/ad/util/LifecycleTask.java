package ad.util;

import p.haeg.adapters.AdMobFullScreenCallback;
import p.haeg.adapters.AdMobInterstitial2;
import p.haeg.adapters.FullScreenListener;
import p.haeg.adapters.RewardedAdHandler;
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
        // The tree builds types 2, 3, 5, 6 and 7; any other type does nothing.
        switch (type){
            case 2:
                // RewardedAdHandler.onAdBlockingOnDisplay: the blocked ad is reported dismissed.
                RewardedAdHandler.dispatchDismissed((RewardedAdHandler) obj);
                break;
            case 3:
                // FullScreenListener.handleCleanup: the dismissal goes on to the publisher's callback.
                FullScreenListener.dispatchForwardDismissed((FullScreenListener) obj);
                break;
            case 5:
                ((AdMobInterstitial2) obj).onDismissed();
                break;
            case 6:
                ((AdMobFullScreenCallback) obj).notifyDismissed();
                break;
            case 7:
                // TaskRunner's worker thread: prepares the background looper.
                TaskRunner.invokeInitBackgroundLooper((TaskRunner) obj);
                break;
        }
    }
}
