package p.haeg.adapters

/**
 * The lookup keys of a Prebid-rendered ad's parts for one mediator and format: its WebView, its
 * dialog and its ExoPlayer. A part the config does not name is looked up uncached.
 */
data class PrebidRenderConfig(
    val webView: AdObjectType = AdObjectType.UNCACHEABLE,
    val dialog: AdObjectType = AdObjectType.UNCACHEABLE,
    val exo: AdObjectType = AdObjectType.UNCACHEABLE
)
