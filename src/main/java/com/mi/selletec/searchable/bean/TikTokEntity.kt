package com.mi.selletec.searchable.bean

import app.finder.bean.SearchResultEntity
import com.mi.selletec.common.annotation.KeepAll

/**
 * A TikTok search result: the row's texts and intent data, plus the app's deep link, its store
 * link and the tracking urls sent on impression and on click.
 */
@KeepAll
class TikTokEntity : SearchResultEntity() {
    var oneLink: String? = null
    var storeLink: String? = null
    var impTracks: List<TrackInfo>? = null
    var clickTracks: List<TrackInfo>? = null
}
