/*
 * Glide RequestManager subclass that creates GlideRequestBuilder instances and stores its default
 * options as GlideRequestOptions. asDrawable calls the as override directly, and load and asBitmap
 * rely on the superclass reaching it.
 */
package glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Builders returned here are GlideRequestBuilder instances because as creates them directly. The
 * casts in load and asBitmap succeed only while the base methods obtain their builders through the as
 * override.
 */
public final class GlideRequestManager extends RequestManager {

    @Override
    public final RequestBuilder load(Object model) {
        MethodRecorder.i(15722);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(model);
        MethodRecorder.o(15722);
        return builder;
    }

    @Override
    public final RequestBuilder asBitmap() {
        MethodRecorder.i(15711);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.asBitmap();
        MethodRecorder.o(15711);
        return builder;
    }

    @Override
    public final RequestBuilder asDrawable() {
        MethodRecorder.i(15713);
        // Goes through the as override, so the Drawable builder is created by this class.
        GlideRequestBuilder builder = (GlideRequestBuilder) as(Drawable.class);
        MethodRecorder.o(15713);
        return builder;
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        MethodRecorder.i(15706);
        // glide and context are superclass fields set by the constructor. A new builder is made on
        // every call, so no builder is shared between requests.
        GlideRequestBuilder builder = new GlideRequestBuilder(glide, this, resourceClass, context);
        MethodRecorder.o(15706);
        return builder;
    }

    @Override
    public final RequestBuilder load(String string) {
        MethodRecorder.i(15716);
        GlideRequestBuilder builder = (GlideRequestBuilder) super.load(string);
        MethodRecorder.o(15716);
        return builder;
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        MethodRecorder.i(15726);
        // Options already of this subclass are stored as given. Anything else is merged into a
        // fresh GlideRequestOptions, so after every call the stored defaults are of this type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
        MethodRecorder.o(15726);
    }

    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
