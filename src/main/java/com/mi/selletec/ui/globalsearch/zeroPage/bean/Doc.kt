package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdInteractionListener

/**
 * @param docId 具体新闻id
 * @param icon 需要加载的icon 角标。可能为空
 * @param imgs 新闻配图。用于占位和展示的新闻小配图，多个。可以为空
 * @param imgCount 新闻容纳配图数量。
 * @param title 发布新闻标题。 可以为空
 * @param url click内容，跳转链接。
 * @param source 新闻发布渠道名称。可以为空
 * @param publishTime 具体新闻的发布时间。
 * @param style 新闻展示样式
 * @param impTrackUrl 展示监测
 * @param clickTrackUrl 点击监测
 * @param olympicGameInfo
 * @param olympicMedalsInfo
 *
 * @param impTrack 展示provider上报
 * @param clickTrack 点击provider上报
 * @param desc sportvideo描述
 */
@KeepAll
data class Doc(
    val docId: String?,
    val icon: String?,
    val imgs: List<String>?,
    val imgCount: Int,
    val title: String?,
    val url: String?,

    val source: String?,
    val publishTime: Long,
    val style: Int,

    val impTrackUrl: List<String>?,
    val clickTrackUrl: List<String>?,
    val olympicGameInfo: List<Game>?,
    val olympicMedalsInfo: List<Medal>?,
    val impTrack: List<TrackInfo>?,
    val clickTrack: List<TrackInfo>?,
    val linkInfo: LinkInfo?,
    val desc: String?,

    val price: Float,       //当前价格
    val dcprice: Float,
    val currency: String?,  //货币codeName
    val isColumbusAd: Boolean,
    val originAd: AdInteractionListener?,
    val announce: String?,

    val sportBanners: List<Banner>?,
    val heats: String?,
    val cta: String?,
    val banners: BannerData?,
    val beacons: List<Beacon>?,
    val iconLabel: String?,
    val matches: List<SportsLiveMatch>? = null,
    val extra: SportsExtra? = null,
    val matchInfo: MatchInfo? = null
) {
    /**
     * Returns null when beacons is null and an empty list when none match, so callers can tell the
     * two apart. Order and duplicates are kept. A null onEvent matches beacons whose onEvent is
     * also null.
     */
    fun filterBeacons(onEvent: String?): List<String>? {
        return beacons?.filter {it.onEvent == onEvent}?.mapNotNull { it.value }
    }

    companion object {
        const val BEACON_TYPE_CLICK = "CLICK"
        const val BEACON_TYPE_VISIBLE = "VISIBLE"
        const val BEACON_TYPE_AVAILABLE = "AVAILABLE"

        /**
         * Builds a placeholder with only style and url set; every other field is null, zero or
         * false. Arguments are positional, so inserting a constructor field shifts every later
         * value here.
         */
        fun create(style: Int, url: String?) = Doc(
            null, null,
            null, 0,
            null, url,
            null, 0, style,
            null, null,
            null, null,
            null, null,
            null, null,
            0F,
            0F, null,
            false, null,
            null, null,
            null, null,
            null, null,
            null, null,
            null,
            null
        )
    }
}
