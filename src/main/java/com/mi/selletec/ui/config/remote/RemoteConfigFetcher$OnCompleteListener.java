package com.mi.selletec.ui.config.remote;

public interface RemoteConfigFetcher$OnCompleteListener {
    /**
     * success is true only after fetched values were committed.
     */
    void onComplete(boolean success);
}
