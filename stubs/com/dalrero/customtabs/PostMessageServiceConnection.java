// Stand-in for the maker's fork of androidx.browser's PostMessageServiceConnection: a session's postMessage backend; no message channel is offered, so nothing is delivered.
package com.dalrero.customtabs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PostMessageServiceConnection implements PostMessageBackend {
    private final CustomTabsSessionToken mSessionToken;

    public PostMessageServiceConnection(@NonNull CustomTabsSessionToken session) {
        mSessionToken = session;
    }

    @Override
    public void onDisconnectChannel(@NonNull Context context) {
    }

    @Override
    public boolean onNotifyMessageChannelReady(@Nullable Bundle extras) {
        return false;
    }

    @Override
    public boolean onPostMessage(@NonNull String message, @Nullable Bundle extras) {
        return false;
    }
}
