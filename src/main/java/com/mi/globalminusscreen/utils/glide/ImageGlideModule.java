/*
 * Configures Glide through an AppGlideModule. applyOptions sets default decode options, with extra
 * downsampling on low-level devices, a disk cache, a one-screen memory cache, quieter logging and
 * a connectivity monitor factory. registerComponents adds three model loaders that each produce
 * InputStream data.
 */
package com.mi.globalminusscreen.utils.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.InputStream;

import app.util4.DeviceUtils2;

import glide.ModelKey;
import glide.ModelLoaderRegistry;
import glide.ResolveInfoHolder;

import app.callbacks4.AppCallbackHub;

import app.icon.AppIconKey;
import app.icon.IconLoaderFactory;

@GlideModule
public class ImageGlideModule extends AppGlideModule {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, used by the internal-cache disk cache below.
     */
    private static final int DISK_MAX_CACHE_SIZE = 10 * 1024 * 1024;

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        MethodRecorder.i(15541);
        // setTagId throws once a request has been made, so this module must apply before any request.
        ViewTarget.setTagId(com.mi.globalminusscreen.R.id.glide_tag_id);
        // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory; Glide still uses
        // ARGB_8888 for images with alpha.
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);

        // On low-level devices, images are fitted inside the target size, the size multiplier
        // stays 1 and transition animations are disabled.
        if (DeviceUtils2.isLowLevel) {
            options = options.downsample(DownsampleStrategy.CENTER_INSIDE).sizeMultiplier(1f).dontAnimate();
        }

        builder.setDefaultRequestOptions(options);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_MAX_CACHE_SIZE));
        // A one-screen memory cache: for example, a 1080x2400 screen at 4 bytes per pixel gives
        // about 10.4 MB, subject to the calculator's overall cap.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(1.0F).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // Only errors are logged, and no stack trace is captured to record where each request
        // started.
        builder.setLogLevel(android.util.Log.ERROR);
        builder.setLogRequestOrigins(false);
        builder.setConnectivityMonitorFactory(new AppCallbackHub());
        MethodRecorder.o(15541);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        MethodRecorder.i(15540);
        // append places each loader after any already registered for the same model and data
        // types.
        registry.append(ModelKey.class, InputStream.class, new ModelLoaderRegistry(1));
        registry.append(ResolveInfoHolder.class, InputStream.class, new ModelLoaderRegistry(0));
        // An app's launcher icon, keyed by its launch intent (TypedWrapper's icon load).
        registry.append(AppIconKey.class, InputStream.class, new IconLoaderFactory(context, 0));
        MethodRecorder.o(15540);
    }
}
