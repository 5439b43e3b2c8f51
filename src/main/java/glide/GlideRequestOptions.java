/*
 * Glide RequestOptions subclass whose overrides call the superclass and cast the result back, so
 * option chains keep returning GlideRequestOptions. Each method wraps its work in a
 * MethodRecorder.i and MethodRecorder.o pair sharing one id. GlideRequestManager.setRequestOptions
 * merges plain RequestOptions into an instance of this class before storing them. The casts hold
 * only while the superclass returns this instance or a clone of it; a result of another class
 * would throw ClassCastException.
 */
package glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.miui.ixnefen.block.core.MethodRecorder;


public final class GlideRequestOptions extends RequestOptions {

    @Override
    public final GlideRequestOptions apply(BaseRequestOptions o) {
        MethodRecorder.i(15630);
        // Merges o into this instance. Options that o sets overwrite those already here, and the
        // rest are kept.
        GlideRequestOptions options = (GlideRequestOptions) super.apply(o);
        MethodRecorder.o(15630);
        return options;
    }

    @Override
    public final GlideRequestOptions autoClone() {
        MethodRecorder.i(15632);
        // Locks this instance and marks it so that each later mutator returns a modified clone and
        // leaves this one unchanged.
        GlideRequestOptions options = (GlideRequestOptions) super.autoClone();
        MethodRecorder.o(15632);
        return options;
    }

    @Override
    public final GlideRequestOptions priority(Priority priority) {
        MethodRecorder.i(15592);
        // The mutators return this instance, or a clone once autoClone is in effect. Either way
        // the runtime class is this one.
        GlideRequestOptions options = (GlideRequestOptions) super.priority(priority);
        MethodRecorder.o(15592);
        return options;
    }

    @Override
    public final GlideRequestOptions placeholder(Drawable drawable) {
        MethodRecorder.i(15593);
        // The Drawable and resource-id placeholders replace each other, so the one set last is
        // used.
        GlideRequestOptions options = (GlideRequestOptions) super.placeholder(drawable);
        MethodRecorder.o(15593);
        return options;
    }

    @Override
    public final GlideRequestOptions placeholder(int resourceId) {
        MethodRecorder.i(15594);
        GlideRequestOptions options = (GlideRequestOptions) super.placeholder(resourceId);
        MethodRecorder.o(15594);
        return options;
    }

    @Override
    public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        MethodRecorder.i(15601);
        // Width and height are pixel sizes for the decoded result. For example, override(120, 80)
        // asks for a 120 by 80 resource.
        GlideRequestOptions options = (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
        MethodRecorder.o(15601);
        return options;
    }

    @Override
    public final GlideRequestOptions error(int resourceId) {
        MethodRecorder.i(15598);
        // As with placeholder, setting the error resource id clears an error Drawable, and the
        // Drawable overload clears the id.
        GlideRequestOptions options = (GlideRequestOptions) super.error(resourceId);
        MethodRecorder.o(15598);
        return options;
    }

    @Override
    public final GlideRequestOptions error(Drawable drawable) {
        MethodRecorder.i(15597);
        GlideRequestOptions options = (GlideRequestOptions) super.error(drawable);
        MethodRecorder.o(15597);
        return options;
    }

    @Override
    public final GlideRequestOptions fallback(Drawable drawable) {
        MethodRecorder.i(15595);
        GlideRequestOptions options = (GlideRequestOptions) super.fallback(drawable);
        MethodRecorder.o(15595);
        return options;
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat format) {
        MethodRecorder.i(15610);
        // Chooses the bitmap pixel format used when decoding.
        GlideRequestOptions options = (GlideRequestOptions) super.format(format);
        MethodRecorder.o(15610);
        return options;
    }

    @Override
    public final GlideRequestOptions decode(Class type) {
        MethodRecorder.i(15606);
        // Sets the resource class that loads decode to.
        GlideRequestOptions options = (GlideRequestOptions) super.decode(type);
        MethodRecorder.o(15606);
        return options;
    }

    @Override
    public final GlideRequestOptions set(Option option,
                                        Object value) {
        MethodRecorder.i(15605);
        // Stores one typed option. The value replaces any earlier value for the same option.
        GlideRequestOptions options = (GlideRequestOptions) super.set(option, value);
        MethodRecorder.o(15605);
        return options;
    }

    @Override
    public final GlideRequestOptions signature(Key key) {
        MethodRecorder.i(15603);
        GlideRequestOptions options = (GlideRequestOptions) super.signature(key);
        // The key becomes part of the cache key, so a new signature forces a fresh load for the
        // same model.
        MethodRecorder.o(15603);
        return options;
    }

    @Override
    public final GlideRequestOptions theme(Resources.Theme theme) {
        MethodRecorder.i(15599);
        GlideRequestOptions options = (GlideRequestOptions) super.theme(theme);
        MethodRecorder.o(15599);
        return options;
    }

    @Override
    public final GlideRequestOptions transform(Transformation transformation) {
        MethodRecorder.i(15622);
        // Sets one transformation for the decoded resource types.
        GlideRequestOptions options = (GlideRequestOptions) super.transform(transformation);
        MethodRecorder.o(15622);
        return options;
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        MethodRecorder.i(15612);
        // No cast is needed here because this class's set already returns GlideRequestOptions. Its
        // recorder calls nest inside this method's calls.
        GlideRequestOptions options = set(DownsampleStrategy.OPTION, downsampleStrategy);
        MethodRecorder.o(15612);
        return options;
    }

    @Override
    public final GlideRequestOptions skipMemoryCache(boolean skip) {
        MethodRecorder.i(15600);
        // With skip true, loads using these options do not use the memory cache.
        GlideRequestOptions options = (GlideRequestOptions) super.skipMemoryCache(skip);
        MethodRecorder.o(15600);
        return options;
    }

    @Override
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        MethodRecorder.i(15587);
        // The allowed range is 0 to 1, and values outside it are rejected. For example, 0.25 on a
        // 400 pixel target decodes at 100 pixels.
        GlideRequestOptions options = (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
        MethodRecorder.o(15587);
        return options;
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        MethodRecorder.i(15591);
        GlideRequestOptions options = (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
        MethodRecorder.o(15591);
        return options;
    }

    @Override
    public final GlideRequestOptions clone() {
        MethodRecorder.i(15604);
        // Object.clone keeps the runtime class, so the copy is still a GlideRequestOptions.
        GlideRequestOptions options = (GlideRequestOptions) super.clone();
        MethodRecorder.o(15604);
        return options;
    }

    @Override
    public final GlideRequestOptions useAnimationPool(boolean flag) {
        MethodRecorder.i(15589);
        GlideRequestOptions options = (GlideRequestOptions) super.useAnimationPool(flag);
        MethodRecorder.o(15589);
        return options;
    }

    @Override
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        MethodRecorder.i(15590);
        // With flag true, loads fail instead of fetching when nothing is cached.
        GlideRequestOptions options = (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
        MethodRecorder.o(15590);
        return options;
    }

    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        MethodRecorder.i(15614);
        // Optional transforms are skipped without error for resource types that have no matching
        // transformation.
        GlideRequestOptions options = (GlideRequestOptions) super.optionalCenterCrop();
        MethodRecorder.o(15614);
        return options;
    }

    @Override
    public final GlideRequestOptions optionalCenterInside() {
        MethodRecorder.i(15618);
        GlideRequestOptions options = (GlideRequestOptions) super.optionalCenterInside();
        MethodRecorder.o(15618);
        return options;
    }

    @Override
    public final GlideRequestOptions optionalFitCenter() {
        MethodRecorder.i(15616);
        GlideRequestOptions options = (GlideRequestOptions) super.optionalFitCenter();
        MethodRecorder.o(15616);
        return options;
    }

    @Override
    public final GlideRequestOptions dontAnimate() {
        MethodRecorder.i(15629);
        // Turns off transition animations for loads that use these options.
        GlideRequestOptions options = (GlideRequestOptions) super.dontAnimate();
        MethodRecorder.o(15629);
        return options;
    }

    @Override
    public final GlideRequestOptions lock() {
        MethodRecorder.i(15631);
        // Locks this instance and returns it; no new object is made.
        GlideRequestOptions options = (GlideRequestOptions) super.lock();
        MethodRecorder.o(15631);
        return options;
    }
}
