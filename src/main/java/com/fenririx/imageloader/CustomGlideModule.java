/*
 * Registers ImageModel with InputStream in Glide's registry through a ModelStreamLoaderFactory, so
 * Glide loads ImageModel instances as streams using the supplied context.
 */
package com.fenririx.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import gamesdk.ImageModel;

import glideloader.ModelStreamLoaderFactory;

import java.io.InputStream;

import x2.a_2;

public class CustomGlideModule extends a_2 {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        ModelStreamLoaderFactory factory = new ModelStreamLoaderFactory(2);
        // The context is assigned after construction and before the registry receives the factory.
        factory.context = context;
        registry.a(ImageModel.class, InputStream.class, factory);
    }
}
