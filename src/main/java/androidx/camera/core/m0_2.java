package androidx.camera.core;

import androidx.appcompat.app.MultiItemChildClickListener;
import androidx.camera.core.impl.i1_2;
import androidx.camera.core.impl.utils.futures.j_2;
import com.bumptech.glide.SharedStatics;

public final class m0_2 extends l0_2 {

    // Takes the next result from the source.
    @Override
    public z0_2 a(i1_2 resultSource) {

        return resultSource.E();
    }

    /**
     * A callback is registered for every future passed in.
     */
    @Override
    public void f(z0_2 resultFuture) {

        // Registers a callback on the future from c(...), run on the executor from SharedStatics.n().
        j_2.a(c(resultFuture), new MultiItemChildClickListener(resultFuture, 2), SharedStatics.n());
    }

    /**
     * Empty override: d does nothing in this class.
     */
    @Override
    public void d() {
    }
}
