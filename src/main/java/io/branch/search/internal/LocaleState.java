package io.branch.search.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The device language the SDK's data was loaded for, as a language tag. LocalInterface's locale
 * receiver compares it with the new locale and resets it when the language changed.
 */
public final class LocaleState {
    @NonNull private final Context context;
    @Nullable private volatile String languageTag;

    public LocaleState(@NonNull Context context) {
        this.context = context;
        reset();
    }

    @Nullable
    public String getLanguageTag() {
        return languageTag;
    }

    /**
     * Takes the device's current language (its first locale, as BranchUtil.getLocale reads it) as
     * the known one.
     */
    public void reset() {
        languageTag = context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}
