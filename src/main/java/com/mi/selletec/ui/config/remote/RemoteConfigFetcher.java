/*
 * Holds the callback through which a fetch reports success or failure.
 */
package com.mi.selletec.ui.config.remote;

public class RemoteConfigFetcher {

    public interface OnCompleteListener {
        void onComplete(boolean success);
    }
}
