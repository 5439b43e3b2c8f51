/*
 * Tracks which caching activities are running as bit flags in state (smart 1, player 2, idle 4)
 * and pauses or resumes idle downloads to match. handleEvent holds the object lock while it moves
 * the state. A smart or player start cancels every idle downloader but keeps its map entry.
 * Completions call updateState, which clears the smart bit once no smart download is registered.
 * When the state then reaches zero with idle entries left, it sets the idle bit and re-posts each
 * entry to IdleCacheDownloader on the idle executor. Network changes clear the idle bit and run
 * the same recomputation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import com.zeus.gmc.sdk.mobileads.columbus.media3.smart.CacheEvent;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.network.manager.NetworkManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartCacheManager implements NetworkManager.NetworkListener {
    private static final String TAG = "SmartCacheManager";
    private static volatile SmartCacheManager instance;
    private final Context context;
    private final ExecutorService smartExecutor;
    private final ExecutorService idleExecutor = Executors.newFixedThreadPool(5);
    /**
     * Per-URL idle entries; a holder whose downloader is null is paused and waits for a restart.
     */
    final Map<String, DownloadHolder> idleDownloads = new ConcurrentHashMap();
    /**
     * URLs the player is caching; the player bit stays set while any remain.
     */
    final Set<String> playingUrls = new HashSet();
    // State bit flags
    private static final int STATE_SMART = 1;
    private static final int STATE_PLAYER = 2;
    private static final int STATE_SMART_AND_PLAYER = STATE_PLAYER | STATE_SMART;
    private static final int STATE_IDLE = 4;
    private static final int STATE_NONE = 0;
    /**
     * A combination of the STATE_ flags; volatile so that getState and the is* checks read the
     * latest value without taking the lock.
     */
    private volatile int state = 0;
    final Map<String, ProgressiveDownloader> smartDownloads = new ConcurrentHashMap();

    @Override // com.zeus.gmc.sdk.mobileads.columbus.util.network.manager.NetworkManager.NetworkListener
    public synchronized void onNetworkChanged() {
        // Clears the idle bit only, then recomputes. With no smart or player work and paused
        // idle entries, this restarts them.
        this.state &= ~STATE_IDLE;
        updateState();
    }

    private SmartCacheManager(Context context) {
        this.smartExecutor = Executors.newFixedThreadPool(3);
        this.context = context;
        // Registers this instance for network callbacks, so onNetworkChanged can run as soon as
        // the constructor returns.
        NetworkManager.getInstance().registerListener(this);
    }

    public static SmartCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartCacheManager.class) {
                if (instance == null) {
                    instance = new SmartCacheManager(context);
                }
            }
        }
        return instance;
    }

    public ExecutorService getIdleExecutor() {
        return this.idleExecutor;
    }

    public ExecutorService getSmartExecutor() {
        return this.smartExecutor;
    }

    public int getState() {
        return this.state;
    }

    public synchronized void handleEvent(CacheEvent event, String str) {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "handleEvent: ", event.name(), " url: ", str);
        }
        switch (event) {
            case SMART_CACHE_STARTED:
                pauseIdleDownloads();
                // Clears idle and sets smart while keeping the player bit, so state 4 becomes 1
                // and state 2 becomes 3.
                this.state = (this.state & (~STATE_IDLE)) | STATE_SMART;
                break;
            case SMART_CACHE_COMPLETED:
                updateState();
                break;
            case PLAYER_CACHE_STARTED:
                // The player bit is cleared when no playing URL remains, or by a full reset to
                // STATE_NONE in updateState.
                this.state |= STATE_PLAYER;
                this.playingUrls.add(str);
                pauseIdleDownloads();
                // Also cancels any running idle download of the URL now being played.
                removeIdleDownload(str);
                break;
            case PLAYER_CACHE_COMPLETED:
                this.playingUrls.remove(str);
                if (this.playingUrls.isEmpty()) {
                    this.state &= ~STATE_PLAYER;
                }
                updateState();
                break;
            case IDEL_CACHE_STARTED:
                // Sets idle only from an empty state (0 becomes 4); with any other bit set, the
                // event changes nothing.
                if (this.state == 0) {
                    this.state = STATE_IDLE;
                }
                break;
            case IDEL_CACHE_COMPLETED:
                updateState();
                break;
            default:
                break;
        }
    }

    public void addSmartDownload(String url, ProgressiveDownloader downloader) {
        this.smartDownloads.put(url, downloader);
    }

    public void removeSmartDownload(String url) {
        this.smartDownloads.remove(url);
    }

    public void addIdleDownload(String url, ProgressiveDownloader downloader) {
        this.idleDownloads.put(url, new DownloadHolder(downloader));
    }

    public void removeIdleDownloadIfMatches(String url, ProgressiveDownloader downloader) {
        DownloadHolder holder = this.idleDownloads.get(url);
        // The identity check and remove(key, value) keep a finishing older run from removing a
        // newer holder registered for the same URL.
        if (holder != null && holder.downloader == downloader) {
            this.idleDownloads.remove(url, holder);
        }
    }

    private void updateState() {
        boolean idleDone = false;
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "checkAndUpdateState: smartDownloads.isEmpty() && iisSmartActive() = " + (this.smartDownloads.isEmpty() && isSmartActive()));
        }
        // Example: state 1 with no smart downloads drops to 0, and the resume then sets 4 if idle
        // entries remain.
        if (this.smartDownloads.isEmpty() && isSmartActive()) {
            this.state &= ~STATE_SMART;
            resumeIdleDownloadsIfNeeded();
        }
        if (MLog.isDebugOn()) {
            if (this.idleDownloads.isEmpty() && isIdleActive()) {
                idleDone = true;
            }
            MLog.d(TAG, "checkAndUpdateState: idelDownloads.isEmpty() && isIdelActive() = " + idleDone);
        }
        // With no idle entries and the idle bit set, this resets every bit to 0, including player;
        // for example, state 6 becomes 0.
        if (this.idleDownloads.isEmpty() && isIdleActive()) {
            this.state = STATE_NONE;
        } else if (!this.idleDownloads.isEmpty()) {
            resumeIdleDownloadsIfNeeded();
            if (MLog.isDebugOn()) {
                MLog.d(TAG, "checkAndUpdateState: currentState = " + this.state);
            }
        }
    }

    public boolean isPlayerActive() {
        return (this.state & STATE_PLAYER) != 0;
    }

    public boolean isSmartActive() {
        return (this.state & STATE_SMART) != 0;
    }

    public boolean isSmartAndPlayerActive() {
        return (this.state & STATE_SMART_AND_PLAYER) == STATE_SMART_AND_PLAYER;
    }

    public boolean isIdleActive() {
        return (this.state & STATE_IDLE) != 0;
    }

    public boolean isStateNone() {
        return this.state == STATE_NONE;
    }

    public boolean canStartIdle() {
        // True only when neither the smart bit nor the player bit is set; the idle bit alone still
        // allows more idle downloads.
        return (isSmartActive() || isPlayerActive()) ? false : true;
    }

    /**
     * Cancels each running idle downloader and nulls it while keeping its URL for a later restart;
     * an exception from any cancel is logged and ends the loop.
     */
    private void pauseIdleDownloads() {
        try {
            for (Map.Entry<String, DownloadHolder> entry : this.idleDownloads.entrySet()) {
                ProgressiveDownloader downloader = entry.getValue().downloader;
                if (downloader != null) {
                    downloader.cancel();
                    entry.getValue().downloader = null;
                }
                MLog.d(TAG, "pauseIdleDownloads: ", entry.getKey());
            }
        } catch (Exception e) {
            MLog.d(TAG, "pauseIdelDownloads: ", e);
        }
    }

    private void resumeIdleDownloadsIfNeeded() {
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "resumeIdelCacheDownloadsIfNeeded: " + (this.state == 0 && !this.idleDownloads.isEmpty()) + " idelDownloads.size():" + this.idleDownloads.size() + " currentState:" + this.state);
        }
        // Acts only from a fully empty state; setting the idle bit first means later calls see 4
        // and do not post the restarts again.
        if (this.state == 0 && !this.idleDownloads.isEmpty()) {
            this.state = STATE_IDLE;
            MLog.d(TAG, "Restarting Idel cache. ");
            for (Map.Entry<String, DownloadHolder> entry : this.idleDownloads.entrySet()) {
                final String key = entry.getKey();
                // Each restart calls startIdleDownload, which builds a fresh downloader and
                // replaces the holder for that URL; with state 4, its IDEL_CACHE_STARTED event
                // leaves the state unchanged.
                this.idleExecutor.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        SmartCacheManager.this.restartIdleDownload(key);
                    }
                });
            }
        }
    }

    /** Entry for a task posted from outside the class (TaggedRunnable kind 1). */
    public static void restartIdleDownloadNow(SmartCacheManager manager, String url) {
        manager.restartIdleDownload(url);
    }

    private void restartIdleDownload(String url) {
        MLog.d(TAG, "restartIdelDownload: ", url);
        IdleCacheDownloader.getInstance(this.context).startIdleDownload(url);
    }

    public void removeIdleDownload(String url) {
        // An empty or unknown URL does nothing; otherwise the entry is removed and its downloader
        // is cancelled unless it is already paused.
        if (!TextUtils.isEmpty(url) && this.idleDownloads.containsKey(url)) {
            DownloadHolder downloadHolderRemove = this.idleDownloads.remove(url);
            if (downloadHolderRemove != null) {
                ProgressiveDownloader downloader = downloadHolderRemove.downloader;
                if (downloader != null) {
                    downloader.cancel();
                }
            }
            MLog.d(TAG, "removeIdelDownload: ", url);
        }
    }
}
