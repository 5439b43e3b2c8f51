package glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import imagedecode.ImageKey;
import app.option.Key2;
import app.option.Option;
import app.option.Transformation2;

/**
 * Each override narrows the base result back to GlideRequestBuilder, so fluent chains keep this
 * type even where the signature says BaseRequestOptions. A base method that returns another class
 * makes the cast throw ClassCastException. Every MethodRecorder.i must be matched by an o with the
 * same id on each return path.
 */
public final class GlideRequestBuilder extends RequestBuilder {

    @Override
    public final RequestBuilder load(Uri uri) {
        MethodRecorder.i(15694);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(uri);
        MethodRecorder.o(15694);
        return builder;
    }

    @Override
    public final RequestBuilder load(String string) {
        MethodRecorder.i(15693);
        // Does not call super.load. Like W below, it hands the model to Y.
        GlideRequestBuilder builder = (GlideRequestBuilder) Y(string);
        MethodRecorder.o(15693);
        return builder;
    }

    @Override
    public final RequestBuilder W(Object o) {
        MethodRecorder.i(15690);
        GlideRequestBuilder builder = (GlideRequestBuilder) Y(o);
        MethodRecorder.o(15690);
        return builder;
    }

    @Override
    public final RequestBuilder a0(ImageKey imageKey) {
        MethodRecorder.i(15681);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.a0(imageKey);
        MethodRecorder.o(15681);
        return builder;
    }

    @Override
    public final RequestBuilder U(RequestListener requestListener) {
        MethodRecorder.i(15682);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.U(requestListener);
        MethodRecorder.o(15682);
        return builder;
    }

    @Override
    public final RequestBuilder O(RequestListener requestListener) {
        MethodRecorder.i(15683);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.O(requestListener);
        MethodRecorder.o(15683);
        return builder;
    }

    @Override
    public final RequestBuilder P_2(BaseRequestOptions o) {
        MethodRecorder.i(15680);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.P_2(o);
        MethodRecorder.o(15680);
        return builder;
    }

    @Override
    public final BaseRequestOptions apply(BaseRequestOptions o) {
        MethodRecorder.i(15680);
        // apply and P_2 share one path, so options given under either name behave the same.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.P_2(o);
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
    public final BaseRequestOptions y(Drawable drawable) {
        MethodRecorder.i(15642);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.y(drawable);
        MethodRecorder.o(15642);
        return builder;
    }

    @Override
    public final BaseRequestOptions x(int resourceId) {
        MethodRecorder.i(15643);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.x(resourceId);
        MethodRecorder.o(15643);
        return builder;
    }

    @Override
    public final BaseRequestOptions l(Drawable drawable) {
        MethodRecorder.i(15644);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.l(drawable);
        MethodRecorder.o(15644);
        return builder;
    }

    @Override
    public final BaseRequestOptions k(Drawable drawable) {
        MethodRecorder.i(15646);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.k(drawable);
        MethodRecorder.o(15646);
        return builder;
    }

    @Override
    public final BaseRequestOptions j(int theme) {
        MethodRecorder.i(15647);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.j(theme);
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
    public final BaseRequestOptions F() {
        MethodRecorder.i(15649);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.F();
        MethodRecorder.o(15649);
        return builder;
    }

    @Override
    public final BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        MethodRecorder.i(15650);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.override(overrideWidth, overrideHeight);
        MethodRecorder.o(15650);
        return builder;
    }

    @Override
    public final BaseRequestOptions v(int size) {
        MethodRecorder.i(15651);
        // Square size through this class's override; v(64) is override(64, 64).
        GlideRequestBuilder builder = (GlideRequestBuilder) override(size, size);
        MethodRecorder.o(15651);
        return builder;
    }

    @Override
    public final BaseRequestOptions D(Key2 key) {
        MethodRecorder.i(15652);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.D(key);
        MethodRecorder.o(15652);
        return builder;
    }

    @Override
    public final BaseRequestOptions set(Option option,
                                        Object value) {
        MethodRecorder.i(15653);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.set(option, value);
        MethodRecorder.o(15653);
        return builder;
    }


    @Override
    public final BaseRequestOptions decode(Class type) {
        MethodRecorder.i(15654);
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
        // Stored as the value of DownsampleStrategy.OPTION through this class's set override, so
        // that override's cast applies.
        GlideRequestBuilder builder = (GlideRequestBuilder) set(DownsampleStrategy.OPTION, downsampleStrategy);
        MethodRecorder.o(15660);
        return builder;
    }

    @Override
    public final BaseRequestOptions H(int resourceId) {
        MethodRecorder.i(15661);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.H(resourceId);
        MethodRecorder.o(15661);
        return builder;
    }

    @Override
    public final BaseRequestOptions r() {
        MethodRecorder.i(15662);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.r();
        MethodRecorder.o(15662);
        return builder;
    }

    @Override
    public final BaseRequestOptions t() {
        MethodRecorder.i(15664);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.t();
        MethodRecorder.o(15664);
        return builder;
    }

    @Override
    public final BaseRequestOptions s() {
        MethodRecorder.i(15666);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.s();
        MethodRecorder.o(15666);
        return builder;
    }

    @Override
    public final BaseRequestOptions K(Transformation2 transformation) {
        MethodRecorder.i(15670);
        // Does not call the base K; the result comes from L with true.
        GlideRequestBuilder builder = (GlideRequestBuilder) L(transformation, true);
        MethodRecorder.o(15670);
        return builder;
    }

    @Override
    public final BaseRequestOptions d() {
        MethodRecorder.i(15669);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.d();
        MethodRecorder.o(15669);
        return builder;
    }

    @Override
    public final BaseRequestOptions M(Transformation2[] transformations) {
        MethodRecorder.i(15671);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.M(transformations);
        MethodRecorder.o(15671);
        return builder;
    }

    @Override
    public final BaseRequestOptions E() {
        MethodRecorder.i(15636);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.E();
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
    public final BaseRequestOptions q() {
        MethodRecorder.i(15639);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.q();
        MethodRecorder.o(15639);
        return builder;
    }

    @Override
    public final BaseRequestOptions N() {
        MethodRecorder.i(15638);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.N();
        MethodRecorder.o(15638);
        return builder;
    }

    @Override
    public final RequestBuilder R_3() {
        MethodRecorder.i(15699);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.R_3();
        MethodRecorder.o(15699);
        return builder;
    }

    @Override
    public final Object clone() {
        MethodRecorder.i(15699);
        // clone, e_4 and R_3 all go through the base R_3, so the three give the same result.
        GlideRequestBuilder builder = (GlideRequestBuilder) super.R_3();
        MethodRecorder.o(15699);
        return builder;
    }

    @Override
    public final BaseRequestOptions e_4() {
        MethodRecorder.i(15699);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.R_3();
        MethodRecorder.o(15699);
        return builder;
    }

    @Override
    public final BaseRequestOptions p() {
        MethodRecorder.i(15678);
        // Sets y on this builder and returns it without calling the base method. No new object is
        // made.
        y = true;
        MethodRecorder.o(15678);
        return this;
    }

    public GlideRequestBuilder(Glide glide,
                               RequestManager requestManager,
                               Class transcodeClass,
                               Context context) {
        // transcodeClass is the resource class passed to GlideRequestManager.as.
        super(glide, requestManager, transcodeClass, context);
    }
}
