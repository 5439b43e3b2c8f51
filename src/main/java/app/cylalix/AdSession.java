package app.cylalix;

import android.view.View;

import com.bumptech.glide.load.engine.l_2;
import com.mi.selletec.settings.EmptyStateViewHolder;

import app.workaround.WorkaroundRegistry;

public abstract class AdSession {
    public abstract void startSession();
    public abstract void registerAdView(View webView);
    public abstract void endSession();

    /**
     * Throws IllegalStateException until WorkaroundRegistry.QUIRKS.activated is set, so activation
     * must happen before any session is created.
     */
    public static AdSessionHolder createSession(EmptyStateViewHolder vendorKey, l_2 adSessionConfiguration) {
        if (!WorkaroundRegistry.QUIRKS.activated) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }

        return new AdSessionHolder(vendorKey, adSessionConfiguration);
    }
}
