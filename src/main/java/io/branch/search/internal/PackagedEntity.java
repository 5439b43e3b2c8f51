package io.branch.search.internal;

import androidx.annotation.NonNull;

/**
 * Represents an entity that is to be associated with a specific package name (app).
 */
public interface PackagedEntity {
    /**
     * Package name of the app this entity belongs to, never null.
     */
    @NonNull String getPackageName();
}
