package miui.branch.searchpage.searchable

import miui.common.annotation.KeepAll

/**
 * 酒店搜索结果
 */
@KeepAll
data class BookingResponse(
    var hotelId: Long = 0L,
    var name: String? = null,
    /**
     * 题图
     */
    var imageUrl: String? = null,
    var cityNo: Long = 0L,
    var city: String? = null,
    var location: String? = null,
    /**
     * 星级/等级
     */
    var level: Int = 0,
    var currency: String? = null,
    /**
     * 行程跳转
     */
    var deeplink: String? = null,
    /**
     * 现价
     */
    var price: Int = 0,
    /**
     * 原价
     */
    var originalPrice: Int = 0,
    /**
     * 官网连接
     */
    var webUrl: String? = null,
    /**
     * 评论数目
     */
    var reviewCount: Int = 0,
    /**
     * 评分
     */
    var rating: Float = 0.0f
)
