/*
 * Loads the source of each PendingDrawable through Glide and keeps one PlaceholderTarget per
 * pending key until the load succeeds, fails or is cancelled. startRequest records the target
 * before building the request, so the target's callbacks can find and remove their own entry.
 * cancelRequest removes the entry and passes the removed target to the request manager.
 */
package placeholder;

import com.bumptech.glide.n_2;
import com.bumptech.glide.p_2;
import com.bumptech.glide.request.target.g_2;

import java.util.HashMap;

import app.compat.MultiListenerAdapter;
import app.stream.Preconditions;

import imageload.PendingDrawable;
import imageload.PendingDrawableLoader;

public final class PlaceholderLoader extends PendingDrawableLoader {
    public final HashMap pendingTargets = new HashMap(2);
    public final MultiListenerAdapter glideRequestManager;


    public PlaceholderLoader(MultiListenerAdapter glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
    }

    @Override
    public final void cancelRequest(PendingDrawable key) {
        g_2 target = (g_2) this.pendingTargets.remove(key);
        if (target != null) {
            ((p_2) this.glideRequestManager.requestManager).d(target);
        }
    }

    @Override
    public final void startRequest(PendingDrawable key) {
        PlaceholderTarget target = new PlaceholderTarget(this, key);
        HashMap hashMap = this.pendingTargets;
        hashMap.put(key, target);
        n_2 request = ((p_2) this.glideRequestManager.requestManager).g(key.source);
        request.S(target, null, request, Preconditions.ioExecutor);
    }
}
