/*
 * Maps the content Uris of one authority to PathProvider objects, and each subclass fixes its own
 * ordered list of paths. The constructor registers every path with the UriMatcher using its array
 * index as the code, and stores the same index in routes. match thus turns a Uri into its
 * provider, or null when no pattern fits.
 */
package io.branch.search.internal.multiprocess

import android.content.UriMatcher
import android.net.Uri

/**
 * Primitive Uri router that maps the Uris of an authority to their [PathProvider].
 */
internal sealed class UriRouter(authority: String, paths: Array<out PathProvider>) {

    val matcher = UriMatcher(UriMatcher.NO_MATCH)

    val routes = mutableMapOf<Int, PathProvider>()

    init {
        // The fold accumulator is never changed, so only the index matters. For example,
        // ZeroStateType, second in the primary list, gets code 1.
        paths.foldIndexed(initial = 0) { index, acc, path ->
            routes[index] = path
            matcher.addURI(authority, path.path, index)
            acc
        }
    }

    /**
     * NO_MATCH is checked first, so an unknown Uri yields null instead of a lookup miss.
     */
    fun match(uri: Uri): PathProvider? {
        val match = matcher.match(uri)
        if (match != UriMatcher.NO_MATCH) {
            return routes[match]
        }
        return null
    }

    /**
     * Each router has its own matcher, so codes overlap between routers, e.g. CompositeSearchType and Open are
     * both 0.
     */
    class PrimaryUriRouter(authority: String) : UriRouter(authority, arrayOf(
            SearchType.CompositeSearchType, SearchType.ZeroStateType, SearchType.GroupsType,
            SearchType.GroupDataType, SearchType.AutosuggestType, SearchType.AppStoreType,
            SearchType.DoctorType
    ))

    /**
     * Codes follow array order here as well, so Track, sixth, is code 5.
     */
    class SecondaryUriRouter(authority: String) : UriRouter(authority, arrayOf(
        MultiProcessEvent.Open, MultiProcessEvent.Impression, MultiProcessEvent.OnStart,
        MultiProcessEvent.OnStop, MultiProcessEvent.OnResume, MultiProcessEvent.Track,
        MultiProcessEvent.OptInStatus, MultiProcessEvent.ActivateSdk, MultiProcessEvent.DeactivateSdk
    ))

    /**
     * Its single path, IconPath, is code 0.
     */
    class TertiaryUriRouter(authority: String) : UriRouter(authority, arrayOf(
        ProviderPath.IconPath
    ))
}
