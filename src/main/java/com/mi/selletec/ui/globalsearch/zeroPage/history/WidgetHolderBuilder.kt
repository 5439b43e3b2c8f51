package com.mi.selletec.ui.globalsearch.zeroPage.history

import app.finder.core.AdProvider
import app.search.LocalSearchManager
import com.mi.selletec.appstore.AppStoreSearchImpl
import selletec.core.MixerSearchLayer

/**
 * The parts SelleTec hands to the mediation's WidgetHolder: the local search manager, the
 * registered ad providers and the app-store source. A search layer names its ad provider by tag
 * in queryText ("Columbus", "Branch" or "Mediation").
 */
class WidgetHolderBuilder {
    @JvmField var searchClient: LocalSearchManager? = null
    @JvmField var adProviders: List<AdProvider>? = null
    @JvmField var appStoreSearch: AppStoreSearchImpl? = null

    /** The provider whose tag is the layer's; null when none is registered under it. */
    fun getAdProvider(layer: MixerSearchLayer): AdProvider? =
        adProviders?.firstOrNull { it.getTag() == layer.queryText }
}
