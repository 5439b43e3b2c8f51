/*
 * A Runnable that fills a widget's ad slots from a list of MediationAdItem, then styles the header
 * from an operation card. run walks the items up to adNum. For each slot it picks the title or
 * price TextView from whether the ad has a title and a positive price or dcprice. It skips slots
 * whose displayed ad is unchanged according to the shared emptySlots list, hides the four text
 * variants, loads the image, fills the text, registers clickable views with the ad and attaches
 * click listeners tagged with a page label. Each rendered slot is recorded in DpaExposureFlags and
 * emptySlots, and new ads are appended to the caller's renderedAds list. After the loop,
 * getOperationCard reaches the "commerce_dpa" card through getOperation and AssistHolderController
 * to set the header text, colour and icon.
 */
package app.ecommerce

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util4.Logger2
import app.widget.AssistHolderController
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel
import com.mi.globalminusscreen.service.zentenex.DpaExposureFlags
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import app.util.ImageUtil
import java.util.Locale

/**
 * Each ID array is indexed by slot: entry i belongs to ad i. A shorter array leaves that slot's
 * view null instead of failing.
 */
internal class ZenteNexViewHook(
    private val widgetItems: MutableList<MediationAdItem>?,
    private val widgetView: View,
    private val adNum: Int,
    private val widgetRlIds: IntArray,
    private val widgetImgIds: IntArray,
    private val widgetTitleItemIds: IntArray,
    private val widgetTitleWithPriceItemIds: IntArray,
    private val widgetTitleDoubleIds: IntArray,
    private val widgetPriceItemIds: IntArray,
    private val renderedAds: ArrayList<MediationAdItem>,
    private val appWidgetItemInfo: AppWidgetItemInfo
) : Runnable {
    override fun run() {
        MethodRecorder.i(3998)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ZenteNexUtils", "hookZenteNexView: result -> ${widgetItems?.size}")
        }

        // A null or empty list returns at once, before the header is made visible and before the
        // data source is set.
        if (widgetItems == null) {
            MethodRecorder.o(3998)
            return
        }

        if (widgetItems.isEmpty()) {
            MethodRecorder.o(3998)
            return
        }

        val tvHeader: ImageView? = widgetView.findViewById(R.id.dpa_header)
        if (tvHeader != null) {
            if (tvHeader.visibility == View.GONE) {
                tvHeader.visibility = View.VISIBLE
            }
        }
        for (i in widgetItems.indices) {
            // Slots past adNum are ignored. For example, 8 items with adNum 6 render only indices
            // 0 to 5.
            if (i >= adNum) {
                break
            }
            val widgetItem = widgetItems[i]

            val views = ArrayList<View>()
            var rlItem: RelativeLayout? = null
            // A view lookup is tried only when the array has an entry for this slot, which avoids
            // an index error.
            if (widgetRlIds.size > i) {
                rlItem = widgetView.findViewById(widgetRlIds[i])
            }
            var imgItem: ImageView? = null
            if (widgetImgIds.size > i) {
                imgItem = widgetView.findViewById(widgetImgIds[i])
            }
            var titleItem: TextView? = null

            // This is true when the title is null or empty. Price is judged separately through
            // hasPrice.
            val bothTitlePriceEmpty = TextUtils.isEmpty(widgetItem.title)
            val nativeAdWrapper = widgetItem.nativeAd
            val mNativeAd = if (nativeAdWrapper != null) nativeAdWrapper.rawAd else null
            var nativePriceWrapper: NativeAd? = null
            // rawAd is used only when it is a NativeAd. Any other type leaves nativePriceWrapper
            // null, so hasPrice stays false.
            if (mNativeAd is NativeAd) {
                nativePriceWrapper = mNativeAd
            }
            var hasPrice = false
            if (nativePriceWrapper != null) {
                val price = nativePriceWrapper.price
                val dcPrice = nativePriceWrapper.dcprice
                // A positive dcprice alone is enough to make hasPrice true, even when price is 0.
                hasPrice = price > 0 || dcPrice > 0
            }

            var titleResIdToShow:Int? = null
            var priceResIdToShow:Int? =null
            if (!bothTitlePriceEmpty && hasPrice) {
                // 既有 title 又有 price: title 使用单行 title 的 id, price 使用 title_with_price 的 id
                if (widgetTitleItemIds.size > i) {
                    titleResIdToShow = widgetTitleItemIds[i]
                }
                if (widgetTitleWithPriceItemIds.size > i) {
                    priceResIdToShow = widgetTitleWithPriceItemIds[i]
                }
                Logger2.debug("ZenteNexUtils", "Ad[$i]: Both title and price, use single+with_title")
            } else if (!bothTitlePriceEmpty && !hasPrice) {
                // 只有 title 没有 price: 使用多行 title 的 id
                if (widgetTitleDoubleIds.size > i) {
                    titleResIdToShow = widgetTitleDoubleIds[i]
                }
                Logger2.debug("ZenteNexUtils", "Ad[$i]: Only title, use multi")
            } else if (bothTitlePriceEmpty && hasPrice) {
                // 只有 price 没有 title: 使用 price_with_title 的 id
                if (widgetTitleWithPriceItemIds.size > i) {
                    priceResIdToShow = widgetTitleWithPriceItemIds[i]
                }
                Logger2.debug("ZenteNexUtils", "Ad[$i]: Only price, use subtitle_with_title")
            } else {
                // 都没有: 跳过这个广告
                Logger2.warn("ZenteNexUtils", "Ad[$i]: No title and no price, skip")
                // A skipped slot keeps whatever its views showed before. It is not marked as
                // exposed, not stored in emptySlots and gets no listeners.
                continue
            }

            // Skip rendering if the ad already displayed at this index is unchanged
            val emptySlots = app.ecommerce.emptySlots
            // emptySlots is a package-level list shared across runs. Index i holds the ad last
            // rendered in slot i, or null.
            if (i < emptySlots.size) {
                val existingAd = emptySlots[i]
                if (existingAd != null) {
                    // 检查标题和目标前的标题一样不要再刷新;
                    var existingTitleView: TextView? = null
                    // The visible text is read from the view chosen for this ad, so in the
                    // price-only case it comes from the title_with_price view.
                    if (titleResIdToShow != null) {
                        existingTitleView = widgetView.findViewById(titleResIdToShow)
                    }
                    // 如果上述的 id 未拿到, 再检查 subtitle_with_title 的 id
                    if (existingTitleView == null && priceResIdToShow != null) {
                        existingTitleView = widgetView.findViewById(priceResIdToShow)
                    }
                    if (existingTitleView != null) {
                        val existingTitle = existingTitleView.text
                        // Only skip if the title exactly matches (meaning the ad hasn't changed)
                        if (TextUtils.equals(existingAd.title, existingTitle) && TextUtils.equals(widgetItem.title, existingAd.title)) {
                            Logger2.debug("ZenteNexUtils", "Ad[$i] unchanged, skip rendering")
                            continue
                        }
                    }
                }
            }

            // 隐藏所有item再根据逻辑设置
            if (i < widgetTitleDoubleIds.size) {
                val oldTitleMulti = widgetView.findViewById<TextView>(widgetTitleDoubleIds[i])
                oldTitleMulti?.visibility = View.GONE
            }
            if (i < widgetTitleItemIds.size) {
                val oldTitleSingle = widgetView.findViewById<TextView>(widgetTitleItemIds[i])
                oldTitleSingle?.visibility = View.GONE
            }
            if (i < widgetPriceItemIds.size) {
                val oldPrice = widgetView.findViewById<TextView>(widgetPriceItemIds[i])
                oldPrice?.visibility = View.GONE
            }
            if (i < widgetTitleWithPriceItemIds.size) {
                val oldTitleWithPrice = widgetView.findViewById<TextView>(widgetTitleWithPriceItemIds[i])
                oldTitleWithPrice?.visibility = View.GONE
            }

            // 图片的处理
            if (imgItem != null) {
                // The image view joins the clickables whenever it exists, even if the image load
                // has not finished.
                ImageUtil.loadWithRadius(
                    widgetItem.coverImageUrl,
                    imgItem,
                    widgetView.context.resources.getDimensionPixelSize(R.dimen.glance_das_width),
                    -1,
                    -1
                )
                views.add(imgItem)
            }
            // 根据 resId 获取对应的 TextView
            if (titleResIdToShow != null) {
                titleItem = widgetView.findViewById(titleResIdToShow)
            }
            // In the price-only case no title ID is chosen, so titleItem stays null and no title
            // is shown or registered.
            if (titleItem != null) {
                Logger2.debug("ZenteNexUtils", "hookZenteNexView: titleItem[$i] -> ${widgetItem.title}")
                titleItem.text = widgetItem.title
                titleItem.visibility = View.VISIBLE
                views.add(titleItem)
            }

            // 构建价格item
            var priceItem: TextView? = null
            if (priceResIdToShow != null) {
                priceItem = widgetView.findViewById(priceResIdToShow)
            }

            // Price text needs both a found view and a NativeAd. Without a NativeAd, the price
            // view stays hidden from the reset above.
            if (priceItem != null && nativePriceWrapper != null) {
                val currencyCode = nativePriceWrapper.currency
                val currencyByPrice = nativePriceWrapper.price
                Logger2.debug("ZenteNexUtils", "Price[$i]: $currencyCode -- $currencyByPrice")
                if (bothTitlePriceEmpty) {
                    // 只有价格时最多展示两行, 高度自适应
                    priceItem.maxLines = 2
                    // In the price-only layout, the height becomes WRAP_CONTENT, so two lines fit.
                    // Layout params are reassigned so that the change takes effect.
                    val layoutParams = priceItem.layoutParams
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        priceItem.layoutParams = layoutParams
                    }
                }
                var price = ""
                val priceByPrice = nativePriceWrapper.price
                if (priceByPrice > 0) {
                    var currency = nativePriceWrapper.currency
                    if (currency == null) {
                        currency = ""
                    }
                    // The currency string is placed directly before the price with no separator,
                    // and a null currency adds nothing.
                    price = currency + priceByPrice
                }
                // When price is not positive, the string stays empty, so the view stays hidden and
                // is not added to the clickables.
                if (price.isNotEmpty()) {
                    priceItem.text = price
                    priceItem.setTextColor(PAApplication.instance.getColor(R.color.ecommerce_dpa_font_color))
                    priceItem.visibility = View.VISIBLE
                    views.add(priceItem)
                }
            }

            if (Logger2.isDebugEnabled()) {
                Logger2.debug("ZenteNexUtils", "hookZenteNexView: addCallBack item-> ${widgetItem.title} -- ${widgetItem.coverImageUrl}")
                Logger2.debug("ZenteNexUtils", "hookZenteNexView: Views -> img:$imgItem, title:$titleItem, price:$priceItem")
            }
            // 注册点击区域
            var titleOverview: View? = null
            var headPrice: View? = null
            var iconLogo: View? = null
            var headline: View? = null

            // The anchor view for registration is the row layout if it exists, else the image,
            // else the title. If all three are null, this slot registers nothing.
            if (rlItem != null) {
                titleOverview = rlItem
            } else if (imgItem != null) {
                titleOverview = imgItem
            } else {
                titleOverview = titleItem
            }
            if (titleOverview != null) {
                // Header views join the clickables only on the last slot filled,
                // min(widgetItems.size, adNum) - 1.
                if (i == minOf(widgetItems.size, adNum) - 1) {
                    // 当是最后一个元素时, 顶部的视图也加入点击区域
                    headPrice = widgetView.findViewById(R.id.tv_dpa_1)
                    if (headPrice != null) {
                        views.add(headPrice)
                    }

                    headline = widgetView.findViewById(R.id.tv_dpa_1_title)
                    if (headline != null) {
                        views.add(headline)
                    }
                    iconLogo = widgetView.findViewById(R.id.iv_dpa_icon)
                    if (iconLogo != null) {
                        views.add(iconLogo)
                    }
                }
                widgetItem.registerViewWithClickables(titleOverview, views)
            }
            // renderedAds outlives this call because the caller supplies it, so setAdEventListener
            // runs only for items not already in the list.
            if (!renderedAds.contains(widgetItem)) {
                widgetItem.setAdEventListener()
                // 记得添加进入集合
                renderedAds.add(widgetItem)
            }
            // 根据广告数量选择打点的页面标签
            val pageTag = when (adNum) {
                4 -> "commerce_dpa2"
                6 -> "commerce_dpa4_4"
                else -> "commerce_dpa1"
            }
            // Labels are 1-based: slot index 0 gives img_1 and sku_1. The price view below reuses
            // the title_ label of its slot.
            reflectSetClickListener(
                imgItem,
                appWidgetItemInfo.appWidgetId,
                "img_${i + 1}",
                "sku_${i + 1}",
                pageTag
            )
            reflectSetClickListener(
                titleItem,
                appWidgetItemInfo.appWidgetId,
                "title_${i + 1}",
                "sku_${i + 1}",
                pageTag
            )
            reflectSetClickListener(
                priceItem,
                appWidgetItemInfo.appWidgetId,
                "title_${i + 1}",
                "sku_${i + 1}",
                pageTag
            )

            // These run on every iteration. headPrice, iconLogo and headline stay null except on
            // the last slot filled.
            reflectSetClickListener(headPrice, appWidgetItemInfo.appWidgetId, "blank", "", pageTag)
            reflectSetClickListener(iconLogo, appWidgetItemInfo.appWidgetId, "icon", "", pageTag)
            reflectSetClickListener(headline, appWidgetItemInfo.appWidgetId, "headline", "", pageTag)

            // 标记该位置已渲染
            MethodRecorder.i(3216)
            // Only slot numbers 1 to 6 have a flag. With adNum 8, indices 6 and 7 set none.
            when (i + 1) {
                1 -> DpaExposureFlags.slot1Exposed = true
                2 -> DpaExposureFlags.slot2Exposed = true
                3 -> DpaExposureFlags.slot3Exposed = true
                4 -> DpaExposureFlags.slot4Exposed = true
                5 -> DpaExposureFlags.slot5Exposed = true
                6 -> DpaExposureFlags.slot6Exposed = true
            }
            MethodRecorder.o(3216)
            // emptySlots is only written where it already has an entry for this index. It is never
            // grown here.
            if (i < emptySlots.size) {
                app.ecommerce.emptySlots[i] = widgetItem
            }
        }
        MethodRecorder.i(3995)
        // Header styling runs after the loop no matter how many slots were rendered. It is skipped
        // entirely when no card is found.
        getOperationCard("commerce_dpa")?.let {
            val dpa = it.extendData.dpa
            val tvHeader: TextView? = widgetView.findViewById(R.id.tv_dpa_1_title)
            if (tvHeader != null) {
                tvHeader.text = dpa?.name
                Logger2.debug("ZenteNexUtils", "header name : ${dpa?.name}")
                var fontColor = it.fontColor ?: ""

                if (!TextUtils.isEmpty(fontColor)) {
                    // A colour without a leading # gets one, so "FF0000" becomes "#ff0000" after
                    // lowercasing. If Color.parseColor throws, the error is logged and the text
                    // colour is left unchanged.
                    if (!fontColor.startsWith("#")) {
                        fontColor = "#$fontColor"
                    }
                    try {
                        tvHeader.setTextColor(Color.parseColor(fontColor.lowercase(Locale.getDefault())))
                    } catch (e: Exception) {
                        Logger2.error("ZenteNexUtils", e.message)
                    }
                }
            }
            if (Logger2.isDebugEnabled()) {
                val tvHeader1 = widgetView.findViewById<TextView>(R.id.tv_dpa_1_title)
                Logger2.debug("ZenteNexUtils", "hookZenteNexView: result -> ${tvHeader1?.text}")
            }
            val icon = widgetView.findViewById<ImageView>(R.id.iv_dpa_icon)
            // The icon is loaded only when the card has dpa data. The same vector drawable is
            // passed for both of the last two arguments.
            if (icon != null && dpa != null) {
                ImageUtil.loadWithRadius(dpa.icon, icon, widgetView.context.resources.getDimensionPixelSize(R.dimen.dp_18), R.drawable.vector_drawable_dynamic_default, R.drawable.vector_drawable_dynamic_default)
            }
        }
        MethodRecorder.o(3995)
        // This runs whenever the list was non-empty, even if every slot was skipped.
        ZenteNexViewModel.setDataSource("ads")
        MethodRecorder.o(3998)
    }

    /**
     * Returns null unless the operation has a non-empty cardInfos whose first entry is non-null.
     * For a stack module, it returns the card of the first entry whose extendData.cardType equals
     * the tag, or null if none matches. Otherwise it returns the first entry's card without
     * checking its type.
     */
    private fun getOperationCard(tag: String): Card? {
        MethodRecorder.i(3997)
        val operation = getOperation(tag)
        if (operation != null && operation.cardInfos != null && !operation.cardInfos.isEmpty() && operation.cardInfos[0] != null) {
            if (operation.isStackModuleType) {
                // 堆叠卡片中查找对应类型的卡片
                for (info in operation.cardInfos) {
                    if (info.extendData != null && TextUtils.equals(info.extendData.cardType, tag)) {
                        val card = info.card
                        MethodRecorder.o(3997)
                        return card
                    }
                }
                MethodRecorder.o(3997)
                return null
            }
            val card = operation.cardInfos[0].card
            MethodRecorder.o(3997)
            return card
        }
        Logger2.debug("ZenteNexUtils", "getOperationCard null: $operation")
        MethodRecorder.o(3997)
        return null
    }

    /**
     * Looks up the operation for a non-empty tag through the assistant view's operationManager. It
     * returns null when the tag is empty or when the view or its manager is missing.
     */
    private fun getOperation(tag: String): Operation? {
        MethodRecorder.i(3996)
        if (TextUtils.isEmpty(tag)) {
            Logger2.debug("ZenteNexUtils", "not operation widget.")
            MethodRecorder.o(3996)
            return null
        }
        val assistantView = AssistHolderController.getInstance().getAssistantView()
        if (assistantView != null && assistantView.operationManager != null) {
            val operation = assistantView.operationManager.findOperation(tag)
            MethodRecorder.o(3996)
            return operation
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "ZenteNexUtils",
                "view or manager is null: " + (if (assistantView == null) "[view null]" else assistantView.operationManager)
            )
        }
        MethodRecorder.o(3996)
        return null
    }
}
