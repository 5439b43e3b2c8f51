/*
 * A Parcelable that also reports whether it only does reporting and checks availability for an
 * optional package and user. It dispatches an intent using a context, and queries a raw List using
 * an IntentWrap and an int limit.
 */
package io.branch.search.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.cache.IntentWrap;

import java.util.List;

public interface ReportingParcelable extends Parcelable {
    boolean getOnlyDoReporting();
    boolean isAvailable(@NonNull Context context,
                        @Nullable String packageName,
                        @Nullable UserHandle userHandle);
    void dispatch(@NonNull Context context,
                  @NonNull Intent intent);
    List query(@NonNull Context context,
               @NonNull IntentWrap wrap,
               int limit);
}
