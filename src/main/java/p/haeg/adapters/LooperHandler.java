package p.haeg.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * A Handler bound to the given looper; TaskRunner posts its task results through one on the main
 * looper and one on its background looper.
 */
public class LooperHandler extends Handler {

    public LooperHandler(@NonNull Looper looper) {
        super(looper);
    }
}
