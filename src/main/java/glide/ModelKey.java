/*
 * Value key made of a string model and a context. GlideModelFactory uses it as the cache key for
 * its non-zero type. Equality and hash both use the two fields through Objects, so null fields
 * compare safely.
 */
package glide;

import android.app.Activity;
import android.content.Context;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public final class ModelKey {

    public final String model;

    public final Context appContext;

    @Override
    public final boolean equals(Object o) {
        MethodRecorder.i(15704);
        if (this == o) {
            MethodRecorder.o(15704);
            return true;
        }
        if (o == null || ModelKey.class != o.getClass()) {
            MethodRecorder.o(15704);
            return false;
        }
        ModelKey modelKey = (ModelKey) o;
        boolean res = Objects.equals(model, modelKey.model) && Objects.equals(appContext, modelKey.appContext);
        MethodRecorder.o(15704);
        return res;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(15705);
        int result = Objects.hash(model, appContext);
        MethodRecorder.o(15705);
        return result;
    }

    public ModelKey(Context context,
                    String model) {
        this.model = model;
        // An Activity is replaced by its application context. Keys made from two activities of one
        // app with the same model therefore compare equal.
        this.appContext = context instanceof Activity
                ? context.getApplicationContext()
                : context;
    }
}
