package io.branch.search.internal

/** An enumeration of the data stores managed by the SDK that can be cleared. */
internal enum class ClearTarget {

    /** Database files. */
    DATABASES,

    /** Files directory. */
    FILES,

    /** SharedPreferences storage. */
    SHARED_PREFERENCES,

    /** Cached icons. */
    ICON_CACHE,

    /** Cached SSML files. */
    SSML
}
