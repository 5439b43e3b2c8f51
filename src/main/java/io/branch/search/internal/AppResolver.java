/*
 * Looks up the model for a given type string and user profile; it may return null.
 */
package io.branch.search.internal;

import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AppResolver {

    @Nullable AbstractModel resolve(@NonNull String type, @NonNull UserHandle handle);

}
