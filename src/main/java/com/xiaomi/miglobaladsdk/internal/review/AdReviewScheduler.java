/*
 * Schedules the review of native ads for one placement, keeping one ReviewTask per configured DSP
 * and reporting each DSP's ads back through an AdReviewCallback once their review is settled.
 * applyConfig builds the tasks, and the onDsp* calls move a task through its states.
 * scheduleReview and scheduleCacheAds attach loaded ads, and reviewPendingTasks, posted by
 * postDispatch, starts reviews of waiting-mode ads up to the review limit. Each result comes back
 * through a ReviewResultHandler, which updates its task in a posted runnable and, for reviews
 * started by dispatch, dispatches again so the next ads can start. The task lists are guarded by
 * lock, while per-task state and ad lists are read and written without it; after destroy, most
 * entry points only log and return.
 */
package com.xiaomi.miglobaladsdk.internal.review;

import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.internal.adapter.AdapterInfo;
import com.xiaomi.miglobaladsdk.internal.adreview.AdInteractionListener;
import com.xiaomi.miglobaladsdk.internal.adreview.AdEventHandler;
import com.xiaomi.miglobaladsdk.internal.adreview.AdReviewCallback;
import com.xiaomi.miglobaladsdk.internal.adreview.AdReviewFailedInfo;
import com.xiaomi.miglobaladsdk.internal.adreview.ErrorCodeUtils;
import com.xiaomi.miglobaladsdk.internal.bidding.AdLogger;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdLoaderMap;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.stats.RequestInfo;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdReviewScheduler implements AdInteractionListener {
    /**
     * Guards tasks and pendingTasks; findTask, applyConfig, reviewPendingTasks, filterPendingByBid
     * and clearAllTasks take it.
     */
    private final Object lock = new Object();
    private final String placementId;
    private final AdLogger logger;
    private final AdEventHandler eventHandler;
    /**
     * Request info from the latest non-null applyConfig, passed unchanged to every
     * reviewAdWithCallback call.
     */
    private RequestInfo config;
    /**
     * One ReviewTask per non-null config entry, in config order; findTask returns the first task
     * whose name matches.
     */
    private final List tasks = new ArrayList();
    /**
     * Tasks of DSPs named in bid lists, in bid order; once non-empty, reviewPendingTasks walks
     * only these instead of tasks.
     */
    private final List pendingTasks = new ArrayList();
    /**
     * Set by applyConfig when any config has version 1; while set, reviewPendingTasks still starts
     * reviews but never finishes a task. resumeReview and filterPendingByBid clear it.
     */
    private volatile boolean immediate = false;
    /**
     * True when the last non-null config had no task in mode 2; the schedule calls then hand ads
     * straight back without review.
     */
    private volatile boolean bypassReview = false;
    private boolean destroyed = false;
    /**
     * Number of reviewed or in-progress ads, summed over the tasks walked in order, after which no
     * more reviews are started; applyConfig keeps it at least 1.
     */
    private int reviewLimit = 1;

    /**
     * Review state of the ads delivered by one DSP.
     */
    public static class ReviewTask {
        /**
         * Matched against ConfigBean.description in applyConfig and against
         * BidDspListBean.getDsp() in filterPendingByBid.
         */
        final String name;
        final String dspPlacementId;
        final int version;
        final int mode;
        /**
         * Held weakly so a task never keeps the logger alive; log drops messages once it has been
         * collected.
         */
        final WeakReference loggerRef;
        final AdEventHandler eventReporter;
        /**
         * Callback of the latest attachAds call that supplied one; set to null when results are
         * delivered or the task is destroyed, and reviewPendingTasks reads null as already
         * answered.
         */
        private WeakReference callbackRef;
        /**
         * 0 initially, 1 from onDspBegin, 2 from onDspTimeout (only out of 1), 3 from
         * scheduleTaskReview, 4 from onDspFailed; 1 halts dispatch, and only 3 or 4 let results be
         * delivered.
         */
        private volatile int state = 0;
        private volatile boolean destroyed = false;
        /**
         * Copy of the adapter's config ads taken at construction; cleared or trimmed by the pool
         * calls and set to null by clearRefs.
         */
        private List configAds;
        /**
         * Memoized union built by getAllAds; every change to configAds or pendingAds resets it to
         * null so the next call rebuilds it.
         */
        private List cachedAllAds = null;
        private boolean finished = false;
        /**
         * Ads counted as reviewed: review successes plus blocked-type ads collected by attachAds.
         */
        private List reviewedAds;
        private List failures;
        /**
         * Ads attached by the schedule calls; the first attachAds stores the caller's list object
         * itself, later calls append to it.
         */
        private List pendingAds;
        /**
         * Count that reviewPendingTasks uses once the task is finished, since the lists it was
         * taken from are cleared then.
         */
        private int totalCount = 0;

        /**
         * A null adapterInfo or one without config ads leaves configAds null, which every reader
         * treats as empty.
         */
        public ReviewTask(String name, String dspPlacementId, int version, int mode, AdLogger logger, AdapterInfo adapterInfo, AdEventHandler eventReporter) {
            this.name = name;
            this.dspPlacementId = dspPlacementId;
            this.version = version;
            this.mode = mode;
            this.eventReporter = eventReporter;

            if (adapterInfo != null) {
                List items = adapterInfo.getConfigAds();
                if (items != null) {
                    this.configAds = new ArrayList(items);
                }
            }

            this.loggerRef = new WeakReference(logger);
        }

        public boolean isFinished() {
            return this.finished;
        }

        /**
         * Returns config ads followed by pending ads, or null when both lists are null. Example:
         * configAds [a] and pendingAds [b, c] give [a, b, c]; an ad present in both lists appears
         * twice.
         */
        public List getAllAds() {
            List cached = this.cachedAllAds;
            if (cached != null) {
                return cached;
            } else {
                ArrayList allAds = null;
                if (this.configAds != null) {
                    allAds = new ArrayList(this.configAds);
                }

                List models = this.pendingAds;
                if (models != null) {
                    if (allAds == null) {
                        allAds = new ArrayList();
                    }

                    allAds.addAll(models);
                }

                this.cachedAllAds = allAds;
                return allAds;
            }
        }

        /**
         * Plain sum of both list sizes, e.g. 2 config ads and 3 pending ads give 5; duplicates are
         * counted twice, as in getAllAds.
         */
        public int countAds() {
            int cachedCount = this.getCachedCount();
            int sourceCount = this.getSourceCount();
            return cachedCount + sourceCount;
        }

        private int getCachedCount() {
            List list = this.configAds;
            if (list == null) {
                return 0;
            } else {
                int size = list.size();
                return size;
            }
        }

        public int getSourceCount() {
            List list = this.pendingAds;
            if (list == null) {
                return 0;
            } else {
                int size = list.size();
                return size;
            }
        }

        /**
         * Empties configAds in place, keeping the list object, and drops the memoized union so
         * getAllAds rebuilds it without them.
         */
        public void clearCache() {
            List list = this.configAds;
            if (list != null) {
                list.clear();
            }

            this.log("adReview clear cache:" + this.name);
            this.cachedAllAds = null;
        }

        /**
         * Ads absent from configAds are ignored; a null argument or a null configAds does nothing
         * and logs nothing.
         */
        public void removeCachedAds(List ads) {
            if (ads != null) {
                List list = this.configAds;
                if (list != null) {
                    list.removeAll(ads);
                    this.log("adReview remove cache:" + this.name + ", " + ads);
                    this.cachedAllAds = null;
                }
            }
        }

        /**
         * Sets destroyed first, so review results arriving later go straight to onAdReviewed
         * instead of touching the lists. Then reports each reviewed ad, and each BaseNativeAd
         * config ad whose review status is not 0, and drops the callback; an exception is logged
         * and the remaining steps are skipped.
         */
        private void destroy() {
            try {
                this.destroyed = true;
                if (this.reviewedAds != null) {
                    for (Object ad : this.reviewedAds) {
                        this.eventReporter.onAdReviewed((INativeAd) ad);
                    }

                    this.reviewedAds.clear();
                }

                if (this.configAds != null) {
                    for (Object temp : this.configAds) {
                        if (!(temp instanceof BaseNativeAd)) {
                            continue;
                        }

                        BaseNativeAd ad = (BaseNativeAd) temp;
                        if (ad.getReviewStatus() != 0) {
                            this.eventReporter.onAdReviewed(ad);
                        }
                    }
                }

                if (this.callbackRef != null) {
                    this.callbackRef.clear();
                    this.callbackRef = null;
                }

            } catch (Exception e) {
                this.log("adReview" + "destroy failed:" + e);
            }
        }

        /**
         * Mode 2 goes through finishReview, which reports real outcomes; other modes report every
         * pending ad as reviewed. Nothing happens after destroy.
         */
        public void finishOrNotify() {
            if (!this.destroyed) {
                if (this.mode == 2) {
                    this.finishReview();
                } else {
                    this.notifyCallback();
                }
            }
        }

        /**
         * Resets the union cache and finished, so a task that already reported can be scheduled
         * and report again. A null callback keeps the previous one. Nulls and duplicates are
         * filtered only when appending; the first list is kept as given. ads must be non-null.
         */
        public void attachAds(List ads, AdReviewCallback callback) {
            this.cachedAllAds = null;
            if (this.pendingAds == null) {
                this.pendingAds = ads;
            } else {
                for (Object ad : ads) {
                    if (ad != null && !this.pendingAds.contains(ad)) {
                        this.pendingAds.add(ad);
                    }
                }
            }

            if (callback != null) {
                this.callbackRef = new WeakReference(callback);
            }

            this.finished = false;
            this.collectBlockedAds(ads);
        }

        // Ads of blocked types skip the review and count as reviewed.
        private void collectBlockedAds(List ads) {
            for (Object obj : ads) {
                if (obj != null) {
                    INativeAd ad = (INativeAd) obj;
                    String adType = ad.getAdTypeName();
                    // Each ad enters reviewedAds at most once; every element must implement
                    // INativeAd, or the cast throws up to the schedule call, which logs it.
                    if (adType != null && AdReviewScheduler.isAdTypeBlocked(adType) && (this.reviewedAds == null || !this.reviewedAds.contains(ad))) {
                        if (this.reviewedAds == null) {
                            this.reviewedAds = new ArrayList();
                        }

                        this.reviewedAds.add(ad);
                    }
                }
            }
        }

        /**
         * True only in state 1, between onDspBegin and a timeout, failure or scheduling.
         */
        private boolean isLoading() {
            boolean flag;
            if (this.state == 1) {
                flag = true;
            } else {
                flag = false;
            }

            return flag;
        }

        /**
         * Status 2 is set even when the ad is not pending, so an ad known only from configAds
         * still counts as a success in reviewPendingTasks. It enters reviewedAds, and may finish
         * the task, only when pendingAds is null or contains it.
         */
        public void onReviewSuccess(INativeAd ad) {
            if (this.destroyed) {
                this.eventReporter.onAdReviewed(ad);
            } else {
                if (ad instanceof BaseNativeAd) {
                    ((BaseNativeAd) ad).setReviewStatus(2);
                }

                if (this.pendingAds != null && !this.pendingAds.contains(ad)) {
                    this.log("adReview" + " review success skip:" + this.name);
                } else {
                    this.log("adReview" + " review success:" + this.name);
                    if (this.reviewedAds == null) {
                        this.reviewedAds = new ArrayList();
                    }

                    this.reviewedAds.add(ad);
                    this.finishIfAllReviewed();
                }
            }
        }

        /**
         * Every failure is recorded, pending or not, and status 3 keeps reviewPendingTasks from
         * counting or restarting the ad.
         */
        public void onReviewFailure(INativeAd ad, int code, String message) {
            if (this.destroyed) {
                this.eventReporter.onAdReviewed(ad);
            } else {
                if (ad instanceof BaseNativeAd) {
                    ((BaseNativeAd) ad).setReviewStatus(3);
                }

                this.log("adReview" + " review failed:" + code + ", message=" + message);
                if (this.failures == null) {
                    this.failures = new ArrayList();
                }

                this.failures.add(new AdReviewFailedInfo(ad, code, message));
                this.finishIfAllReviewed();
            }
        }

        /**
         * Applies only to mode 2 with attached ads. Example: 3 pending, 1 reviewed and 2 failed
         * gives 3 >= 3, so the task finishes; blocked-type ads in reviewedAds count as well, so
         * the threshold can be reached before every pending ad has a result.
         */
        private void finishIfAllReviewed() {
            if (this.mode == 2 && this.pendingAds != null) {
                int pendingCount = this.pendingAds.size();
                int reviewedCount = this.reviewedAds == null ? 0 : this.reviewedAds.size();
                int failedCount = this.failures == null ? 0 : this.failures.size();
                if (reviewedCount + failedCount >= pendingCount) {
                    this.log("adReview" + " bean review finish, callback");
                    this.finishReview();
                }

            }
        }

        private void finishReview() {
            // Created here so containsFailedAd can iterate it and the callback always receives a
            // list, possibly empty.
            if (this.failures == null) {
                this.failures = new ArrayList();
            }

            // Without any reviewed ad, every pending ad that has no failure yet is reported as not reviewed.
            if (this.reviewedAds == null || this.reviewedAds.isEmpty()) {
                if (this.pendingAds != null) {
                    for (Object pendingAd : this.pendingAds) {
                        if (pendingAd != null && !this.containsFailedAd((INativeAd) pendingAd)) {
                            // containsFailedAd also sees entries added earlier in this loop, so
                            // each equal ad gets at most one entry.
                            this.failures.add(new AdReviewFailedInfo((INativeAd) pendingAd, 70009, "not review"));
                        }
                    }
                }
            }

            // Example: 2 config ads and 1 reviewed ad give totalCount 3, the figure
            // reviewPendingTasks adds to its success tally once the task is finished.
            int total = this.getCachedCount();
            if (this.reviewedAds != null) {
                total += this.reviewedAds.size();
            }

            this.totalCount = total;
            AdReviewCallback callback = this.callbackRef == null ? null : (AdReviewCallback) this.callbackRef.get();
            // Results are delivered only once the DSP is scheduled (3) or failed (4); otherwise
            // they stay until a later finishOrNotify. If the callback has been collected, nothing
            // is delivered and the task stays unfinished.
            if (callback != null && this.isStopped()) {
                this.log("adReview" + " callback:" + this.name + ",reason=" + this.failures);
                callback.onAdsReviewed(this.pendingAds, this.reviewedAds, this.failures);
                this.clearRefs();
            }
        }

        /**
         * Matches by equals against each failure's ad, skipping null entries; failures must be
         * non-null, which finishReview ensures before calling.
         */
        private boolean containsFailedAd(INativeAd ad) {
            if (ad == null) {
                return false;
            } else {
                Iterator failur = this.failures.iterator();

                while (true) {
                    while (true) {
                        AdReviewFailedInfo info;
                        do {
                            if (!failur.hasNext()) {
                                return false;
                            }

                            info = (AdReviewFailedInfo) failur.next();
                        } while (info == null);

                        INativeAd failAd = info.ad;
                        if (failAd != null && failAd.equals(ad)) {
                            return true;
                        }
                    }
                }
            }
        }

        /**
         * True for state 4 (DSP failed) or 3 (ads scheduled); only then may finishReview and
         * notifyCallback deliver results.
         */
        private boolean isStopped() {
            return this.state == 4 || this.state == 3;
        }

        /**
         * totalCount is taken before clearRefs clears the lists. Pending ads are passed as both
         * the loaded and the reviewed list, and failures may still be null here.
         */
        private void notifyCallback() {
            AdReviewCallback callback = this.callbackRef == null ? null : (AdReviewCallback) this.callbackRef.get();
            if (callback != null && this.isStopped()) {
                this.log("adReview" + " callback:" + this.name);
                this.totalCount = this.countAds();
                callback.onAdsReviewed(this.pendingAds, this.pendingAds, this.failures);
                this.clearRefs();
            }
        }

        /**
         * finished makes reviewPendingTasks read totalCount instead of the lists cleared here;
         * reviewedAds and failures are kept.
         */
        private void clearRefs() {
            this.callbackRef = null;
            this.pendingAds = null;
            this.configAds = null;
            this.cachedAllAds = null;
            this.finished = true;
        }

        /**
         * Messages are dropped when the logger has been collected.
         */
        private void log(String message) {
            if (this.loggerRef != null) {
                AdLogger logger = (AdLogger) this.loggerRef.get();
                if (logger != null) {
                    logger.logInfo(message);
                }

            }
        }
    }

    /**
     * Receives the result of one ad's review; it holds its task strongly but the scheduler weakly,
     * so a pending request does not keep the scheduler alive.
     */
    public static class ReviewResultHandler implements AdEventHandler.ReviewResultCallback {
        private final ReviewTask task;
        /**
         * True only for reviews started by reviewPendingTasks, so their results dispatch again;
         * startReview passes false.
         */
        private final boolean refreshAfter;
        private final WeakReference schedulerRef;

        public ReviewResultHandler(ReviewTask task, AdReviewScheduler scheduler, boolean refreshAfter) {
            this.task = task;
            this.schedulerRef = new WeakReference(scheduler);
            this.refreshAfter = refreshAfter;
        }

        @Override
        public void onReviewResult(INativeAd ad, int code, String message) {
            // A collected scheduler means the result is dropped without logging.
            final AdReviewScheduler scheduler = (AdReviewScheduler) this.schedulerRef.get();
            if (scheduler == null) {
                return;
            }
            if (AdReviewScheduler.isDestroyed(scheduler)) {
                AdReviewScheduler.getLogger(scheduler).logInfo("adReview" + " already destroyed, ignore result");
                return;
            }

            // The task is updated in a posted runnable, alongside the other posted work that reads
            // and changes its lists.
            ThreadHelper.postOnUiThread(new LoggingRunnable("adReview", "callback") {
                @Override
                public void execute() {
                    // Codes accepted by isBlockedCode count as success, those accepted by
                    // isRecoverableCode as failure; any other code changes nothing here.
                    if (ErrorCodeUtils.isBlockedCode(code)) {
                        ReviewResultHandler.this.task.onReviewSuccess(ad);
                        if (ReviewResultHandler.shouldRefreshAfter(ReviewResultHandler.this)) {
                            // Dispatching again lets reviewPendingTasks start the next unreviewed
                            // ads within the limit, or finish the task.
                            AdReviewScheduler.forwardPostDispatch(scheduler);
                        }

                    } else if (ErrorCodeUtils.isRecoverableCode(code)) {
                        ReviewResultHandler.this.task.onReviewFailure(ad, code, message);
                        if (ReviewResultHandler.shouldRefreshAfter(ReviewResultHandler.this)) {
                            AdReviewScheduler.forwardPostDispatch(scheduler);
                        }
                    }
                }
            });
        }

        public static ReviewTask getTask(ReviewResultHandler handler) {
            return handler.task;
        }

        public static boolean shouldRefreshAfter(ReviewResultHandler handler) {
            return handler.refreshAfter;
        }
    }

    public AdReviewScheduler(String placementId, AdLogger logger, AdEventHandler eventHandler) {
        this.placementId = placementId;
        this.logger = logger;
        this.eventHandler = eventHandler;
    }

    /**
     * Replaces all tasks, dropping their states, attached ads and bid order. Null configs only
     * empties the lists and keeps limit, config and flags. The limit is clamped: 0 or -2 both
     * become 1.
     */
    public void applyConfig(List configs, int reviewLimit, NativeAdLoaderMap loaderMap, RequestInfo config) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore config");
        } else if (configs == null) {
            synchronized (this.lock) {
                this.tasks.clear();
                this.pendingTasks.clear();
            }

        } else {
            this.config = config;
            this.reviewLimit = Math.max(1, reviewLimit);
            this.immediate = false;
            this.logger.logInfo("adReview" + " reset");
            synchronized (this.lock) {
                this.tasks.clear();
                this.pendingTasks.clear();
                // Becomes true when any config uses mode 2; decides bypassReview below.
                boolean mode = false;

                for (Object o : configs) {
                    if (o != null) {
                        ConfigBean item = (ConfigBean) o;
                        if (item.adReviewMode == 2) {
                            mode = true;
                        }

                        if (item.version == 1) {
                            this.immediate = true;
                        }

                        // loaderMap must be non-null here; the adapter info it returns supplies
                        // the task's cached config ads.
                        AdapterInfo adapterInfo = loaderMap.getCachedLoader(item.description);
                        this.tasks.add(new ReviewTask(item.description, item.placementId, item.version, item.adReviewMode, this.logger, adapterInfo, this.eventHandler));
                    }
                }

                // Without any waiting-mode task there is nothing to review.
                this.bypassReview = !mode;
            }

        }
    }

    /**
     * Unknown names are ignored. No dispatch is posted; the loading task halts reviewPendingTasks
     * at its position until it leaves state 1.
     */
    public void onDspBegin(String name) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore dsp begin");
        } else {
            ReviewTask task = this.findTask(name);
            if (task != null) {
                task.state = 1;
            }

        }
    }

    /**
     * Moves the task to 4 from any state, then posts a dispatch, even for an unknown name, so
     * tasks after it can proceed.
     */
    public void onDspFailed(String name) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore dsp failed");
        } else {
            ReviewTask task = this.findTask(name);
            if (task != null) {
                task.state = 4;
                this.logger.logInfo("adReview" + " set dsp failed:" + name);
            } else {
                this.logger.logInfo("adReview" + " set dsp failed unexcepted:" + name);
            }

            this.postDispatch();
        }
    }

    /**
     * Only a loading task moves to 2, which no longer halts dispatch but still withholds results
     * until the ads are scheduled or the DSP fails.
     */
    public void onDspTimeout(String name) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore dsp failed");
        } else {
            ReviewTask task = this.findTask(name);
            if (task != null) {
                if (task.isLoading()) {
                    task.state = 2;
                    this.logger.logInfo("adReview" + " set dsp timeout:" + name);
                }
            } else {
                this.logger.logInfo("adReview" + " set dsp timeout unexcepted:" + name);
            }

            this.postDispatch();
        }
    }

    public String getReviewKey() {
        return this.eventHandler.getReviewKey();
    }

    /**
     * Exceptions from startReview are logged and not rethrown.
     */
    public void reviewAds(String name, List ads) {
        try {
            this.startReview(name, ads);
        } catch (Exception e) {
            this.logger.logWarning("adReview" + " review failed", e);
        }

    }

    /**
     * Applies the bid list directly on the main looper; from any other thread it posts the same
     * work.
     */
    public void reorderTasks(List dspList) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.filterPendingByBid(dspList);
            } else {
                ThreadHelper.postOnUiThread(new LoggingRunnable("adReview", "reOrder") {
                    @Override
                    public void execute() {
                        AdReviewScheduler.applyBidDspList(AdReviewScheduler.this, dspList);
                    }
                });
            }

        } catch (Exception e) {
            this.logger.logError("adReview" + " failed", e);
        }
    }

    /**
     * Case-sensitive: any name starting with "mi", or exactly "asb"; adType must be non-null,
     * which callers check first.
     */
    public static boolean isAdTypeBlocked(String adType) {
        return isMiType(adType) || isAsbType(adType);
    }

    private static boolean isMiType(String adType) {
        return adType.startsWith("mi");
    }

    private static boolean isAsbType(String adType) {
        return adType.equals("asb");
    }

    /**
     * Without a mode-2 config, with no tasks, or with null or empty ads, the callback gets ads as
     * both loaded and reviewed with null failures, synchronously on the calling thread. Otherwise
     * results arrive later through the task; callback must be non-null.
     */
    public void scheduleReview(String name, List ads, AdReviewCallback callback) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore review");
        } else {
            this.logger.logInfo("adReview" + " schedule:" + name);
            if (this.bypassReview) {
                callback.onAdsReviewed(ads, ads, null);
            } else if (ads != null && !ads.isEmpty()) {
                synchronized (this.lock) {
                    // The early return inside the synchronized block releases the lock before
                    // leaving.
                    if (this.tasks.isEmpty()) {
                        callback.onAdsReviewed(ads, ads, null);
                        return;
                    }
                }

                try {
                    this.scheduleTaskReview(name, ads, callback);
                } catch (Exception e) {
                    this.logger.logError("adReview" + " review failed", e);
                }

            } else {
                callback.onAdsReviewed(ads, ads, null);
            }
        }
    }

    /**
     * Same short-cuts as scheduleReview but answered with onAdsLoaded. Unlike scheduleReview it
     * leaves the task state unchanged, so a mode-2 task fed only this way can have ads reviewed,
     * yet delivers results only once it reaches state 3 or 4.
     */
    public void scheduleCacheAds(String name, List ads, AdReviewCallback callback) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore cache pool");
        } else {
            this.logger.logInfo("adReview" + " append cache pool:" + name);
            if (this.bypassReview) {
                callback.onAdsLoaded(ads);
            } else if (ads != null && !ads.isEmpty()) {
                synchronized (this.lock) {
                    if (this.tasks.isEmpty()) {
                        callback.onAdsLoaded(ads);
                        return;
                    }
                }

                try {
                    this.scheduleCachePool(name, ads, callback);
                } catch (Exception e) {
                    this.logger.logError("adReview" + " review failed", e);
                }

            } else {
                callback.onAdsLoaded(ads);
            }
        }
    }

    /**
     * Runs directly on the main looper, otherwise posted; a null name or list, or a destroyed
     * scheduler, does nothing.
     */
    public void removeCachedAds(String name, List ads) {
        if (!this.destroyed && name != null && ads != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this.removeCacheNow(name, ads);
            } else {
                ThreadHelper.postOnUiThread(() -> removeCacheInTask(this, name, ads));
            }
        }
    }

    /**
     * No destroyed check here; clearPoolItem makes it when it runs.
     */
    public void clearPoolItemAsync(String name) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.clearPoolItem(name);
        } else {
            ThreadHelper.postOnUiThread(() -> clearPoolItemOnUi(this, name));
        }
    }

    /**
     * Events from ads registered by reviewAdsInTask go to the event handler: a dismissal requests
     * a review and unregistering reports the ad as reviewed.
     */
    @Override
    public void onAdClick(INativeAd ad) {
        this.eventHandler.onAdClicked(ad);
    }

    @Override
    public void onAdDismissed(INativeAd ad) {
        this.eventHandler.reviewAd(ad);
    }

    @Override
    public void onLoggingImpression(INativeAd ad) {
        this.eventHandler.onAdDisplayed(ad);
    }

    @Override
    public void onUnRegister(INativeAd ad) {
        this.eventHandler.onAdReviewed(ad);
    }

    public boolean isWaitingMode(String name) {
        ReviewTask task = this.findTask(name);
        return task != null && task.mode == 2;
    }

    /**
     * Static forwarders let the lambdas and runnables reach private methods and fields.
     */
    public static void applyBidDspList(AdReviewScheduler scheduler, List dspList) {
        scheduler.filterPendingByBid(dspList);
    }

    public static void dispatchReviewAds(AdReviewScheduler scheduler, List ads, ReviewTask task, boolean refreshAfter) {
        scheduler.reviewAdsInTask(ads, task, refreshAfter);
    }

    public static void removeCacheInTask(AdReviewScheduler scheduler, String name, List ads) {
        scheduler.removeCacheNow(name, ads);
    }

    public static void clearPoolItemOnUi(AdReviewScheduler scheduler, String name) {
        scheduler.clearPoolItem(name);
    }

    public static void runPendingReview(AdReviewScheduler scheduler) {
        scheduler.reviewPendingTasksSafely();
    }

    public static void destroyAllTasks(AdReviewScheduler scheduler) {
        scheduler.clearAllTasks();
    }

    public static AdLogger getLogger(AdReviewScheduler scheduler) {
        return scheduler.logger;
    }

    public static boolean isDestroyed(AdReviewScheduler scheduler) {
        return scheduler.destroyed;
    }

    public static void forwardPostDispatch(AdReviewScheduler scheduler) {
        scheduler.postDispatch();
    }

    /**
     * Manual review, allowed only for mode-1 tasks. It takes BaseNativeAds that have an ad object,
     * a non-blocked type and status 0, marking each 1 first so repeated calls skip them. Example:
     * a at status 0, b at status 2 and a blocked c gives a review of a only. refreshAfter is
     * false, so results do not dispatch again.
     */
    private void startReview(String name, List ads) {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore get review");
        } else if (name == null) {
            this.logger.logError("adReview" + " start failed, name is null");
        } else if (ads != null && !ads.isEmpty()) {
            ReviewTask task = this.findTask(name);
            if (task == null) {
                this.logger.logWarning("adReview" + " start failed, unexcepted:" + name);
            } else if (1 != task.mode) {
                this.logger.logError("adReview" + " start failed, invalid mode:" + task.mode);
            } else {
                ArrayList callbackRef = new ArrayList();
                Iterator need = ads.iterator();

                // The outer loop runs once: after the inner loop collects the ads, the block
                // always ends in return.
                while (true) {
                    while (need.hasNext()) {
                        Object obj = need.next();
                        if ((obj instanceof BaseNativeAd)) {
                            BaseNativeAd item = (BaseNativeAd) obj;
                            if (item.getAdObject() == null) {
                                this.logger.logInfo("adReview" + " skip " + Integer.toHexString(item.hashCode()) + ", ad is null");
                            } else {
                                String adType = item.getAdTypeName();
                                if (adType != null && isAdTypeBlocked(adType)) {
                                    this.logger.logInfo("adReview" + " skip " + adType);
                                } else {
                                    int status = item.getReviewStatus();
                                    if (status == 0) {
                                        callbackRef.add(item);
                                        item.setReviewStatus(1);
                                    } else {
                                        this.logger.logInfo("adReview" + " skip " + Integer.toHexString(item.hashCode()) + ", status:" + status);
                                    }
                                }
                            }
                        }
                    }

                    if (callbackRef.isEmpty()) {
                        this.logger.logInfo("adReview" + " start skip, no ad to review");
                    } else if (Looper.getMainLooper() == Looper.myLooper()) {
                        this.reviewAdsInTask(callbackRef, task, false);
                    } else {
                        this.postBeanReview(callbackRef, task, false);
                    }

                    return;
                }
            }
        } else {
            this.logger.logError("adReview" + " start failed, ad is empty");
        }
    }

    /**
     * State 3 marks the DSP's ads as delivered and allows results to be sent. Modes 0 and 1 answer
     * at once through notifyCallback; mode 2 waits for the reviews the dispatch starts.
     */
    private void scheduleTaskReview(String name, List ads, AdReviewCallback callback) {
        ReviewTask task = this.findTask(name);
        if (task == null) {
            this.logger.logWarning("adReview" + " schedule failed, unexcepted:" + name);
        } else {
            task.attachAds(ads, callback);
            task.state = 3;
            this.logger.logInfo("adReview" + " start:" + name);
            if (task.mode == 0 || task.mode == 1) {
                task.finishOrNotify();
            }

            this.postDispatch();
        }
    }

    /**
     * Modes 0 and 1 get onAdsLoaded at once; mode-2 ads are only attached, waiting for dispatch to
     * review them.
     */
    private void scheduleCachePool(String name, List ads, AdReviewCallback callback) {
        ReviewTask task = this.findTask(name);
        if (task == null) {
            this.logger.logWarning("adReview" + " schedule pool failed, unexcepted:" + name);
        } else {
            task.attachAds(ads, callback);
            this.logger.logInfo("adReview" + " start:" + name);
            if (task.mode == 0 || task.mode == 1) {
                callback.onAdsLoaded(ads);
            }

            this.postDispatch();
        }
    }

    /**
     * Failures inside the cache clearing are logged and swallowed.
     */
    private void clearPoolItem(String name) {
        if (!this.destroyed && name != null) {
            try {
                ReviewTask task = this.findTask(name);
                if (task != null) {
                    task.clearCache();
                }

            } catch (Exception e) {
                this.logger.logError("adReview" + " clear pool failed" + e);
            }
        }
    }

    /**
     * Each call posts one run of reviewPendingTasks; a repeated run does not restart an ad, since
     * ads are set to status 1 before being posted and later runs count them as in progress.
     */
    private void postDispatch() {
        ThreadHelper.postOnUiThread(() -> runPendingReview(this));
    }

    /**
     * Posts the review request so reviewAdsInTask runs in posted work rather than on the caller's
     * thread.
     */
    private void postBeanReview(List ads, ReviewTask task, boolean refreshAfter) {
        ThreadHelper.postOnUiThread(new LoggingRunnable("adReview", "bean review") {
            @Override
            public void execute() {
                AdReviewScheduler.dispatchReviewAds(AdReviewScheduler.this, ads, task, refreshAfter);
            }
        });
    }

    /**
     * Sends one review request per ad, each with its own ReviewResultHandler. BaseNativeAds get
     * this scheduler as listener and take missing placement ids from the scheduler and task. lid
     * keeps the last BaseNativeAd's value, so any other element uses the previous one's lid, or
     * null if first; every element is cast to INativeAd.
     */
    private void reviewAdsInTask(List ads, ReviewTask task, boolean refreshAfter) {
        String lid = null;

        for (Object obj : ads) {
            if ((obj instanceof BaseNativeAd)) {
                BaseNativeAd baseAd = (BaseNativeAd) obj;
                lid = baseAd.getLid();
                baseAd.setAdReviewEventListener(this);
                if (baseAd.getMiPlacementID() == null) {
                    baseAd.setMiPlacementID(this.placementId);
                }

                if (baseAd.getDspPlacementID() == null) {
                    baseAd.setDspPlacementID(task.dspPlacementId);
                }
            }

            this.logger.logInfo("adReview" + " start review:" + task.name);
            ReviewResultHandler callback = new ReviewResultHandler(task, this, refreshAfter);
            this.eventHandler.reviewAdWithCallback((INativeAd) obj, task.name, this.config, task.mode, lid, null, callback);
        }

    }

    /**
     * Exceptions from the dispatch are logged, not rethrown.
     */
    private void reviewPendingTasksSafely() {
        try {
            this.reviewPendingTasks();
        } catch (Exception e) {
            this.logger.logError("adReview" + " review failed", e);
        }
    }

    /**
     * Starts reviews of waiting-mode tasks while fewer ads than the review limit are reviewed or under review.
     * Stops at the first task whose DSP is still loading.
     */
    private void reviewPendingTasks() {
        if (this.destroyed) {
            this.logger.logInfo("adReview" + " already destroyed, ignore review");
        } else {
            synchronized (this.lock) {
                int successCount = 0;
                int loadingCount = 0;
                // Once any bid list has been applied, tasks not named in one are no longer walked
                // here.
                List cbList = this.pendingTasks.isEmpty() ? this.tasks : this.pendingTasks;

                for (Object temp : cbList) {
                    if (temp == null) {
                        this.logger.logWarning("adReview" + " bean is null");
                        continue;
                    }

                    ReviewTask task = (ReviewTask) temp;
                    // Returning leaves every later task untouched until the next dispatch, for
                    // example after onDspFailed, onDspTimeout or scheduleTaskReview.
                    if (task.isLoading()) {
                        this.logger.logInfo("adReview" + " find loading:" + task.name);
                        return;
                    }

                    int tempCnt;
                    // Finished tasks and modes 0 and 1 add their ad count to successCount, using
                    // up the limit for later tasks. Example: limit 3 and a first mode-1 task with
                    // 3 ads means a later mode-2 task starts nothing.
                    if (task.isFinished()) {
                        tempCnt = task.totalCount;
                    } else if (task.mode == 0 || task.mode == 1) {
                        tempCnt = task.countAds();
                    } else {
                        List ads = task.getAllAds();
                        ArrayList pendingAds = null;
                        boolean flag = false;
                        if (ads != null) {
                            for (Object adObj : ads) {
                                if (!(adObj instanceof BaseNativeAd)) {
                                    this.logger.logWarning("adReview" + " unexcepted ad:" + adObj);
                                    continue;
                                }

                                BaseNativeAd ad = (BaseNativeAd) adObj;
                                int status = ad.getReviewStatus();
                                // Status 2 counts as a success and status 1 as in progress; status
                                // 0 is started only while successes plus in-progress ads stay
                                // below the limit and a callback is still waiting; status 3 and
                                // any other value are skipped.
                                if (status == 2) {
                                    ++successCount;
                                    continue;
                                }

                                if (status != 1) {
                                    if (status != 0 || successCount + loadingCount >= this.reviewLimit) {
                                        continue;
                                    }

                                    if (task.callbackRef == null) {
                                        this.logger.logError("adReview" + " already callback:" + task.name);
                                        continue;
                                    }

                                    if (pendingAds == null) {
                                        pendingAds = new ArrayList();
                                    }

                                    ad.setReviewStatus(1);
                                    pendingAds.add(adObj);
                                }

                                // Reached both for ads already under review and for ads just
                                // marked to start.
                                flag = true;
                                ++loadingCount;
                            }
                        }

                        // Example: limit 2 and statuses [2, 0, 0] give one success, then the
                        // second ad is started with one in progress, then the third is skipped
                        // since 1 + 1 reaches 2; one ad is posted.
                        if (pendingAds != null && !pendingAds.isEmpty()) {
                            this.postBeanReview(pendingAds, task, true);
                        } else if (task.callbackRef != null && !flag && successCount >= this.reviewLimit && !this.immediate) {
                            task.finishOrNotify();
                        }
                        // A mode-2 task's successes were already added per ad above, so tempCnt is
                        // not used for it.
                        continue;
                    }

                    successCount += tempCnt;
                }
            }
        }
    }

    /**
     * Runs once; the flag is set at once so new calls are ignored, while the teardown is posted.
     */
    public void destroy() {
        if (!this.destroyed) {
            this.destroyed = true;
            ThreadHelper.postOnUiThread(() -> destroyAllTasks(this));
        }
    }

    /**
     * Copies the tasks under the lock and destroys them outside it, so the event reports do not
     * run while the lock is held.
     */
    private void clearAllTasks() {
        ArrayList temp;
        synchronized (this.lock) {
            temp = new ArrayList(this.tasks);
            this.tasks.clear();
            this.pendingTasks.clear();
        }

        for (Object item : temp) {
            ReviewTask task = (ReviewTask) item;
            task.destroy();
        }

    }

    /**
     * Failures while trimming the cache are logged and swallowed.
     */
    private void removeCacheNow(String name, List ads) {
        if (!this.destroyed && name != null && ads != null) {
            try {
                ReviewTask task = this.findTask(name);
                if (task != null) {
                    task.removeCachedAds(ads);
                }

            } catch (Exception e) {
                this.logger.logError("adReview" + " remove cache failed" + e);
            }
        }
    }

    /**
     * Linear search under the lock; a null name or no match returns null, and duplicate names
     * resolve to the first task.
     */
    private ReviewTask findTask(String name) {
        if (name == null) {
            return null;
        } else {
            synchronized (this.lock) {
                Iterator iterator = this.tasks.iterator();

                ReviewTask task;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    task = (ReviewTask) iterator.next();
                } while (!TextUtils.equals(name, task.name));

                return task;
            }
        }
    }

    /**
     * Clears immediate so a dispatch may finish waiting-mode tasks that have reached the limit.
     */
    public void resumeReview() {
        this.immediate = false;
        this.postDispatch();
    }

    // Moves the tasks of the DSPs named in the bid list into the set reviewed first.
    private void filterPendingByBid(List dspList) {
        // Tasks already in pendingTasks keep their place and new bid lists append. Example: tasks
        // [A, B, C] and bid list [C, A] give pendingTasks [C, A], so B is no longer walked.
        if (!this.destroyed && dspList != null && !dspList.isEmpty()) {
            synchronized (this.lock) {
                if (this.tasks.isEmpty()) {
                    return;
                }

                for (Object o : dspList) {
                    if (o != null) {
                        BidDspListBean bean = (BidDspListBean) o;
                        String dspName = bean.getDsp();
                        if (dspName != null) {
                            for (Object t : this.tasks) {
                                if (t != null) {
                                    ReviewTask task = (ReviewTask) t;
                                    if (task.name != null) {
                                        if (TextUtils.equals(dspName, task.name) && !this.pendingTasks.contains(task)) {
                                            this.pendingTasks.add(task);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Clears immediate and posts a dispatch whenever a non-empty list is applied, even
            // when no task matched.
            this.immediate = false;
            this.postDispatch();
        }
    }
}
