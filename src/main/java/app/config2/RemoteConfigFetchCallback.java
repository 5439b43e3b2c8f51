package app.config2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.mi.globalminusscreen.R;

import app.toggle.PageController;

// Mode 0 applies the defaults and fetches again; any other mode reports the fetch result.
public final class RemoteConfigFetchCallback implements OnSuccessListener {
    public final PageController callback;
    public final RemoteConfigManager owner;
    public final int mode;

    public RemoteConfigFetchCallback(RemoteConfigManager owner, PageController callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // This runs only on success; a failed fetch reaches the callback through its failure listener.
        switch (this.mode) {
            case 0: {
                RemoteConfigManager owner = this.owner;
                owner.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                // Re-registers itself with mode 1 so the result of this second fetch reaches the
                // callback.
                owner.remoteConfig.fetchAndActivate().addOnSuccessListener(
                        new RemoteConfigFetchCallback(this.owner, this.callback, 1))
                        .addOnFailureListener(e -> this.callback.showResult(Boolean.FALSE));
                return;
            }
            default: {
                this.owner.setFetchInterval(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
                // The cast holds because fetchAndActivate completes with a Boolean; true means
                // fetched values were activated.
                this.callback.showResult((Boolean) obj);
                return;
            }
        }
    }
}
