// Stand-in for the ad-quality engine's abnormal-ads feature, which the tree does not hold: its store,
// records and endpoint stand nowhere, so create() gives no action and the feature stays off.
package com.mibefen.sdk.engine.features.abnormalads

import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.BaseAdAction

class AbNormalAdFlow(private val adFormat: AdFormat? = null) : BaseAdAction() {

    override fun create(onDoneCallback: () -> Unit): BaseAdAction? = null

    override fun stop() {}

    override fun releaseResources() {}

    override fun fillEventsData() {}

    override fun <T> prepareAction(activityOrView: Any?, trackListener: ((entry: p.haeg.adapters.AdFilterData?) -> Unit)?) {}
}
