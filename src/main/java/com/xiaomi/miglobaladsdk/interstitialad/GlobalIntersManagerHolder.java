/*
 * Keeps one process-wide InterstitialAdManager per tag id, paired with an Observable that
 * republishes that manager's callbacks to registered Observers as IntersState values. getAdManager
 * creates both entries together on first use and wires the manager's callback to the observable;
 * addObserver creates them on demand as well. removeObserver recycles the manager's ad and
 * detaches one observer but keeps both entries, while destroyManager destroys the ad and drops
 * both entries and every observer. Each map is guarded by its own monitor, and wherever both are
 * held the manager map is locked before the observable map.
 */
package com.xiaomi.miglobaladsdk.interstitialad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.runtime.GlobalHolder2;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public enum GlobalIntersManagerHolder {

    INSTANCE;

    private static final String TAG = "GlobalRewardManagerHolder";

    private final Map<String, InterstitialAdManager> mInterstitialAdManagerMap = new HashMap<>();

    private final Map<String, InterstitialObservable> mInterstitialObservableMap = new HashMap<>();

    /**
     * @return 返回一个InterstitialAdManager实例
     */
    public InterstitialAdManager getAdManager(@NonNull String tagId) {
        return getAdManager(tagId, null);
    }

    /**
     * loadWhen is used only when the manager is first created. For example, getAdManager("a", "x")
     * followed by getAdManager("a", "y") returns the same manager, which still carries the stats
     * tag "x".
     */
    public InterstitialAdManager getAdManager(@NonNull String tagId, String loadWhen) {
        // Both locks are held so the manager and its observable are added as a pair, and another
        // thread never sees one without the other.
        synchronized (mInterstitialAdManagerMap) {
            synchronized (mInterstitialObservableMap) {
                InterstitialAdManager interstitialAdManager;
                if (!mInterstitialAdManagerMap.containsKey(tagId)) {
                    final InterstitialObservable observable
                            = new InterstitialObservable();
                    interstitialAdManager = createInterstitialAdManager(tagId, observable, loadWhen);
                    mInterstitialAdManagerMap.put(tagId, interstitialAdManager);
                    mInterstitialObservableMap.put(tagId, observable);
                } else {
                    interstitialAdManager = mInterstitialAdManagerMap.get(tagId);
                }
                return interstitialAdManager;
            }
        }
    }

    /**
     * Uses the context from GlobalHolder2, not a caller context. The callback reduces each event
     * to an IntersState only, so the disliked ad, the dislike type and the load error code reach
     * only the debug log and never the observers.
     */
    private InterstitialAdManager createInterstitialAdManager(
            String tagId, final InterstitialObservable observable, String loadWhen) {
        final InterstitialAdManager interstitialAdManager = new InterstitialAdManager(GlobalHolder2.getContext(), tagId, loadWhen);
        interstitialAdManager.setInterstitialAdCallback(new InterstitialAdCallback() {
            @Override
            public void adDisliked(INativeAd ad, int type) {
                Logger2.logDebug(TAG, "AdDisliked nativeAd");
                InterstitialObservable.dispatchState(observable, IntersState.DISLIKE);
            }

            @Override
            public void onAdClicked() {
                Logger2.logDebug(TAG, "onAdClicked");
                InterstitialObservable.dispatchState(observable, IntersState.CLICK);
            }

            @Override
            public void onAdDismissed() {
                Logger2.logDebug(TAG, "onAdDismissed");
                InterstitialObservable.dispatchState(observable, IntersState.DISMISS);
            }

            @Override
            public void onAdDisplayed() {
                Logger2.logDebug(TAG, "onAdDisplayed");
                InterstitialObservable.dispatchState(observable, IntersState.DISPLAY);
            }

            @Override
            public void onAdLoaded() {
                Logger2.logDebug(TAG, "onAdLoaded");
                InterstitialObservable.dispatchState(observable, IntersState.LOADED);
            }

            @Override
            public void onAdLoadedFailed(int errorCode) {
                Logger2.logDebug(TAG, "onAdLoadedFailed " + errorCode);
                InterstitialObservable.dispatchState(observable, IntersState.FAIL);
            }
        });
        return interstitialAdManager;
    }


    /**
     * The private constructor means only code inside this enum can create observables, so each one
     * is tied to a manager created here.
     */
    public static class InterstitialObservable extends Observable {
        private InterstitialObservable() {
        }

        public static void dispatchState(InterstitialObservable interstitialObservable, IntersState intersState) {
            interstitialObservable.publishState(intersState);
        }

        private void publishState(IntersState intersState) {
            // Observable.notifyObservers does nothing unless the changed flag is set, and it
            // clears the flag again after notifying.
            setChanged();
            notifyObservers(intersState);
        }
    }

    /**
     * A null observer or an empty tag id is logged and ignored, with no entry created.
     */
    public void addObserver(Observer observer, String tagId) {
        if (observer == null) {
            Logger2.logError(TAG, "observer is null!");
            return;
        }
        if (TextUtils.isEmpty(tagId)) {
            Logger2.logError(TAG, "tagId is null!");
            return;
        }
        synchronized (mInterstitialAdManagerMap) {
            synchronized (mInterstitialObservableMap) {
                // Creates the manager and observable pair when it is missing, so an observer can
                // register before anyone has asked for the manager. The nested getAdManager call
                // takes the same locks again, which Java monitors allow.
                if (mInterstitialObservableMap.get(tagId) == null) {
                    getAdManager(tagId);
                }
                final InterstitialObservable interstitialObservable =
                        mInterstitialObservableMap.get(tagId);
                if (interstitialObservable != null) {
                    interstitialObservable.addObserver(observer);
                }
            }
        }
    }

    /**
     * Recycles the tag's ad on every call, even when other observers remain registered for that
     * tag.
     */
    public void removeObserver(Observer observer, String tagId) {
        if (observer == null) {
            Logger2.logError(TAG, "observer is null!");
            return;
        }
        if (TextUtils.isEmpty(tagId)) {
            Logger2.logError(TAG, "tagId is null!");
            return;
        }
        InterstitialAdManager interstitialAdManager;
        // Here the two locks are taken one after the other rather than nested, and recycleAd runs
        // while neither lock is held.
        synchronized (mInterstitialAdManagerMap) {
            interstitialAdManager = mInterstitialAdManagerMap.get(tagId);
        }
        if (interstitialAdManager != null) {
            Logger2.logDebug(TAG, "recycle ad!");
            interstitialAdManager.recycleAd();
        }

        synchronized (mInterstitialObservableMap) {
            final InterstitialObservable interstitialObservable =
                    mInterstitialObservableMap.get(tagId);
            if (interstitialObservable != null) {
                interstitialObservable.deleteObserver(observer);
            } else {
                Logger2.logError(TAG, "observable is null, no need to remove!");
            }
        }
    }

    /**
     * After this, getAdManager for the same tag builds a fresh manager and observable, so
     * observers registered earlier must register again to get events.
     */
    public void destroyManager(@NonNull String tagId) {
        synchronized (mInterstitialAdManagerMap) {
            synchronized (mInterstitialObservableMap) {
                final InterstitialAdManager manager =
                        mInterstitialAdManagerMap.get(tagId);
                if (manager != null) {
                    manager.destroyAd();
                    mInterstitialAdManagerMap.remove(tagId);
                }
                final InterstitialObservable interstitialObservable =
                        mInterstitialObservableMap.get(tagId);
                if (interstitialObservable != null) {
                    interstitialObservable.deleteObservers();
                    mInterstitialObservableMap.remove(tagId);
                }
            }
        }
    }
}
