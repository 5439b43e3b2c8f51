package io.branch.search.internal.image

import android.net.Uri
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.transport.Channel2
import io.branch.search.internal.transport.Channel2.*

/**
 * Represents a request to load an image from a channel.
 */
internal class ImageRequest(
    /**
     * the url to load the image from
     */
    val urlToFetch: String,
    /**
     * the type of result that generated this request, used to pick the image channel
     */
    val type: SearchResultKind
) {

    /**
     * the channel used by this request
     */
    val channel = lookupChannel(type)

    /**
     * is this image adaptive?
     *
     * by default, this is true for the app store, ad and link image channels but
     * callers can override this via a query param.
     */
    val isAdaptive: Boolean by lazy {

        // Lowercasing lets "TRUE" or "True" count as true. Any other value that is present, even
        // an empty one, turns adaptive off instead of falling back to the channel default. The
        // value is worked out once, on first access.
        val adaptive = Uri.parse(urlToFetch).getQueryParameter("bnc_adaptive")?.lowercase()

        // if the caller put something in the query param then we follow that
        when (adaptive) {
            // otherwise we fall back to the channel defaults
            null -> channel == APP_STORE_SEARCH_IMAGE ||
                channel == LOCAL_ZERO_STATE_AD_IMAGE ||
                channel == LOCAL_SEARCH_AD_IMAGE ||
                channel == LOCAL_SEARCH_LINK_IMAGE ||
                channel == LOCAL_ZERO_STATE_LINK_IMAGE
            else -> adaptive == "true" || adaptive == "1"
        }
    }

    // Kinds missing from channelMap resolve to NOT_A_CHANNEL. SUGGESTED_INSTALL shares
    // APP_STORE_SEARCH_IMAGE, so it also defaults to adaptive. Preload kinds map to their own
    // preload channels, which are outside the adaptive default list, so they default to not
    // adaptive.
    internal companion object {

        /**
         * Context to image channel mappings.
         */
        val channelMap: Map<SearchResultKind, Channel2> = mapOf(
            SearchResultKind.REMOTE_SEARCH to REMOTE_SEARCH_IMAGE,
            SearchResultKind.LOCAL_SEARCH_AD to LOCAL_SEARCH_AD_IMAGE,
            SearchResultKind.LOCAL_SEARCH_LINK to LOCAL_SEARCH_LINK_IMAGE,
            SearchResultKind.LOCAL_ZERO_STATE_AD to LOCAL_ZERO_STATE_AD_IMAGE,
            SearchResultKind.LOCAL_ZERO_STATE_LINK to LOCAL_ZERO_STATE_LINK_IMAGE,
            SearchResultKind.APP_STORE_SEARCH to APP_STORE_SEARCH_IMAGE,
            SearchResultKind.SUGGESTED_INSTALL to APP_STORE_SEARCH_IMAGE,
            SearchResultKind.SUGGESTED_CONTENT to RICH_CONTENT_IMAGE,
            SearchResultKind.GROUPS to GROUP_IMAGE,
            SearchResultKind.LOCAL_SEARCH_AD_PRELOAD to LOCAL_SEARCH_AD_IMAGE_PRELOAD,
            SearchResultKind.LOCAL_SEARCH_LINK_PRELOAD to LOCAL_SEARCH_LINK_IMAGE_PRELOAD,
            SearchResultKind.LOCAL_ZERO_STATE_AD_PRELOAD to LOCAL_ZERO_STATE_AD_IMAGE_PRELOAD,
            SearchResultKind.LOCAL_ZERO_STATE_LINK_PRELOAD to LOCAL_ZERO_STATE_LINK_IMAGE_PRELOAD,
        )

        /**
         * Return the channel used by the type of incoming request.
         */
        fun lookupChannel(type: SearchResultKind) =
            channelMap[type] ?: NOT_A_CHANNEL
    }
}
