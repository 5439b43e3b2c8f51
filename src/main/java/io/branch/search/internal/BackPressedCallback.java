package io.branch.search.internal;

import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Resolves a package of a user to its model; the configuration's default and NoOpPackageResolver
 * resolve none.
 */
public interface BackPressedCallback {
    @Nullable
    AbstractModel resolvePackage(@NonNull String packageId, @NonNull UserHandle handle);
}
