/*
 * Hooks e-commerce widget views by matching an app widget's provider against three known provider
 * classes, building per-slot view ID arrays for a 4- or 6-slot layout, and registering a
 * ZenteNexHook with ZenteNexViewModel. Control runs from hookZenteNexView through matchesProvider
 * for each candidate in turn, then createViewIds, then registerAdCallback. Separately,
 * reflectSetClickListener reads a view's current click listener through reflection and replaces it
 * with an ItemClickHandler that is handed the old listener.
 */
@file:JvmName("ZenteNexUtils")

package app.ecommerce

import android.view.View
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.ReflectUtil
import com.mi.globalminusscreen.R
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ItemClickHandler
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.service.zentenex.DiffSizeIconEcommerceWidgetDpaProvider4x2
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel
import com.mi.globalminusscreen.service.zentenex.EcommerceWidgetDpaProvider
import com.mi.globalminusscreen.service.zentenex.SameIconEcommerceWidgetDpaProvider4x4
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import java.lang.reflect.Field
import java.util.Locale

private const val TAG = "ZenteNexUtils"

/**
 * Six null entries, one per slot of the largest layout that createViewIds supports.
 */
val emptySlots: ArrayList<MediationAdItem?> = arrayListOf(null, null, null, null, null, null)

/**
 * Returns six parallel arrays in which index i of every array refers to the same slot. The 6-slot
 * set repeats the 4-slot set's entries in its first four positions and adds two more, so slots 1
 * to 4 keep the same IDs in both layouts.
 */
fun createViewIds(count: Int): ViewIdSet {
    return when (count) {
        4 -> ViewIdSet(
            intArrayOf(
                R.id.dpa_icon_1,
                R.id.dpa_icon_2,
                R.id.dpa_icon_3,
                R.id.dpa_icon_4
            ),
            intArrayOf(
                2131429425,
                2131429427,
                2131429429,
                2131429426
            ),
            intArrayOf(
                R.id.dpa_main_title_1,
                R.id.dpa_main_title_2,
                R.id.dpa_main_title_3,
                R.id.dpa_main_title_4
            ),
            intArrayOf(
                R.id.dpa_both_title_1,
                R.id.dpa_both_title_2,
                R.id.dpa_both_title_3,
                R.id.dpa_both_title_4
            ),
            intArrayOf(
                R.id.dpa_subtitle_1,
                R.id.dpa_subtitle_2,
                R.id.dpa_subtitle_3,
                R.id.dpa_subtitle_4
            ),
            intArrayOf(
                R.id.dpa_both_subtitle_1,
                R.id.dpa_both_subtitle_2,
                R.id.dpa_both_subtitle_3,
                R.id.dpa_both_subtitle_4
            ),
        )

        // The numbers in the second array are not in ascending order, so moving one entry would
        // pair it with a different slot in the other arrays.
        6 -> ViewIdSet(
            intArrayOf(
                R.id.dpa_icon_1,
                R.id.dpa_icon_2,
                R.id.dpa_icon_3,
                R.id.dpa_icon_4,
                R.id.dpa_icon_5,
                R.id.dpa_icon_6
            ),
            intArrayOf(
                2131429425,
                2131429427,
                2131429429,
                2131429426,
                2131429424,
                2131429428
            ),
            intArrayOf(
                R.id.dpa_main_title_1,
                R.id.dpa_main_title_2,
                R.id.dpa_main_title_3,
                R.id.dpa_main_title_4,
                R.id.dpa_main_title_5,
                R.id.dpa_main_title_6
            ),
            intArrayOf(
                R.id.dpa_both_title_1,
                R.id.dpa_both_title_2,
                R.id.dpa_both_title_3,
                R.id.dpa_both_title_4,
                R.id.dpa_both_title_5,
                R.id.dpa_both_title_6
            ),
            intArrayOf(
                R.id.dpa_subtitle_1,
                R.id.dpa_subtitle_2,
                R.id.dpa_subtitle_3,
                R.id.dpa_subtitle_4,
                R.id.dpa_subtitle_5,
                R.id.dpa_subtitle_6
            ),
            intArrayOf(
                R.id.dpa_both_subtitle_1,
                R.id.dpa_both_subtitle_2,
                R.id.dpa_both_subtitle_3,
                R.id.dpa_both_subtitle_4,
                R.id.dpa_both_subtitle_5,
                R.id.dpa_both_subtitle_6
            ),
        )

        else -> {
            // Any other count, including 0 or 5, throws; hookZenteNexView in this file only ever
            // passes 4 or 6.
            throw IllegalArgumentException("Unsupported count: $count, only 4 or 6 are supported")
        }
    }
}

/**
 * Returns without doing anything when itemInfo is null or not an AppWidgetItemInfo.
 */
fun hookZenteNexView(view: View, itemInfo: ItemInfo?) {
    if (itemInfo !is AppWidgetItemInfo) return
    if (LogUtils.isDebug()) {
        LogUtils.d(TAG, "hookZenteNexView: itemInfo -> " + itemInfo.title)
    }
    // The !! throws when the widget has no provider, and nothing in this function catches that.
    val providerClassName = itemInfo.provider!!.className
    // A null uniqueCode is passed on as an empty string, which makes every matchesProvider check
    // below return false, so nothing gets registered.
    val uniqueCode = itemInfo.implUniqueCode


    if (LogUtils.isDebug()) {
        LogUtils.d(TAG, "hookZenteNexView: providerClassName -> $providerClassName")
    }
    // Branches are tried in order and the first match wins. The base and 4x2 providers both get a
    // 4-slot hook and the 4x4 provider gets a 6-slot hook. Each hook gets its own new empty
    // ArrayList, and no match yields null.
    val ecommerceProvider: ZenteNexHook? =
        when {
            matchesProvider(
                providerClassName,
                uniqueCode ?: "",
                EcommerceWidgetDpaProvider::class.java.name.lowercase(Locale.getDefault())
            ) -> {
                val viewIds = createViewIds(4)
                ZenteNexHook(
                    view,
                    4,
                    viewIds.rlIds,
                    viewIds.imgIds,
                    viewIds.titleSingleIds,
                    viewIds.subtitleWithTitleIds,
                    viewIds.titleMultiIds,
                    viewIds.subtitleAloneIds,
                    ArrayList(),
                    itemInfo
                )
            }

            matchesProvider(
                providerClassName,
                uniqueCode ?: "",
                DiffSizeIconEcommerceWidgetDpaProvider4x2::class.java.name.lowercase(Locale.getDefault())
            ) -> {
                val viewIds = createViewIds(4)
                ZenteNexHook(
                    view,
                    4,
                    viewIds.rlIds,
                    viewIds.imgIds,
                    viewIds.titleSingleIds,
                    viewIds.subtitleWithTitleIds,
                    viewIds.titleMultiIds,
                    viewIds.subtitleAloneIds,
                    ArrayList(),
                    itemInfo
                )
            }

            matchesProvider(
                providerClassName,
                uniqueCode ?: "",
                SameIconEcommerceWidgetDpaProvider4x4::class.java.name.lowercase(Locale.getDefault())
            ) -> {
                val viewIds = createViewIds(6)
                ZenteNexHook(
                    view,
                    6,
                    viewIds.rlIds,
                    viewIds.imgIds,
                    viewIds.titleSingleIds,
                    viewIds.subtitleWithTitleIds,
                    viewIds.titleMultiIds,
                    viewIds.subtitleAloneIds,
                    ArrayList(),
                    itemInfo
                )
            }

            else -> {
                null
            }
        }
    // Only a widget that matched one of the three providers is registered.
    if (ecommerceProvider != null) {
        LogUtils.d(TAG, "hookZenteNexView: get ecommerceProvider")
        ZenteNexViewModel.registerAdCallback(ecommerceProvider)
    }
}

/**
 * Returns false when either className or uniqueCode is empty, even if the other would match.
 * Otherwise either one equal to providerName, ignoring case, is enough: className "a.B",
 * uniqueCode "x" and providerName "a.b" give true.
 */
fun matchesProvider(
    className: String,
    uniqueCode: String,
    providerName: String
): Boolean {
    if (className.isEmpty() || uniqueCode.isEmpty()) return false
    val target = providerName.lowercase(Locale.getDefault())
    return className.equals(target, ignoreCase = true) ||
            uniqueCode.equals(target, ignoreCase = true)
}

/**
 * Returns at once for a null view. The new handler receives index, pageId, adsData, action and the
 * listener that was on the view before.
 */
fun reflectSetClickListener(
    view: View?,
    index: Int,
    pageId: String?,
    adsData: String?,
    action: String?
) {
    if (view == null) return
    // Any Throwable is caught, including a missing field or a null listener failing the non-null
    // cast. In that case the view keeps its old listener, and the error is only logged in debug
    // builds.
    try {
        LogUtils.d(TAG, "reflectAndSetNewViewClickListener: view -> ${view.javaClass.name} -- $adsData")
        val viewClazz = Class.forName("android.view.View")
        // Read the click listener already set on the view so the new one can wrap it
        val listenerInfoField: Field = viewClazz.getDeclaredField("mListenerInfo")
        // Calling get() on a non-public field throws IllegalAccessException unless accessibility
        // is enabled first.
        listenerInfoField.isAccessible = true
        val listenerInfo = listenerInfoField.get(view)

        val listener = ReflectUtil.getFieldValue(listenerInfo, "mOnClickListener") as View.OnClickListener

        // The old listener has to be read before this call, because setting the new one replaces
        // it on the view.
        view.setOnClickListener(
            ItemClickHandler(index, pageId, adsData, action, listener)
        )
    } catch (e: Throwable) {
        if (LogUtils.isDebug()) {
            LogUtils.d(
                TAG,
                "ReflectAndSetNewViewClickListener is error, message : " + e.message
            )
        }
    }
}
