/*
 * Glide RequestBuilder subclass in which every override calls the superclass method and casts the
 * result back to GlideRequestBuilder, so a chain of calls keeps this type. Each method brackets
 * its work with MethodRecorder.i and MethodRecorder.o using one shared id, and calls o before
 * returning. The casts succeed only while the superclass hands back this builder or a copy made by
 * clone, which keeps the runtime class; any other result throws ClassCastException. Instances come
 * from GlideRequestManager.as, which passes in the resource class to deliver.
 */
package glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.miui.ixnefen.block.core.MethodRecorder;


public final class GlideRequestBuilder extends RequestBuilder {

    @Override
    public final RequestBuilder load(Uri uri) {
        MethodRecorder.i(15694);
        // Records the Uri as this request's model. The builder returned is this same one, which is
        // why the cast holds.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(uri);
        MethodRecorder.o(15694);
        return builder;
    }

    @Override
    public final RequestBuilder load(String string) {
        MethodRecorder.i(15693);
        // The string is stored as the model. Which registered loader turns it into data is decided
        // when the load runs.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(string);
        MethodRecorder.o(15693);
        return builder;
    }

    @Override
    public final RequestBuilder load(Object o) {
        MethodRecorder.i(15690);
        // Any object is accepted as a model, including ResolveInfoHolder and ModelKey, which
        // GlideModelFactory turns into fetchers.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(o);
        MethodRecorder.o(15690);
        return builder;
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        MethodRecorder.i(15681);
        // Replaces the transition used when the loaded resource is shown.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.transition(transitionOptions);
        MethodRecorder.o(15681);
        return builder;
    }

    @Override
    public final RequestBuilder listener(RequestListener requestListener) {
        MethodRecorder.i(15682);
        // Unlike addListener, this drops listeners set earlier and keeps only the given one.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.listener(requestListener);
        MethodRecorder.o(15682);
        return builder;
    }

    @Override
    public final RequestBuilder addListener(RequestListener requestListener) {
        MethodRecorder.i(15683);
        // Appends to the listener list, so listeners from earlier listener or addListener calls
        // stay in place.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.addListener(requestListener);
        MethodRecorder.o(15683);
        return builder;
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions o) {
        MethodRecorder.i(15680);
        // Merges the given options into this builder. Values that o sets take precedence over
        // those already here.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.apply(o);
        MethodRecorder.o(15680);
        return builder;
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        MethodRecorder.i(15641);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.priority(priority);
        MethodRecorder.o(15641);
        return builder;
    }

    @Override
    public final BaseRequestOptions placeholder(Drawable drawable) {
        MethodRecorder.i(15642);
        // Setting a placeholder Drawable clears a placeholder resource id set earlier, and the int
        // overload does the reverse, so the last call wins.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.placeholder(drawable);
        MethodRecorder.o(15642);
        return builder;
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        MethodRecorder.i(15643);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.placeholder(resourceId);
        MethodRecorder.o(15643);
        return builder;
    }

    @Override
    public final BaseRequestOptions fallback(Drawable drawable) {
        MethodRecorder.i(15644);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.fallback(drawable);
        MethodRecorder.o(15644);
        return builder;
    }

    @Override
    public final BaseRequestOptions error(Drawable drawable) {
        MethodRecorder.i(15646);
        // As with placeholder, the Drawable and resource-id forms of error replace each other.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.error(drawable);
        MethodRecorder.o(15646);
        return builder;
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        MethodRecorder.i(15647);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.error(resourceId);
        MethodRecorder.o(15647);
        return builder;
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        MethodRecorder.i(15648);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.theme(theme);
        MethodRecorder.o(15648);
        return builder;
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        MethodRecorder.i(15649);
        // With skip true the memory cache is bypassed for this request. The disk cache is governed
        // separately by diskCacheStrategy.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.skipMemoryCache(skip);
        MethodRecorder.o(15649);
        return builder;
    }

    @Override
    public final BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        MethodRecorder.i(15650);
        // Fixes the decode size in pixels instead of taking it from the target. For example,
        // override(100, 50) asks for a 100 by 50 result.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.override(overrideWidth, overrideHeight);
        MethodRecorder.o(15650);
        return builder;
    }

    @Override
    public final BaseRequestOptions override(int size) {
        MethodRecorder.i(15651);
        // Square size through this class's override; override(64) is override(64, 64).
        GlideRequestBuilder builder = (GlideRequestBuilder) override(size, size);
        MethodRecorder.o(15651);
        return builder;
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        MethodRecorder.i(15652);
        // The key is mixed into the cache key, so a changed signature forces a fresh load for the
        // same model.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.signature(key);
        MethodRecorder.o(15652);
        return builder;
    }

    @Override
    public final BaseRequestOptions set(Option option,
                                        Object value) {
        MethodRecorder.i(15653);
        // Stores one typed option value, replacing any earlier value for the same option.
        // downsample is built on this call.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.set(option, value);
        MethodRecorder.o(15653);
        return builder;
    }


    @Override
    public final BaseRequestOptions decode(Class type) {
        MethodRecorder.i(15654);
        // Sets the resource class to decode. This is separate from the transcode class given to
        // the constructor.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.decode(type);
        MethodRecorder.o(15654);
        return builder;
    }

    @Override
    public final BaseRequestOptions format(DecodeFormat format) {
        MethodRecorder.i(15658);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.format(format);
        MethodRecorder.o(15658);
        return builder;
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        MethodRecorder.i(15660);
        // Calls this class's set with the library's downsample option instead of the superclass
        // method. The set override's recorder calls therefore run nested inside this one.
        GlideRequestBuilder builder = (GlideRequestBuilder) set(DownsampleStrategy.OPTION, downsampleStrategy);
        MethodRecorder.o(15660);
        return builder;
    }

    @Override
    public final BaseRequestOptions timeout(int timeoutMs) {
        MethodRecorder.i(15661);
        // The value is in milliseconds and applies to fetches that read the timeout option, such
        // as HTTP loads.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.timeout(timeoutMs);
        MethodRecorder.o(15661);
        return builder;
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        MethodRecorder.i(15662);
        // The optional transforms apply only when a transformation exists for the decoded resource
        // type. Otherwise the load continues untransformed instead of failing.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.optionalCenterCrop();
        MethodRecorder.o(15662);
        return builder;
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        MethodRecorder.i(15664);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.optionalFitCenter();
        MethodRecorder.o(15664);
        return builder;
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        MethodRecorder.i(15666);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.optionalCenterInside();
        MethodRecorder.o(15666);
        return builder;
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        MethodRecorder.i(15670);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.transform(transformation);
        MethodRecorder.o(15670);
        return builder;
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        MethodRecorder.i(15669);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.circleCrop();
        MethodRecorder.o(15669);
        return builder;
    }

    @Override
    public final BaseRequestOptions transform(Transformation... transformations) {
        MethodRecorder.i(15671);
        // Several transformations are applied one after another, in the order given.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.transform(transformations);
        MethodRecorder.o(15671);
        return builder;
    }

    @Override
    public final BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        MethodRecorder.i(15636);
        // The multiplier must lie between 0 and 1, and the superclass rejects other values. For
        // example, 0.5 on a 200 pixel target decodes at 100 pixels.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
        MethodRecorder.o(15636);
        return builder;
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        MethodRecorder.i(15640);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
        MethodRecorder.o(15640);
        return builder;
    }

    @Override
    public final BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        MethodRecorder.i(15639);
        // With flag true, the request fails instead of fetching when the resource is not already
        // cached.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.onlyRetrieveFromCache(flag);
        MethodRecorder.o(15639);
        return builder;
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        MethodRecorder.i(15638);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.useAnimationPool(flag);
        MethodRecorder.o(15638);
        return builder;
    }

    @Override
    public final RequestBuilder clone() {
        MethodRecorder.i(15699);
        // Object.clone keeps the runtime class, so the copy is still a GlideRequestBuilder and the
        // cast holds.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.clone();
        MethodRecorder.o(15699);
        return builder;
    }

    @Override
    public final BaseRequestOptions lock() {
        MethodRecorder.i(15678);
        // Locks this builder and returns it; no new object is made.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.lock();
        MethodRecorder.o(15678);
        return builder;
    }

    public GlideRequestBuilder(Glide glide,
                               RequestManager requestManager,
                               Class transcodeClass,
                               Context context) {
        // transcodeClass is the resource type the request delivers, for example Drawable when the
        // builder is made through asDrawable.
        super(glide, requestManager, transcodeClass, context);
    }
}
