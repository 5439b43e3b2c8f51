/*
 * Process-wide registry, as an enum singleton, that keeps one RewardedVideoAdManager and one
 * RewardObservable per tag id. getAdManager creates both lazily and wires the manager's callback
 * so each ad event is posted as a RewardState to that tag's observable. Callers subscribe with
 * addObserver and unsubscribe with removeObserver, and destroyManager tears down both entries.
 * Code that holds both maps locks the manager map first and the observable map second, and that
 * fixed order keeps the methods from deadlocking each other.
 */
package com.xiaomi.miglobaladsdk.rewardedvideoad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.runtime.GlobalHolder2;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public enum GlobalRewardManagerHolder {
    INSTANCE;

    private static final String TAG = "GlobalRewardManagerHolder";

    /**
     * Both maps use the same keys; an entry goes into both together in getAdManager and leaves
     * both in destroyManager.
     */
    private final Map<String, RewardedVideoAdManager> mRewardedVideoAdManagerMap = new HashMap<>();

    private final Map<String, RewardObservable> mRewardedVideoObservableMap = new HashMap<>();

    /**
     * A manager created through this overload gets a null loadWhen; an existing manager is
     * returned unchanged.
     */
    public RewardedVideoAdManager getAdManager(@NonNull String tagId) {
        return getAdManager(tagId, null);
    }

    /**
     * loadWhen is used only when the tag has no manager yet; a later call with a different
     * loadWhen returns the existing manager untouched. The check and the creation run under both
     * locks, so two threads asking for the same tag get one manager.
     */
    public RewardedVideoAdManager getAdManager(@NonNull String tagId, String loadWhen) {

        synchronized (mRewardedVideoAdManagerMap) {
            synchronized (mRewardedVideoObservableMap) {
                if (!mRewardedVideoAdManagerMap.containsKey(tagId)) {
                    RewardObservable observable = new RewardObservable();

                    // The callback built here captures this observable, so events from this
                    // manager reach only observers of this tag.
                    RewardedVideoAdManager manager = createRewardedVideoAdManager(tagId, observable, loadWhen);
                    mRewardedVideoAdManagerMap.put(tagId, manager);
                    mRewardedVideoObservableMap.put(tagId, observable);
                    return manager;
                }
                return mRewardedVideoAdManagerMap.get(tagId);
            }
        }
    }

    private RewardedVideoAdManager createRewardedVideoAdManager(String tagId,
                                                                RewardObservable observable,
                                                                String loadWhen) {
        // The context comes from GlobalHolder2, so no caller-supplied context is kept by the
        // manager.
        RewardedVideoAdManager manager = new RewardedVideoAdManager(GlobalHolder2.getContext(), tagId,
                loadWhen);

        // Each callback maps one ad event to one RewardState; the ad object and the int reason or
        // error code are only logged and are not passed to observers.
        manager.setRewardedVideoAdCallback(new RewardedVideoAdCallback() {
            @Override
            public void adClicked(INativeAd ad) {
                Logger2.debug(TAG, "adClicked");
                RewardObservable.postState(observable, RewardState.CLICK);

            }

            @Override
            public void adDisliked(INativeAd ad, int i) {
                Logger2.debug(TAG, "AdDisliked" + i);
                RewardObservable.postState(observable, RewardState.DISLIKE);
            }

            @Override
            public void adFailedToLoad(int i) {
                Logger2.debug(TAG, "adFailedToLoad:" + i);
                RewardObservable.postState(observable, RewardState.FAIL);
            }

            @Override
            public void adImpression(INativeAd ad) {
                Logger2.debug(TAG, "adImpression");
                RewardObservable.postState(observable, RewardState.IMPRESSION);
            }

            @Override
            public void adLoaded() {
                Logger2.debug(TAG, "adLoaded");
                RewardObservable.postState(observable, RewardState.LOADED);
            }

            @Override
            public void onAdCompleted() {
                Logger2.debug(TAG, "onAdCompleted");
                RewardObservable.postState(observable, RewardState.COMPLETED);
            }

            @Override
            public void onAdDismissed() {
                Logger2.debug(TAG, "onAdDismissed");
                RewardObservable.postState(observable, RewardState.DISMISS);
            }

            @Override
            public void onAdRewarded() {
                Logger2.debug(TAG, "onAdRewarded");
                RewardObservable.postState(observable, RewardState.REWARDED);
            }

            @Override
            public void onAdStarted() {
                Logger2.debug(TAG, "onAdStarted");
                RewardObservable.postState(observable, RewardState.START);
            }
        });

        return manager;
    }

    /**
     * A null observer or empty pid is logged and ignored. If the tag has no observable yet, one is
     * created together with its manager, so observers can subscribe before anyone asks for the
     * manager.
     */
    public void addObserver(Observer observer, String pid) {
        if (observer == null) {
            Logger2.error(TAG, "observer is null!");
            return;
        }
        if (TextUtils.isEmpty(pid)) {
            Logger2.error(TAG, "tagId is null!");
            return;
        }
        synchronized (mRewardedVideoAdManagerMap) {
            synchronized (mRewardedVideoObservableMap) {
                RewardObservable observable = mRewardedVideoObservableMap.get(pid);
                if (observable == null) {
                    //防止观察者空指针
                    getAdManager(pid);
                }
                observable = mRewardedVideoObservableMap.get(pid);

                if (observable != null) {
                    observable.addObserver(observer);
                    Logger2.debug(TAG, "tagId" + pid + "observer size:" + observable.countObservers());
                }
            }
        }

    }

    /**
     * The manager's destroyAd runs before its observers are dropped; an unknown tag does nothing.
     * A later getAdManager for the same tag builds a fresh manager and observable.
     */
    public void destroyManager(@NonNull String tagId) {
        synchronized (mRewardedVideoAdManagerMap) {

            synchronized (mRewardedVideoObservableMap) {
                RewardedVideoAdManager rewardedVideoAdManager = mRewardedVideoAdManagerMap.get(tagId);
                if (rewardedVideoAdManager != null) {
                    rewardedVideoAdManager.destroyAd();
                    mRewardedVideoAdManagerMap.remove(tagId);
                }
                RewardObservable observable = mRewardedVideoObservableMap.get(tagId);
                if (observable != null) {
                    observable.deleteObservers();
                    mRewardedVideoObservableMap.remove(tagId);
                }
            }
        }
    }

    /**
     * Besides removing the observer, this recycles the tag's ads. The two maps are locked one
     * after the other, never nested, and recycleAd runs with neither lock held.
     */
    public void removeObserver(Observer observer, String pid) {
        if (observer == null) {
            Logger2.error(TAG, "observer is null!");
            return;
        }
        if (TextUtils.isEmpty(pid)) {
            Logger2.error(TAG, "tagId is null!");
            return;
        }
        RewardedVideoAdManager rewardedVideoAdManager;
        synchronized (mRewardedVideoAdManagerMap) {
            rewardedVideoAdManager = mRewardedVideoAdManagerMap.get(pid);
        }
        if (rewardedVideoAdManager != null) {
            Logger2.error(TAG, "recycleAd!");
            rewardedVideoAdManager.recycleAd();
        }

        synchronized (mRewardedVideoObservableMap) {
            RewardObservable observable = mRewardedVideoObservableMap.get(pid);
            if (observable != null) {
                observable.deleteObserver(observer);
                Logger2.debug(TAG, "tagId" + pid + "observer size:" + observable.countObservers());
            } else {
                Logger2.error(TAG, "observable is null, no need to remove!");
            }

        }

    }

    /**
     * The private constructor means only the holder creates these observables.
     */
    public static class RewardObservable extends Observable {

        private RewardObservable() {
        }

        /**
         * The observable passed in must not be null; it is used without a check.
         */
        public static void postState(RewardObservable observable, RewardState rewardState) {
            observable.notifyState(rewardState);
        }


        private void notifyState(RewardState rewardState) {
            // java.util.Observable sends nothing unless the changed flag is set, so setChanged
            // must come first. Observers are notified synchronously on the thread that posts the
            // state.
            setChanged();
            notifyObservers(rewardState);
        }
    }
}
