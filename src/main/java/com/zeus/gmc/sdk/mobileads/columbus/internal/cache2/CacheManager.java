/*
 * Builds process-wide singletons for media caching: a disk-backed Cache and a
 * CacheDataSource.Factory that reads through it, then makes progressive media sources from that
 * factory. Both singletons are created lazily under the class lock, and the factory's creation
 * asks for the cache first. A transfer listener on the upstream source records each URI's
 * Content-Length so getContentLength can report it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.DefaultDatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存管理
 *
 */
@UnstableApi
public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; once exceeded, the least recently used entries are
     * evicted.
     */
    private static final long MAX_CACHE_BYTES = 100L  * 1024 * 1024;

    /**
     * Volatile so the double-checked locking in getCache publishes a fully built instance.
     */
    private static volatile Cache cache;

    private static volatile CacheDataSource.Factory cacheDataSourceFactory;

    /**
     * Keyed by the raw URI string, not by the normalized cache key, so two spellings of one URL
     * get separate entries.
     */
    private static Map<String, Long> contentLengths = new ConcurrentHashMap<>();

    public static CacheDataSource.Factory getDataSourceFactory(Context context) {
        if (cacheDataSourceFactory == null) {
            synchronized (CacheManager.class) {
                if (cacheDataSourceFactory == null) {
                    // The singleton outlives any caller, so it keeps the application context
                    // rather than the one passed in.
                    Context appCtx = context.getApplicationContext();
                    // This calls getCache, which locks CacheManager.class again; Java monitors are
                    // reentrant, so the nested lock does not deadlock.
                    cacheDataSourceFactory = createDataSourceFactory(appCtx);
                }
            }
        }

        return cacheDataSourceFactory;
    }

    public static Cache getCache(@NonNull Context context) {
        if (cache == null) {
            synchronized (CacheManager.class) {
                if (cache == null) {
                    Context appCtx = context.getApplicationContext();
                    cache = createCache(appCtx);
                }
            }
        }

        return cache;
    }

    /**
     * The private constructor limits instances to those created inside CacheManager.
     */
    public static class NormalizedCacheKeyFactory implements CacheKeyFactory {

        private NormalizedCacheKeyFactory() {
        }

        @Override
        public String buildCacheKey(DataSpec dataSpec) {
            if (dataSpec != null && dataSpec.uri != null) {
                try {
                    return (new URI(dataSpec.uri.toString())).normalize().toString();
                } catch (Exception e) {
                    MLog.e(TAG,"Error normalizing URI: " + dataSpec.uri, e);
                    // If the string fails to parse as a URI, the unnormalized string is used as
                    // the key.
                    return dataSpec.uri.toString();
                }
            }

            // Reached when the spec or its URI is null.
            return null;
        }
    }

    private static CacheDataSource.Factory createDataSourceFactory(Context context) {
        Cache cache = getCache(context);
        // HTTP traffic reports to the shared bandwidth meter, while the DefaultDataSource wrapper
        // also handles non-HTTP schemes such as local files.
        DefaultHttpDataSource.Factory httpDataSourceFactory = (
                new DefaultHttpDataSource.Factory())
                .setTransferListener(com.zeus.gmc.sdk.mobileads.columbus.internal.cache.BandwidthManager
                        .getInstance(context)
                        .getBandwidthMeter().getTransferListener());

        // transferListener is a static field declared below, but it is set during class
        // initialization, before any call can reach this method.
        DefaultDataSource.Factory upstreamDataSourceFactory = (new DefaultDataSource.Factory(context, httpDataSourceFactory))
                .setTransferListener(transferListener);
        return (new CacheDataSource.Factory())
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                .setFlags(2)
                .setCacheWriteDataSinkFactory(
                        (new CacheDataSink.Factory())
                                .setCache(cache)
                                .setBufferSize(20480)
                                .setFragmentSize(5242880L)
                )
                .setCacheKeyFactory(new NormalizedCacheKeyFactory());
    }

    private static final TransferListener transferListener = new TransferListener() {

        @Override
        public void onTransferStart(DataSource dataSource, DataSpec dataSpec, boolean b) {
            log("onTransferStart");
        }

        @Override
        public void onBytesTransferred(DataSource dataSource, DataSpec dataSpec, boolean b, int i) {
            try {
                // The boolean marks a network transfer; only those, with headers available, are
                // inspected.
                if (b && dataSource != null && dataSource.getResponseHeaders() != null
                        && dataSpec != null && dataSpec.uri != null) {
                    String key = dataSpec.uri.toString();
                    // Only the first positive length seen for a key is stored; later transfers
                    // skip the header lookup.
                    if (key != null && getContentLength(key) <= 0) {
                        Map<String, List<String>> headers = dataSource.getResponseHeaders();
                        if (headers.containsKey("Content-Length")) {
                            // Takes the first header value; a non-numeric value throws and is
                            // logged by the catch below.
                            long length = Long.parseLong(headers.get("Content-Length").get(0));
                            if (length > 0) {
                                contentLengths.put(key, length);
                                log("onBytesTransferred Content-Length: " + length);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, "onBytesTransferred error:", e);
            }
        }

        @Override
        public void onTransferEnd(DataSource dataSource, DataSpec dataSpec, boolean b) {
            if (b) {
                log("onTransferEnd");
            }
        }

        @Override
        public void onTransferInitializing(DataSource dataSource, DataSpec dataSpec, boolean b) {
            if (b) {
                log("onTransferInitializing");
            }
        }
    };

    public static void log(String m) {
        logDebug(m);
    }

    private static void logDebug(String m) {
        MLog.d(TAG, m);
    }

    /**
     * Returns -1 when no positive length has been recorded.
     */
    public static long getContentLength(String key) {
        Long length = contentLengths.get(key);
        if (length != null && length > 0) {
            return length;
        }
        return -1;
    }

    /**
     * Returns null if building the source throws, so callers must check the result.
     */
    public static MediaSource createMediaSource(Context context, String url) {
        try {
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    getDataSourceFactory(context.getApplicationContext()))
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
            return mediaSource;
        } catch (Exception e) {
            MLog.e(TAG,"error:", e);
        }

        return null;
    }

    public static Map getContentLengths() {
        // Hands out the live concurrent map, so callers see and affect the same entries
        // getContentLength reads.
        return contentLengths;
    }

    private CacheManager() {
    }

    private static Cache createCache(Context context) {
        try {
            File cacheDir = null;
            // 优先使用外部缓存目录
            File externalCacheDir = context.getExternalCacheDir(); // 获取外部缓存目录
            // Tries a subfolder of the external cache directory first.
            cacheDir = new File(externalCacheDir, "columbus_video_cache");

            // 如果外部缓存目录不可用，则使用内部缓存目录
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                // 检查内部缓存目录是否可用
                MLog.d(TAG,"Failed to create cache directory in external cache directory: " + cacheDir.getAbsolutePath());
                // Falls back to the internal cache directory when the external folder neither
                // exists nor can be created.
                File internalCacheDir = context.getCacheDir();
                if (internalCacheDir == null) {
                    MLog.e(TAG, "Internal cache directory is unavailable, returning NoOpCach");
                    // If neither directory can be used, EmptyCache is returned.
                    return new EmptyCache(); // 内部缓存目录不可用，返回空缓存实现
                }
                // 尝试在内部缓存目录下创建子目录
                cacheDir = new File(internalCacheDir, "columbus_video_cache");
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    MLog.d(TAG,"Failed to create cache directory in internal cache directory:: " + cacheDir.getAbsolutePath());
                    return new EmptyCache(); // 内部缓存目录不可用，返回空缓存实现
                }
            }
            // 使用 SimpleCache 来管理缓存目录
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES);
            // The cache index is kept in a database built from the application context.
            DefaultDatabaseProvider databaseProvider = new DefaultDatabaseProvider(new StandaloneDatabaseProvider(context));
            // Only one SimpleCache may hold a folder at a time, which the singleton keeps to one
            // per process; if construction throws, the catch returns EmptyCache instead.
            return new SimpleCache(cacheDir, evictor, databaseProvider);
        } catch (Exception e) {
            // 捕获其他异常，确保应用不会因为缓存初始化失败而崩溃
            MLog.e(TAG, "Cache initialization exception", e);
            return new EmptyCache(); // 提供空缓存实现，确保在无法使用缓存时应用继续运行
        }
    }

}
