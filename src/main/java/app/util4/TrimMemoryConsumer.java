/*
 * Carries a trim-memory level and passes it to Glide's onTrimMemory when handed the Glide
 * instance.
 */
package app.util4;

import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class TrimMemoryConsumer implements Consumer<Glide> {

    public final int level;

    public TrimMemoryConsumer(int level) {
        this.level = level;
    }

    @Override
    public final void accept(Glide glide) {
        MethodRecorder.i(5178);
        glide.onTrimMemory(level);
        MethodRecorder.o(5178);
    }
}
