/*
 * Preloads progressive videos through media3's DefaultPreloadManager and reports results to
 * listeners through PreloadMessage objects stored per URL. addPreload registers a media item with
 * its duration as ranking data, the target status control turns that duration into a range to
 * load, and the manager's listener finds the message by the item's URL to report completion or
 * error. A completed item is removed from the preload manager, while removePreload and release
 * drop messages and items on request. Media sources read through the cache data source factory
 * from CacheManager, and a concurrent set separately records URLs marked as preloaded.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPreloadManager {
    private static final String TAG = "VideoPreloadManager";
    /**
     * Duration value that asks for a fixed preload range instead of one taken from the duration.
     */
    public static final Integer DURATION_UNKNOWN = -2;
    private static volatile VideoPreloadManager instance;
    private final Context appContext;
    @UnstableApi
    private final DefaultPreloadManager preloadManager;
    /**
     * Map from toKey(url) to its message; the preload listener reads it outside the synchronized
     * methods, hence a concurrent map.
     */
    private final Map<String, PreloadMessage> preloadMessages;
    private Set<String> preloadedKeys = ConcurrentHashMap.newKeySet();

    // The URL itself is used as the key of a preload message.
    private String toKey(String url) {
        return url;
    }

    public static String keyOf(VideoPreloadManager manager, String url) {
        return manager.toKey(url);
    }

    public static DefaultPreloadManager getPreloadManager(VideoPreloadManager manager) {
        return manager.preloadManager;
    }

    public static Map<String, PreloadMessage> getPreloadMessages(VideoPreloadManager manager) {
        return manager.preloadMessages;
    }

    // Stage 2 loads the media for the given duration in milliseconds.
    @UnstableApi
    private @NonNull TargetPreloadStatusControl<Integer, DefaultPreloadManager.PreloadStatus> targetPreloadStatusControl = new TargetPreloadStatusControl<Integer, DefaultPreloadManager.PreloadStatus>() {

        @Nullable
        @Override
        public DefaultPreloadManager.PreloadStatus getTargetPreloadStatus(Integer s) {
            // The Integer ranking data given to preloadManager.add arrives here. DURATION_UNKNOWN
            // yields a range of 1000000 ms, a positive value such as 3000 yields 3000 ms, and
            // null, zero or any other negative yields 0.
            if (s == DURATION_UNKNOWN) {
                MLog.d(TAG, "getTargetPreloadStatus: duration == -1 || duration == -2");
                return DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(1000000L);
            } else if (s != null && s > 0) {
                MLog.d(TAG, "getTargetPreloadStatus: duration = " + s);
                return DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(s);
            }
            MLog.d(TAG, "getTargetPreloadStatus: duration is null or <= 0");
            return DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(0);

        }
    };

    @UnstableApi
    private void addMediaItemToPreloadManager(MediaItem mediaItem, int duration) {
        preloadManager.add(mediaItem, duration);
        // invalidate() makes the manager re-evaluate target statuses so the newly added item
        // starts loading.
        preloadManager.invalidate();
        MLog.d(TAG, "addMediaItemToPreloadManager: " + mediaItem + " duration = " + duration);
    }

    public synchronized void addPreload(@NonNull String url, int duration, PreloadListener preloadListener) {
        MediaItem mediaItem = createMediaItem(url);
        String key = toKey(url);
        // A repeated URL reuses its message: the listener is added, an already successful message
        // completes at once, and an unfinished one has its item added to the preload manager again
        // with the new duration while the message keeps its first duration.
        PreloadMessage message = preloadMessages.get(key);
        if (message != null) {
            message.addListener(preloadListener);
            if (MLog.isDebugOn()) {
                MLog.d(TAG, "addPreload: " + url + " already preloaded  message = " + message + " message.isPreloadSuccess = " + message.isPreloadSuccess);
            }
            if (message.isPreloadSuccess) {
                message.notifyComplete();
                return;
            }
        }

        if (message == null) {
            message = new PreloadMessage(url, duration, preloadListener);
        }
        preloadMessages.put(key, message);
        addMediaItemToPreloadManager(mediaItem, duration);
        if (MLog.isDebugOn()) {
            MLog.d(TAG, "addPreload: " + url + " duration = " + duration);
        }
    }

    public void markPreloaded(String url) {
        // Empty URLs are skipped; isPreloaded reads the same set.
        if (preloadedKeys == null || TextUtils.isEmpty(url)) {
            return;
        }
        preloadedKeys.add(url);
    }

    @OptIn(markerClass = UnstableApi.class)
    public void release() {
        // Clears the singleton only if it still refers to this object, so the next getInstance
        // builds a fresh manager and a newer instance is not dropped.
        synchronized (VideoPreloadManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        if (preloadMessages != null) {
            preloadMessages.clear();
        }
        if (preloadManager != null) {
            preloadManager.release();
        }
    }

    public synchronized void removePreloadListener(@NonNull String url, PreloadListener preloadListener) {
        PreloadMessage message = preloadMessages.get(url);
        if (message != null) {
            message.removeListener(preloadListener);
        }
        MLog.d(TAG, "removePreload: " + url);
    }

    public static VideoPreloadManager getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first call's context is used.
        if (instance == null) {
            synchronized (VideoPreloadManager.class) {
                if (instance == null) {
                    instance = new VideoPreloadManager(context);
                }
            }

        }
        return instance;
    }

    @UnstableApi
    private VideoPreloadManager(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.appContext = context.getApplicationContext();
        // Every media source the preload manager builds reads through this cache-backed factory
        // via ProgressiveMediaSourceFactory, alongside a bandwidth meter built for the app
        // context.
        CacheDataSource.Factory dataSourceFactory = CacheManager.getDataSourceFactory(appContext);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(appContext).build();
        preloadManager = new DefaultPreloadManager.Builder(appContext, targetPreloadStatusControl)
                .setMediaSourceFactory(new ProgressiveMediaSourceFactory(dataSourceFactory)).setBandwidthMeter(bandwidthMeter).build();
        preloadManager.addListener(new PreloadManagerListener() {
            @Override
            public void onCompleted(MediaItem mediaItem) {
                // The URL is rebuilt from the item's URI; it matches the stored key because
                // createMediaItem built the item from that same URL string.
                Uri uri = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri : null;
                if (uri != null) {
                    String url = uri.toString();
                    String key = keyOf(VideoPreloadManager.this, url);
                    MLog.d(TAG, "key: " + key);
                    PreloadMessage message = getPreloadMessages(VideoPreloadManager.this).get(key);
                    if (message != null) {
                        MLog.d(TAG, "onCompleted: " + message);
                        // After completion the item is removed and the manager re-evaluated, so a
                        // finished preload no longer occupies it; the message stays in the map for
                        // later addPreload calls.
                        message.notifyComplete();
                        getPreloadManager(VideoPreloadManager.this).remove(mediaItem);
                        getPreloadManager(VideoPreloadManager.this).invalidate();
                        MLog.d(TAG, "End URL: " + url + " message = " + message + " message.isPreloadSuccess = " + message.isPreloadSuccess);
                    }
                }
                MLog.d(TAG, "onCompleted: " + mediaItem + " url: " + uri);
            }

            @Override
            public void onError(PreloadException error) {
                Uri uri = error.mediaItem.localConfiguration != null ? error.mediaItem.localConfiguration.uri : null;
                if (uri != null) {
                    String url = uri.toString();
                    String key = keyOf(VideoPreloadManager.this, url);
                    MLog.d(TAG, "key: " + key);
                    PreloadMessage message = getPreloadMessages(VideoPreloadManager.this).get(key);
                    if (message != null) {
                        // Errors are reported to the message, but the item is left in the preload
                        // manager.
                        message.notifyError(error);
                    }
                }

                MLog.e(TAG, "onError: " + error.toString());
            }


        });
        // Assigned after the listener is registered; the listener reads it only through
        // getPreloadMessages when a callback fires.
        preloadMessages = new ConcurrentHashMap<>();
    }

    private MediaItem createMediaItem(String url) {
        return new MediaItem.Builder().setUri(url).build();
    }

    @OptIn(markerClass = UnstableApi.class)
    public synchronized void removePreload(@NonNull String url) {
        // Removal relies on a MediaItem rebuilt from the same URL comparing equal to the one added
        // in addPreload.
        preloadMessages.remove(url);
        MediaItem mediaItem = createMediaItem(url);
        preloadManager.remove(mediaItem);
        preloadManager.invalidate();
        MLog.d(TAG, "removePreload: " + url);
    }

    public boolean isPreloaded(String key) {
        // True only for URLs passed to markPreloaded; preloading through addPreload does not add
        // to this set by itself.
        if (preloadedKeys != null) {
            return preloadedKeys.contains(key);
        } else {
            return false;
        }

    }

    @UnstableApi
    public class ProgressiveMediaSourceFactory implements MediaSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public ProgressiveMediaSourceFactory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            // Declares support only for C.TYPE_OTHER, the content type media3 uses for progressive
            // media.
            return new int[]{C.TYPE_OTHER};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(mediaItem);
            MLog.d(TAG, "createMediaSource: " + mediaItem);
            return progressiveMediaSource;
        }
    }


}
