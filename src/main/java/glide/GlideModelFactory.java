/*
 * Glide model loader that serves two model kinds, chosen by the type given at construction. Type 0
 * takes ResolveInfoHolder models and pairs each with a ResolveInfoFetcher. Any other type takes
 * ModelKey models and pairs each with a ShortcutIconFetcher. In both branches the model, wrapped
 * in an ObjectKey, becomes the source key of the LoadData, so the model's equals and hashCode
 * decide cache hits.
 */
package glide;

import android.app.Activity;
import android.content.Context;

import com.miui.ixnefen.block.core.MethodRecorder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.signature.ObjectKey;

import app.icon.ShortcutIconFetcher;
import loader.ResolveInfoFetcher;

public final class GlideModelFactory implements ModelLoader {

    /**
     * Selects the branch in both methods: 0 means ResolveInfoHolder models, and every other value
     * means ModelKey models.
     */
    private final int type;

    @Override
    public final boolean handles(Object o) {
        // Both branches accept every model. The cast throws ClassCastException only when a model
        // of the other kind arrives.
        switch (this.type) {
            case 0: {
                ResolveInfoHolder target = (ResolveInfoHolder) o;
                MethodRecorder.i(15703);
                MethodRecorder.o(15703);
                return true;
            }
            default: {
                ModelKey key = (ModelKey) o;
                MethodRecorder.i(15701);
                MethodRecorder.o(15701);
                return true;
            }
        }
    }

    @Override
    public final LoadData buildLoadData(Object o, int width, int height, Options options) {
        switch (this.type) {
            case 0: {
                ResolveInfoHolder target = (ResolveInfoHolder) o;
                MethodRecorder.i(15702);
                // ObjectKey compares through ResolveInfoHolder.equals, so two holders with equal
                // ResolveInfo share one cache entry.
                ObjectKey signature = new ObjectKey(target);
                ResolveInfoFetcher fetcher = new ResolveInfoFetcher();
                fetcher.model = target;
                LoadData result = new LoadData(signature, fetcher);
                MethodRecorder.o(15702);
                return result;
            }
            default: {
                ModelKey key = (ModelKey) o;
                MethodRecorder.i(15700);
                ObjectKey signature = new ObjectKey(key);
                ShortcutIconFetcher fetcher = new ShortcutIconFetcher();
                fetcher.setRequest(key.model);
                Context context = key.appContext;
                // The fetcher gets an application context instead of an Activity. A ModelKey made
                // by its constructor already stores one, and this applies the same rule again.
                fetcher.context = context instanceof Activity ? context.getApplicationContext() : context;
                LoadData result = new LoadData(signature, fetcher);
                MethodRecorder.o(15700);
                return result;
            }
        }
    }

    public GlideModelFactory(int type) {
        this.type = type;
    }
}
