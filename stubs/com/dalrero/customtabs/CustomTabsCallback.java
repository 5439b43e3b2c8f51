// Stand-in for the maker's fork of androidx.browser's CustomTabsCallback: a client's hooks for its session's events (none by default).
package com.dalrero.customtabs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTabsCallback {
    public void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
    }

    public void extraCallback(@NonNull String callbackName, @Nullable Bundle args) {
    }

    public void onWarmupCompleted(@NonNull Bundle extras) {
    }
}
