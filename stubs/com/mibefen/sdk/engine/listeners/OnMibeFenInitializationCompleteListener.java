// Stand-in for the ad-quality SDK's listener of the end of its start.
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.InitializationFailureReason;

public interface OnMibeFenInitializationCompleteListener {
    void onSuccess();

    void onFailure(InitializationFailureReason reason);
}
