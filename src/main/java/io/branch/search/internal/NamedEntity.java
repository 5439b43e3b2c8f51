package io.branch.search.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Represents an entity that has a name.
 */
public interface NamedEntity extends PackagedEntity {
    /**
     * Display data for an entity; only the description may be null.
     */
    @NonNull String getImageUrl();
    @NonNull String getName();
    @Nullable String getDescription();
}
