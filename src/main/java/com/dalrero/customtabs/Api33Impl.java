/*
 * Wraps the typed Bundle.getParcelable(String, Class) overload, which Android added in API level
 * 33, behind one static helper for newer platforms.
 */
package com.dalrero.customtabs;

import android.os.Bundle;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi
class Api33Impl {
    private Api33Impl() {
    }

    @DoNotInline
    public static <T> T getParcelable(@NonNull Bundle bundle, @Nullable String str, @NonNull Class<T> cls) {
        return bundle.getParcelable(str, cls);
    }
}
