/*
 * Supplies the rows of a home-screen collection widget in one of two modes: mode 0 shows novels
 * from NovelCache, and mode 1 shows booking items from BookingManager. The init block sets up
 * mFavList and the two Int fields differently per mode, and every other method branches on mMode
 * the same way. The host calls onCreate, then onDataSetChanged, which refreshes the backing list
 * and pushes a partial update of the widget frame. The host then calls getCount and getViewAt to
 * build at most 4 novel rows or 2 booking rows, each with a fill-in intent that carries the item
 * details and its position. onDestroy sets the widget id field to -1, so later partial updates are
 * skipped.
 */
package app.widget.service

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.booking.BookingManager
import app.util4.TaskExecutor
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.service.novel.bean.NovelsBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedList

/**
 * List items of the novel widget (mode 0) and of the booking widget (mode 1).
 */
class WidgetRemoteViewsFactory constructor(
    private val mContext: PAApplication,
    intent: Intent,
    private val mMode: Int
) : RemoteViewsService.RemoteViewsFactory {
    // novel mode: ArrayList of NovelsBean; booking mode: lazily created LinkedList of BookingItem
    private val mFavList: Any
    // novel mode: image dimension; booking mode: app widget id
    private var mWidgetId = 0
    // novel mode: app widget id; booking mode: image dimension
    private var mWidgetHeight = 0

    /**
     * Valid only in booking mode. In novel mode mFavList is an ArrayList, so this cast throws
     * ClassCastException. The first call creates the LinkedList, and every later call returns that
     * same instance.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBookingList(): LinkedList<BookingItem> {
        MethodRecorder.i(4893)
        val value = (mFavList as Lazy<LinkedList<BookingItem>>).value
        MethodRecorder.o(4893)
        return value
    }

    /**
     * Asks for the items of this widget id, passing 2 and the 4x2 provider name. A null result
     * becomes empty through orEmpty. An empty result returns early and leaves the previous
     * contents in place, so the rows keep the last data instead of going blank.
     */
    fun loadBookingData() {
        MethodRecorder.i(4903)
        val list = BookingManager.getWidgetItems(
            mWidgetId,
            2,
            "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2"
        ).orEmpty()
        if (list.isEmpty()) {
            MethodRecorder.o(4903)
            return
        }
        // The list is cleared and refilled in place, so the Lazy keeps holding one LinkedList
        // instance.
        getBookingList().clear()
        getBookingList().addAll(list)
        MethodRecorder.o(4903)
    }

    /**
     * Novel mode loads nothing here, so its list stays empty until onDataSetChanged. Booking mode
     * loads right away so that the first getCount already sees items.
     */
    override fun onCreate() {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12936)
                MethodRecorder.o(12936)
            }
            else -> {
                MethodRecorder.i(4894)
                Logger2.debug("BookingRemoteViewsService", " onCreate ")
                loadBookingData()
                MethodRecorder.o(4894)
            }
        }
    }

    /**
     * In both modes, while the privacy flow is still needed the method returns without loading or
     * updating anything, so the list keeps its earlier contents (empty on first use).
     */
    @Suppress("UNCHECKED_CAST")
    override fun onDataSetChanged() {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12937)
                Logger2.debug("Widget-NovelRemoteViewsService", " onDataSetChanged : ")
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.warn("Widget-NovelRemoteViewsService", "need agree privacy.")
                    MethodRecorder.o(12937)
                } else {
                    MethodRecorder.i(12938)
                    // A null result means the cache has nothing, and the log then prints "empty"
                    // instead of a size.
                    val list = NovelCache.getCachedNovels() as ArrayList<NovelsBean>?
                    Logger2.debug(
                        "Widget-NovelRemoteViewsService",
                        "loadNovelInfo from local, size " + (list?.size ?: "empty")
                    )
                    MethodRecorder.o(12938)
                    val novels = mFavList as ArrayList<NovelsBean>
                    // The identity check matters. If the cache returned this same list, clear()
                    // would empty it before addAll copied from it, leaving zero novels. A null or
                    // empty cache leaves the current novels as they are.
                    if (list != null && !list.isEmpty() && list !== novels) {
                        novels.clear()
                        novels.addAll(list)
                    }
                    PAApplication.instance
                    val connected = AppUtils.isNetworkConnected()
                    val remoteViews: RemoteViews
                    // The frame layout depends on the state. When the device is offline and there
                    // are no novels, the no-network layout is used. Otherwise the list layout is
                    // used, with the blank cover VISIBLE (0), the placeholder GONE (8) and its
                    // bitmap cleared.
                    if (!connected && novels.isEmpty()) {
                        Logger2.debug("Widget-NovelRemoteViewsService", " onDataSetChanged : empty")
                        remoteViews = RemoteViews(mContext.packageName, R.layout.pa_nonetwork)
                        remoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.widget_remote_views_factory_art_03f3)
                    } else {
                        Logger2.debug("Widget-NovelRemoteViewsService", " onDataSetChanged : !empty ")
                        remoteViews = RemoteViews(mContext.packageName, R.layout.pa_app_widget_novel)
                        remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, 0)
                        remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, 8)
                        remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
                    }
                    // In novel mode mWidgetHeight holds the app widget id. The > 0 check skips the
                    // update when the intent had no id (default 0) or after onDestroy set it to
                    // -1. partiallyUpdateAppWidget merges these actions into the widget's current
                    // views.
                    if (mWidgetHeight > 0) {
                        Logger2.debug("Widget-NovelRemoteViewsService", "appWidgetId = $mWidgetHeight")
                        AppWidgetManager.getInstance(mContext).partiallyUpdateAppWidget(mWidgetHeight, remoteViews)
                    }
                    MethodRecorder.o(12937)
                }
            }
            else -> {
                MethodRecorder.i(4895)
                Logger2.debug("BookingRemoteViewsService", " onDataSetChanged :  " + TaskExecutor.threadName())
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.warn("BookingRemoteViewsService", "need agree privacy.")
                    MethodRecorder.o(4895)
                } else {
                    // Reloads on every refresh. An empty fetch keeps the old items, so the
                    // no-network layout appears only when the device is offline and nothing was
                    // ever loaded.
                    loadBookingData()
                    val connected = AppUtils.isNetworkConnected()
                    val remoteViews: RemoteViews
                    if (!connected && getBookingList().isEmpty()) {
                        remoteViews = RemoteViews(mContext.packageName, R.layout.pa_nonetwork)
                        remoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.widget_remote_views_factory_art_03ee)
                    } else {
                        remoteViews = RemoteViews(mContext.packageName, R.layout.pa_app_widget_book_4x2)
                        remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, 0)
                        remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, 8)
                        remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
                    }
                    // In booking mode the widget id is held in mWidgetId, so the same > 0 guard
                    // applies to it.
                    if (mWidgetId > 0) {
                        AppWidgetManager.getInstance(mContext).partiallyUpdateAppWidget(mWidgetId, remoteViews)
                    }
                    MethodRecorder.o(4895)
                }
            }
        }
    }

    override fun onDestroy() {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12939)
                Logger2.debug("Widget-NovelRemoteViewsService", " onDestroy ")
                // Setting -1 makes the > 0 guard in onDataSetChanged skip any later partial
                // update.
                mWidgetHeight = -1
                MethodRecorder.o(12939)
            }
            else -> {
                MethodRecorder.i(4896)
                Logger2.debug("BookingRemoteViewsService", " onDestroy ")
                mWidgetId = -1
                MethodRecorder.o(4896)
            }
        }
    }

    /**
     * Caps the number of rows. In novel mode, 7 cached novels give 4 rows and 3 give 3. In booking
     * mode, 5 items give 2, 1 gives 1 and 0 gives 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getCount(): Int {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12940)
                val novels = mFavList as ArrayList<NovelsBean>
                Logger2.debug("Widget-NovelRemoteViewsService", " getCount : " + novels.size)
                val min = Math.min(4, novels.size)
                MethodRecorder.o(12940)
                return min
            }
            else -> {
                MethodRecorder.i(4897)
                val size = getBookingList().size
                Logger2.debug("BookingRemoteViewsService", " getCount : $size")
                val count = if (2 <= size) 2 else size
                MethodRecorder.o(4897)
                return count
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getViewAt(i: Int): RemoteViews {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12941)
                val remoteViews = RemoteViews(mContext.packageName, R.layout.item_novel)
                val novels = mFavList as ArrayList<NovelsBean>
                // An index at or beyond the list size returns the empty item layout and logs a
                // warning instead of throwing.
                if (i < novels.size) {
                    val bean = novels[i]
                    Logger2.debug("Widget-NovelRemoteViewsService", " getViewAt title = " + bean.title)
                    // The last argument is mWidgetId, which in novel mode holds the padding
                    // dimension set in init rather than a widget id.
                    app.util.ImageUtil.displayWidgetUrlImage(
                        bean.image_url,
                        mContext,
                        R.id.novel_cover,
                        remoteViews,
                        mContext.resources.getDimensionPixelOffset(R.dimen.mint_game_item_image_dp_66),
                        mContext.resources.getDimensionPixelOffset(R.dimen.novel_item_image_dp_85),
                        mWidgetId
                    )
                    val localIntent = Intent()
                    // The widget id sent with the click is mWidgetHeight, because that field holds
                    // the id in novel mode. The position is sent as a String.
                    localIntent.putExtra("appWidgetId", mWidgetHeight)
                    localIntent.putExtra("NovelTitle", bean.title)
                    localIntent.putExtra("NovelDetailUrl", bean.detail_url)
                    localIntent.putExtra("NovelDeeplinkUrl", bean.deeplink_url)
                    localIntent.putExtra("item_position", i.toString())
                    app.util.AppUtils.setFillInIntentSafely(remoteViews, R.id.novel_item, localIntent, "novel")
                } else {
                    Logger2.warn(
                        "Widget-NovelRemoteViewsService",
                        "position = $i, data size = " + novels.size
                    )
                }
                MethodRecorder.o(12941)
                return remoteViews
            }
            else -> {
                MethodRecorder.i(4898)
                // Unlike novel mode, this branch has no bounds check. It relies on i being below
                // the list size, which the cap in getCount provides as long as the list does not
                // shrink between the two calls.
                val remoteViews = RemoteViews(mContext.packageName, R.layout.item_booking)
                Logger2.debug(
                    "BookingRemoteViewsService",
                    " getViewAt called :  mBookingDataList size is " + getBookingList().size
                )
                val item = getBookingList()[i]
                Logger2.debug("BookingRemoteViewsService", " getViewAt $i")
                // In booking mode the last argument, mWidgetHeight, holds the dp_8 dimension set
                // in init.
                app.util.ImageUtil.displayWidgetUrlImage(
                    item.headImage,
                    PAApplication.instance,
                    R.id.booking_item_image,
                    remoteViews,
                    mContext.resources.getDimensionPixelOffset(R.dimen.dp_150),
                    mContext.resources.getDimensionPixelOffset(R.dimen.dp_88),
                    mWidgetHeight
                )
                remoteViews.setTextViewText(R.id.booking_item_name, item.name)
                val currency = item.currency
                // A null price becomes an empty string. The steps below only rewrite a price that
                // parses as a Float.
                var price = item.price ?: ""
                MethodRecorder.i(4817)
                // show whole-number prices without decimals
                var priceValue: Float? = null
                // A blank price is never parsed. Text that is not a number makes toFloat throw,
                // and the catch swallows it, so priceValue stays null and the original text is
                // shown.
                try {
                    if (price.isNotBlank()) {
                        priceValue = price.toFloat()
                    }
                } catch (e: NumberFormatException) {
                }
                if (priceValue != null) {
                    // A whole number drops its decimals. For example "120.00" parses to 120.0f,
                    // and 120.0f % 1 is 0, so it shows as "120". "99.5" leaves a remainder of 0.5
                    // and is shown unchanged.
                    if (priceValue % 1 == 0.0f) {
                        price = priceValue.toInt().toString()
                    }
                    MethodRecorder.o(4817)
                } else {
                    MethodRecorder.o(4817)
                }
                // The currency and price are joined with a single space, for example "USD 120".
                remoteViews.setTextViewText(R.id.booking_item_price, "$currency $price")
                remoteViews.setTextViewText(R.id.booking_item_city, item.city)
                val localIntent = Intent()
                // In booking mode the widget id comes from mWidgetId. The provider class name is
                // sent as the booking type.
                localIntent.putExtra("appWidgetId", mWidgetId)
                localIntent.putExtra(
                    "booking_type",
                    "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2"
                )
                localIntent.putExtra("booking_hotel_id", item.hotelId)
                localIntent.putExtra("booking_hotel_name", item.name)
                localIntent.putExtra("booking_deeplink", item.deepLinkUrl)
                localIntent.putExtra("item_position", i.toString())
                app.util.AppUtils.setFillInIntentSafely(remoteViews, R.id.booking_item_root, localIntent, "booking")
                MethodRecorder.o(4898)
                return remoteViews
            }
        }
    }

    /**
     * The host shows this view in place of a row until getViewAt returns. Each mode has its own
     * layout and image.
     */
    override fun getLoadingView(): RemoteViews? {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12942)
                Logger2.debug("Widget-NovelRemoteViewsService", " getLoadingView ")
                val remoteViews = RemoteViews(mContext.packageName, R.layout.pa_loading_layout)
                remoteViews.setImageViewResource(R.id.widget_list_loading_image, R.drawable.widget_remote_views_factory_art_05f7)
                MethodRecorder.o(12942)
                return remoteViews
            }
            else -> {
                MethodRecorder.i(4899)
                Logger2.debug("BookingRemoteViewsService", " getLoadingView ")
                val remoteViews = RemoteViews(mContext.packageName, R.layout.pa_booking_loading_layout)
                remoteViews.setImageViewResource(R.id.widget_list_loading_image, R.drawable.widget_remote_views_factory_art_02b3)
                MethodRecorder.o(4899)
                return remoteViews
            }
        }
    }

    /**
     * Every row in a given mode uses one layout, item_novel or item_booking, so one view type is
     * enough.
     */
    override fun getViewTypeCount(): Int {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12943)
                MethodRecorder.o(12943)
                return 1
            }
            else -> {
                MethodRecorder.i(4900)
                MethodRecorder.o(4900)
                return 1
            }
        }
    }

    /**
     * The item id is simply the position, so row 1 gets id 1L in either mode.
     */
    override fun getItemId(i: Int): Long {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12944)
                MethodRecorder.o(12944)
                return i.toLong()
            }
            else -> {
                MethodRecorder.i(4901)
                MethodRecorder.o(4901)
                return i.toLong()
            }
        }
    }

    override fun hasStableIds(): Boolean {
        when (mMode) {
            0 -> {
                MethodRecorder.i(12945)
                MethodRecorder.o(12945)
                return true
            }
            else -> {
                MethodRecorder.i(4902)
                MethodRecorder.o(4902)
                return true
            }
        }
    }

    /**
     * This runs after the field initializers above, so it overwrites their 0 values. mFavList has
     * no initializer, so it must be assigned in every branch here. Mode 1 gets booking setup, and
     * any other value gets novel setup.
     */
    init {
        when (mMode) {
            1 -> {
                mWidgetId = -1
                mFavList = lazy { LinkedList<BookingItem>() }
                Logger2.debug("BookingRemoteViewsService", " BookingRemoteViewsFactory ")
                mWidgetHeight = mContext.resources.getDimensionPixelOffset(R.dimen.dp_8)
                // A missing appWidgetId extra gives 0, which fails the > 0 guard, so no partial
                // updates are sent for this factory.
                mWidgetId = intent.getIntExtra("appWidgetId", 0)
            }
            else -> {
                mFavList = ArrayList<NovelsBean>()
                mWidgetHeight = -1
                Logger2.debug("Widget-NovelRemoteViewsService", " NovelRemoteViewsFactory ")
                mWidgetId = mContext.resources.getDimensionPixelOffset(R.dimen.widget_padding_dp_6)
                // In novel mode the widget id goes into mWidgetHeight, and mWidgetId takes the
                // padding dimension.
                mWidgetHeight = intent.getIntExtra("appWidgetId", 0)
            }
        }
    }
}
