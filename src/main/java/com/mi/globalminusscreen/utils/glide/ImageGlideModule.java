package com.mi.globalminusscreen.utils.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.m_2;
import com.bumptech.glide.request.f_2;
import com.bumptech.glide.request.target.b_2;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.InputStream;

import app.util4.DeviceUtils2;

import app.bridge.ListenerAdapter;

import q3.e_2;

import glide.ModelKey;
import glide.ModelLoaderRegistry;
import glide.ResolveInfoHolder;

import app.callbacks4.AppCallbackHub;

import app.icon.AppIconKey;
import app.icon.IconLoaderFactory;

@GlideModule
public class ImageGlideModule extends RequestHelper {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, passed as the disk cache size below.
     */
    private static final int DISK_MAX_CACHE_SIZE = 10 * 1024 * 1024;

    @Override
    public final void applyOptions(Context context, h_2 builder) {
        MethodRecorder.i(15541);
        // Throws if the flag is already set, so this module must apply before any request is made.
        if (b_2.k) {
            throw new IllegalArgumentException("You cannot set the tag id more than once or change the tag id after the first request has been made");
        }
        b_2.l = com.mi.globalminusscreen.R.id.glide_tag_id;
        // Glide decodes to RGB_565 where it can, two bytes per pixel instead of four.
        f_2 options = (f_2) new f_2().m(DecodeFormat.PREFER_RGB_565);

        // Low-end devices get extra options layered on top of the RGB_565 default.
        if (DeviceUtils2.isLowLevel) {
            options = (f_2) ((f_2) ((f_2) options.i(m_2.b)).E()).h();
        }

        builder.m = new ListenerAdapter(options, 9);
        builder.i = new androidx.recyclerview.widget.j_2(context, DISK_MAX_CACHE_SIZE);
        e_2 calculatorBuilder = new e_2(context);
        calculatorBuilder.d = 1.0F;
        com.airbnb.lottie.parser.moshi.c_2 calculator = new com.airbnb.lottie.parser.moshi.c_2(calculatorBuilder);
        builder.f = new q3.d_2(calculator.b);
        builder.l = 6;
        builder.b.a.remove(com.bumptech.glide.e_2.class);
        builder.k = new AppCallbackHub();
        MethodRecorder.o(15541);
    }

    @Override
    public final void registerComponents(Context context, c_2 glide, k_2 registry) {
        MethodRecorder.i(15540);
        // Two model types share one loader class and are told apart by the int argument.
        registry.a(ModelKey.class, InputStream.class, new ModelLoaderRegistry(1));
        registry.a(ResolveInfoHolder.class, InputStream.class, new ModelLoaderRegistry(0));
        // An app's launcher icon, keyed by its launch intent (TypedWrapper's icon load).
        registry.a(AppIconKey.class, InputStream.class, new IconLoaderFactory(context, 0));
        MethodRecorder.o(15540);
    }
}
