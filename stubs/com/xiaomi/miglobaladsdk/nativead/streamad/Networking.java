// Stand-in for the ad SDK's shared image loader holder (outside ad SDK), written from its caller: one Volley queue and image loader for the app.
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public final class Networking {
    private static final int DISK_CACHE_BYTES = 10 * 1024 * 1024;
    private static volatile ImageLoader imageLoader;

    private Networking() {
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = imageLoader;
        if (loader == null) {
            synchronized (Networking.class) {
                loader = imageLoader;
                if (loader == null) {
                    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    AdRequestQueue queue = new AdRequestQueue(
                            new DiskBasedCache(new File(appContext.getCacheDir(), "miadsdk_images"), DISK_CACHE_BYTES),
                            new BasicNetwork(new HurlStack()));
                    queue.start();
                    final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                        @Override
                        protected int sizeOf(String key, Bitmap bitmap) {
                            return bitmap.getByteCount();
                        }
                    };
                    loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                        @Override
                        public Bitmap getBitmap(String url) {
                            return memory.get(url);
                        }

                        @Override
                        public void putBitmap(String url, Bitmap bitmap) {
                            memory.put(url, bitmap);
                        }
                    });
                    imageLoader = loader;
                }
            }
        }
        return loader;
    }
}
