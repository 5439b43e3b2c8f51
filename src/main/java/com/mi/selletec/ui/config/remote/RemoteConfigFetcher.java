package com.mi.selletec.ui.config.remote;

public class RemoteConfigFetcher {

    /**
     * Receives the fetch outcome; false means the response could not be used.
     */
    public interface OnCompleteListener {
        void onComplete(boolean success);
    }
}
