package glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.option.Key2;
import app.option.Option;
import app.option.Transformation2;

/**
 * Every override calls the base method and casts the result back to GlideRequestOptions, so
 * chained calls keep this type. The cast throws ClassCastException if a base method returns any
 * other class. Each MethodRecorder.i call is paired with an o call carrying the same id before the
 * method returns; keep the pair intact when editing.
 */
public final class GlideRequestOptions extends RequestOptions {

    @Override
    public final GlideRequestOptions apply(BaseRequestOptions o) {
        MethodRecorder.i(15630);
        // Called by GlideRequestManager.j to turn foreign options into this subclass.
        GlideRequestOptions options = (GlideRequestOptions) super.apply(o);
        MethodRecorder.o(15630);
        return options;
    }

    @Override
    public final BaseRequestOptions c() {
        MethodRecorder.i(15632);
        GlideRequestOptions options = (GlideRequestOptions) super.c();
        MethodRecorder.o(15632);
        return options;
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        MethodRecorder.i(15592);
        GlideRequestOptions options = (GlideRequestOptions) super.priority(priority);
        MethodRecorder.o(15592);
        return options;
    }

    @Override
    public final BaseRequestOptions y(Drawable drawable) {
        MethodRecorder.i(15593);
        GlideRequestOptions options = (GlideRequestOptions) super.y(drawable);
        MethodRecorder.o(15593);
        return options;
    }

    @Override
    public final BaseRequestOptions x(int resourceId) {
        MethodRecorder.i(15594);
        GlideRequestOptions options = (GlideRequestOptions) super.x(resourceId);
        MethodRecorder.o(15594);
        return options;
    }

    @Override
    public final BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        MethodRecorder.i(15601);
        GlideRequestOptions options = (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
        MethodRecorder.o(15601);
        return options;
    }

    @Override
    public final BaseRequestOptions j(int theme) {
        MethodRecorder.i(15598);
        GlideRequestOptions options = (GlideRequestOptions) super.j(theme);
        MethodRecorder.o(15598);
        return options;
    }

    @Override
    public final BaseRequestOptions k(Drawable drawable) {
        MethodRecorder.i(15597);
        GlideRequestOptions options = (GlideRequestOptions) super.k(drawable);
        MethodRecorder.o(15597);
        return options;
    }

    @Override
    public final BaseRequestOptions l(Drawable drawable) {
        MethodRecorder.i(15595);
        GlideRequestOptions options = (GlideRequestOptions) super.l(drawable);
        MethodRecorder.o(15595);
        return options;
    }

    @Override
    public final BaseRequestOptions format(DecodeFormat format) {
        MethodRecorder.i(15610);
        GlideRequestOptions options = (GlideRequestOptions) super.format(format);
        MethodRecorder.o(15610);
        return options;
    }

    @Override
    public final BaseRequestOptions decode(Class type) {
        MethodRecorder.i(15606);
        GlideRequestOptions options = (GlideRequestOptions) super.decode(type);
        MethodRecorder.o(15606);
        return options;
    }

    @Override
    public final BaseRequestOptions set(Option option,
                                        Object value) {
        MethodRecorder.i(15605);
        GlideRequestOptions options = (GlideRequestOptions) super.set(option, value);
        MethodRecorder.o(15605);
        return options;
    }

    @Override
    public final BaseRequestOptions D(Key2 key) {
        MethodRecorder.i(15603);
        GlideRequestOptions options = (GlideRequestOptions) super.D(key);
        MethodRecorder.o(15603);
        return options;
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        MethodRecorder.i(15599);
        GlideRequestOptions options = (GlideRequestOptions) super.theme(theme);
        MethodRecorder.o(15599);
        return options;
    }

    @Override
    public final BaseRequestOptions K(Transformation2 transformation) {
        MethodRecorder.i(15622);
        // Does not call the base K; the result comes from L with true.
        GlideRequestOptions options = (GlideRequestOptions) L(transformation, true);
        MethodRecorder.o(15622);
        return options;
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        MethodRecorder.i(15612);
        // Goes through this class's own set override rather than super.set. The downsample
        // strategy is stored as the value of DownsampleStrategy.OPTION.
        GlideRequestOptions options = (GlideRequestOptions) set(DownsampleStrategy.OPTION, downsampleStrategy);
        MethodRecorder.o(15612);
        return options;
    }

    @Override
    public final BaseRequestOptions F() {
        MethodRecorder.i(15600);
        GlideRequestOptions options = (GlideRequestOptions) super.F();
        MethodRecorder.o(15600);
        return options;
    }

    @Override
    public final BaseRequestOptions E() {
        MethodRecorder.i(15587);
        GlideRequestOptions options = (GlideRequestOptions) super.E();
        MethodRecorder.o(15587);
        return options;
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        MethodRecorder.i(15591);
        GlideRequestOptions options = (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
        MethodRecorder.o(15591);
        return options;
    }

    @Override
    public final BaseRequestOptions e_4() {
        MethodRecorder.i(15604);
        GlideRequestOptions options = (GlideRequestOptions) super.e_4();
        MethodRecorder.o(15604);
        return options;
    }

    @Override
    public final Object clone() {
        MethodRecorder.i(15604);
        // clone takes the same path as e_4, so both give the same result.
        GlideRequestOptions options = (GlideRequestOptions) super.e_4();
        MethodRecorder.o(15604);
        return options;
    }

    @Override
    public final BaseRequestOptions N() {
        MethodRecorder.i(15589);
        GlideRequestOptions options = (GlideRequestOptions) super.N();
        MethodRecorder.o(15589);
        return options;
    }

    @Override
    public final BaseRequestOptions q() {
        MethodRecorder.i(15590);
        GlideRequestOptions options = (GlideRequestOptions) super.q();
        MethodRecorder.o(15590);
        return options;
    }

    @Override
    public final BaseRequestOptions r() {
        MethodRecorder.i(15614);
        GlideRequestOptions options = (GlideRequestOptions) super.r();
        MethodRecorder.o(15614);
        return options;
    }

    @Override
    public final BaseRequestOptions s() {
        MethodRecorder.i(15618);
        GlideRequestOptions options = (GlideRequestOptions) super.s();
        MethodRecorder.o(15618);
        return options;
    }

    @Override
    public final BaseRequestOptions t() {
        MethodRecorder.i(15616);
        GlideRequestOptions options = (GlideRequestOptions) super.t();
        MethodRecorder.o(15616);
        return options;
    }

    @Override
    public final BaseRequestOptions h() {
        MethodRecorder.i(15629);
        GlideRequestOptions options = (GlideRequestOptions) super.h();
        MethodRecorder.o(15629);
        return options;
    }

    @Override
    public final BaseRequestOptions p() {
        MethodRecorder.i(15631);
        // Sets y on this instance and returns it without calling the base method. No new object is
        // made, so no cast is needed.
        y = true;
        MethodRecorder.o(15631);
        return this;
    }
}
