/*
 * Handles clicks from many search, zero-page, picker and MaMl editor views through one
 * View.OnClickListener, with the branch chosen by the type code fixed at construction. Each branch
 * casts holder and parent to the types it expects. It then opens a page or link, swaps list data
 * or a selection, changes a setting, or hands a value to a callback. Several branches start
 * CommercialWebViewActivity through the ActivityHost taken from view.context with request code
 * 200, and some report the click afterwards. The larger branches are passed to file-level
 * schedule_ functions, which get the clicked view plus the already cast holder and parent.
 */
package app.search.ui

import app.util4.Logger2
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.camera.core.impl.utils.executor.reportLocalRagResultClick
import androidx.camera.core.impl.utils.executor.lastUpdateTime
import androidx.camera.core.impl.utils.CommonUtils.Companion.reportTabClick
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder
import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Banner
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BannerData
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Game
import com.mi.selletec.ui.globalsearch.zeroPage.bean.SportsLiveMatch
import com.mi.selletec.ui.globalsearch.zeroPage.game.FlowChipGroup
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.news.GameListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.news.BannerViewHolder
import com.mi.globalminusscreen.devmode.DevDialogClickListener
import com.mi.globalminusscreen.devmode.IndexClickListener
import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.globalminusscreen.picker.business.detail.PickerGadgetDetailActivity
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterGadgetDetailActivity
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.EditTextConfig
import com.miui.ixnefen.block.core.MethodRecorder
import app.talraren.AppInfo2
import app.finder.bean.SearchResultEntity
import app.common3.CommonUtils
import app.search3.PermissionCardBean
import app.search2.AppSearchAdapter
import app.sticker.ui.StickerGroupAdapter
import app.event.EventTrackHelper
import app.search.config.InstallationIdUtil
import finder.config.SearchConfig
import text.tokens.Token
import app.banner.BannerAdapter
import kotlin.jvm.internal.Ref
import miuix.miuixbasewidget.widget.FilterSortView2

/**
 * One listener class serves many views. The type picks the branch and fixes what holder and parent
 * must be. A mismatched pair fails with ClassCastException on click, and an unlisted type does
 * nothing.
 */
class ViewClickListener(
    @JvmField val type: Int,
    @JvmField val holder: Any?,
    @JvmField val parent: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {

        when (type) {
            0 -> {
                MethodRecorder.i(7556)
                val activity = MainWidgetCenterGadgetDetailActivity::class.java

                val streamTemplate = holder as PickerStreamTemplate
                val templateType = streamTemplate.templateType
                // Only the first gadget item's categoryId is read, and it falls back to 0 when
                // gadgetItems is null or empty or that item has no category.
                val categoryId = streamTemplate.gadgetItems?.getOrNull(0)?.categoryId?:0

                // The detail page is started with the list row's itemView context, not the clicked
                // view's context.
                val pickerListViewHolder = parent as PickerListAdapter.PickerListViewHolder
                val context = pickerListViewHolder.itemView.context
                val title = streamTemplate.title?:""
                PickerGadgetDetailActivity.startPickerDetailForGadget(context,activity, title, templateType, categoryId, 6, true, 16)
                MethodRecorder.o(7556)
            }

            4->{
                val context = holder as Context
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.let {
                    // If the clipboard service is null the let block is skipped, so nothing is
                    // copied, shown or reported.
                    val clip = ClipData.newPlainText(
                        "label", (parent as AiRagViewholder).contentText.text.toString()
                    )
                    it.setPrimaryClip(clip)

                    Toast.makeText(
                        context.applicationContext,
                        context.resources
                            .getText(R.string.search_card_ai_copy_tips),
                        Toast.LENGTH_SHORT
                    ).show()

                    // The report is sent only after the clip has been set and the toast shown.
                    reportLocalRagResultClick("4")
                }
            }
            5->{
                val viewHolder = holder as AiRagViewholder
                val adapter = viewHolder.sourceAdapter
                val fullScreenData = parent as ArrayList<Any?>
                val arrow = viewHolder.sourcesArrow
                // Works as a toggle. If the adapter shows exactly one source, it switches to the
                // full list and the arrow points up; otherwise it falls back to the first entry.
                // When adapter is null the size check is null, so the else branch runs and only
                // the arrow image changes.
                if (adapter?.data?.size == 1) {
                    adapter?.setNewData(fullScreenData)
                    arrow.setImageResource(R.drawable.selletec_ui_ai_rag_sources_arrow_up)
                } else {
                    // subList(0, 1) needs fullScreenData to hold at least one element, or it
                    // throws IndexOutOfBoundsException. toMutableList gives the adapter its own
                    // list instead of a view into fullScreenData.
                    val singleItemList = fullScreenData.subList(0, 1)
                    adapter?.setNewData(singleItemList.toMutableList())
                    arrow.setImageResource(R.drawable.selletec_ui_ai_rag_sources_arrow)
                }
            }

            6->{
                val card6 = holder as PermissionCardBean
                val card6pos = parent as IPermissionHandleListener
               // Each handled contactType turns off its matching request preference and then
               // reports a fixed code with true to the listener. Any other contactType leaves the
               // setting and the listener untouched.
               when (card6.contactType) {
                    0->{
                        SearchConfig.setPrefEnabled("pref_can_request_contacts_permission",false)
                        card6pos.onPermissionHandled(12,true)
                    }
                   1->{
                       SearchConfig.setPrefEnabled("pref_can_request_sms_permission",false)
                       card6pos.onPermissionHandled(31,true)
                   }
                    3->{
                        SearchConfig.setPrefEnabled("pref_can_request_storage_permission",false)
                        card6pos.onPermissionHandled(8,true)
                    }
                   else -> {}
               }
            }

            //新闻ITEM点击-7
            7 -> {
                val viewHolder = holder as BannerViewHolder
                androidx.camera.core.c_2.L(2, viewHolder.channelId)
                // Only the "purun_live" channel also records a sport click, using an empty title
                // when currentTitle is null.
                if (viewHolder.channelId == "purun_live"){
                    com.bumptech.glide.trackSportClick(viewHolder.currentTitle?: "")
                }

                val banner = parent as BannerData
                val deeplink = banner.landingUrl
                // A null or empty landingUrl ends the click here, after the reports above have
                // been sent.
                if (deeplink?.isNotEmpty() == true) {
                    // HTTP links open in the in-app web view with request code 200. view.context
                    // must implement ActivityHost or the cast throws.
                    if (ZeroPageReporter.isHttpUrl(deeplink)) {
                        val intent = Intent(view.context, CommercialWebViewActivity::class.java)
                        intent.putExtra("extra_url", deeplink)
                        // extra_ui_mode is the inverse of isDarkMode, so it is true in light mode;
                        // branches 8 and 27 pass it the same way.
                        intent.putExtra(
                            "extra_ui_mode",
                            !SystemUiUtils.isDarkMode(view.context)
                        )
                        val context: ActivityHost = view.context as ActivityHost
                        context.startActivityForResult(intent, 200)
                    } else {
                        // Any link that is not HTTP is opened with ACTION_VIEW in a new task. If
                        // no app can handle it, ActivityNotFoundException is caught and the click
                        // has no visible effect.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(deeplink)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            view.context.startActivity(intent)
                        } catch (_: ActivityNotFoundException) {
                        }
                    }
                }
            }

            //体育Game - 8
            8 -> {
                val game = holder as Game
                val url = game.url
                // An empty URL returns before the page opens and before reportTabClick is called.
                if (url.isNullOrEmpty()) return

                val intent = Intent(view.context, CommercialWebViewActivity::class.java)
                // The title is match and sport joined directly, with no space or separator between
                // them.
                intent.putExtra("extra_title", game.match + game.sport)
                intent.putExtra("extra_url", url)
                intent.putExtra(
                    "extra_ui_mode",
                    !SystemUiUtils.isDarkMode(view.context)
                )

                val context: ActivityHost = view.context as ActivityHost
                context.startActivityForResult(intent, 200)

                val listener = parent as GameListAdapter
                // The adapter's statusFilter, as a string, is reported as the code. A null
                // selectedPosition is reported as -1.
                val code = listener.statusFilter.toString()
                val viewMode = listener.selectedPosition ?: -1
                reportTabClick(viewMode, code)
            }
            //maml9 - Date
            9 -> {
                MethodRecorder.i(5863)
                val items = arrayOfNulls<String>(4)
                val editContext = holder as MamlEditContext
                MethodRecorder.i(5844)
                val context = editContext.context
                val resources = context.resources
                items[0] = resources.getString(R.string.maml_date_repeat_once)
                items[1] = resources.getString(R.string.maml_date_repeat_daily)
                items[2] = resources.getString(R.string.maml_date_repeat_weekly)
                items[3] = resources.getString(R.string.maml_date_repeat_monthly)
                // Repeat value stored for each dialog item, in item order
                val repeatValues = arrayOf(0, 3, 2, 1)
                val config = parent as DateSetConfig
                val saveConfig = editContext.viewModel.getDateSetConfigByKey(config.name)
                val savedRepeat = saveConfig?.repeatValue
                // A value saved in the view model takes precedence over config.repeat. A value
                // missing from repeatValues gives -1, and that -1 is passed on as the checked
                // index.
                val checkedIndex = repeatValues.indexOf(savedRepeat ?: config.repeat)
                // The same IntRef goes to both dialog listeners below, so they share one mutable
                // index that starts at checkedIndex.
                val selectedIndex = Ref.IntRef()
                selectedIndex.element = checkedIndex
                val builder = miuix.appcompat.app.k_2(context)
                builder.v(R.string.maml_date_repeat_title)
                builder.u(items, checkedIndex, IndexClickListener(selectedIndex, 1))
                builder.r(android.R.string.ok, DevDialogClickListener(selectedIndex, editContext, config, repeatValues))
                builder.l(android.R.string.cancel, null)
                builder.a().show()
                MethodRecorder.o(5844)
                MethodRecorder.o(5863)
            }
            //maml10 - EditText
            10 -> {
                MethodRecorder.i(5854)
                val ets = holder as EditText
                var text = ets.text?.toString()
                var editTextConfig = parent as EditTextConfig
                // Steps to the next entry in valueList. For example, with [a, b, c], text b gives
                // index 2 and becomes c, while text c gives 3, which wraps to 0 and becomes a.
                // Text that is not in the list, including null, gives -1 + 1 = 0 and becomes the
                // first entry. valueList must not be empty, since index 0 is then read from it.
                val index = editTextConfig.valueList.indexOf(text) + 1
                text = editTextConfig.valueList[if (index >= editTextConfig.valueList.size) {
                    0
                } else {
                    index
                }]
                ets.setText(text)
                MethodRecorder.o(5854)
            }
            11 -> {
                MethodRecorder.i(3670)
                // A null or empty string is ignored; otherwise it is launched as a URI with the
                // parent view's context.
                val s = holder as String?
                if (!TextUtils.isEmpty(s)) {
                    AppUtils.launchUri((parent as View).context, s)
                }
                MethodRecorder.o(3670)
            }
            //本地ai搜索 文件结果点击 - 15
            15 -> {
                // holder must be a SearchResultEntity and parent the AppSearchAdapter that lists
                // it, because the adapter supplies both the context and the reported position.
                schedule_15(
                    holder as SearchResultEntity, view, parent as AppSearchAdapter
                )
            }

            16 -> {
                schedule_16(
                    holder as String, view, parent as StickerGroupAdapter
                )
            }
            //Google广
            17 -> {
                schedule_17(holder as IconAd, view, parent as IconAdView)
            }
            18 -> {
                schedule_18(holder as FlowChipGroup, view, parent as View)
            }
            19 -> {
                schedule_19(holder as CategoryItem, view, parent as SubChannelTabView)
            }
            //icon广告 - 21
            21 -> {
                schedule_21(
                    holder as AppRecommendIconNativeScrollCardView, view, parent as PelreDexInfo.DataBean.DocsBean
                )
            }
            //列表广告 - 22
            22 -> {
                schedule_22(
                    holder as AppRecommendNativeCardView, view, parent as PelreDexInfo.DataBean.DocsBean
                )
            }
            //体育 赛事 - 23
            23 -> {

                // The match URL, which may be null, is handed unchanged to the callback held in
                // holder.
                val sportsLiveMatch = parent as SportsLiveMatch
                val url = sportsLiveMatch.url
                (holder as (String?) -> Unit).invoke(url)
            }

            24->{
                FilterSortView2.TabView.a(holder as FilterSortView2.TabView, parent as View.OnClickListener, view)
            }

            25 -> {
                MethodRecorder.i(5217)
                // Ignore clicks that come within one second of the last handled one
                if (SystemClock.uptimeMillis() - lastUpdateTime >= 1000) {
                    // The timestamp is kept in the file-level lastUpdateTime rather than in this
                    // instance, so the one-second window is not per view. It is stamped before the
                    // callback runs.
                    lastUpdateTime = SystemClock.uptimeMillis()
                    // The id comes from the parent view, not the clicked one, so the callback gets
                    // parent's id.
                    val clipId = (parent as View).id
                    val clipCallback = holder as (Int) -> Unit
                    clipCallback.invoke(clipId)
                }
                MethodRecorder.o(5217)
            }

            //banner - 27
            27 -> {
                val banner = holder as Banner
                val landingUrl = banner.url
                // An empty URL returns before the page opens and before reportTabClick is called.
                if (landingUrl.isNullOrEmpty()) return

                val intent = Intent(view.context, CommercialWebViewActivity::class.java)
                intent.putExtra("extra_url", landingUrl)
                intent.putExtra(
                    "extra_ui_mode",
                    !SystemUiUtils.isDarkMode(view.context)
                )

                val context: ActivityHost = view.context as ActivityHost
                context.startActivityForResult(intent, 200)

                val listener = parent as BannerAdapter
                // Reporting mirrors branch 8, except that the code is the adapter's searchQuery as
                // a string; a null selectedPosition still becomes -1.
                val code = listener.searchQuery.toString()
                val viewMode = listener.selectedPosition ?: -1
                reportTabClick(viewMode, code)
            }
        }
    }
}

/**
 * Opens the ad's transparency URL, read from its response extras, in a new task with the ad view's
 * context. The link is logged after the activity starts. Any exception on the way, such as no
 * activity to handle the link, is caught and logged, and nothing opens.
 */
private fun schedule_17(
    holder: IconAd,
    view: View,
    parent: IconAdView
) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        val transparencyUrl = holder.responseInfo.responseExtras.getString("ad_transparency_url")
        intent.data = Uri.parse(transparencyUrl)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        parent.context.startActivity(intent)
        Logger2.d("MediationQuery", "transparency url: $transparencyUrl")
    } catch (e: Exception) {
        Logger2.e("MediationQuery", "get transparency url error: ", e)
    }
}


/**
 * Passes false to setChildChecked when parent's id equals the group's checkedId, and true
 * otherwise, so tapping the checked chip again unchecks it.
 */
private fun schedule_18(
    holder: FlowChipGroup,
    view: View,
    parent: View
) {
    if (parent.id == holder.checkedId) {
        holder.setChildChecked(parent, false)
    } else {
        holder.setChildChecked(parent, true)
    }
}

/**
 * Tapping the category that is already selected does nothing. A different category is applied
 * first and then passed to the listener, if one is set. When selectedCategory is null, its id is
 * null, so any item with a non-null id is selected.
 */
private fun schedule_19(
    holder: CategoryItem,
    view: View,
    parent: SubChannelTabView
) {
    if (holder.id != parent.selectedCategory?.id) {
        parent.applySelection(holder)
        parent.onCategorySelectedListener?.invoke(holder)
    }
}

/**
 * Opens the document's URL with the card's context, then logs an event whose name ends with the
 * document title. For example, the title "Chess" gives "ad_game_add_Chess".
 */
private fun schedule_21(
    holder: AppRecommendIconNativeScrollCardView,
    view: View,
    parent: PelreDexInfo.DataBean.DocsBean
) {
    val url = parent.url
    AppUtils.openUrl(holder.context, url)
    TrackReporter.trackEventAsyncByName("ad_game_add_${parent.title}")
}

/**
 * Same steps as schedule_21, but for the list-style card. The event name is built the same way
 * from the document title.
 */
private fun schedule_22(
    holder: AppRecommendNativeCardView,
    view: View,
    parent: PelreDexInfo.DataBean.DocsBean
) {
    val url = parent.url
    AppUtils.openUrl(holder.context, url)
    TrackReporter.trackEventAsyncByName("ad_game_add_${parent.title}")
}

/**
 * The link opens only when it is non-empty and the adapter has a context. The banner event is
 * posted on every call, whether or not anything opened.
 */
private fun schedule_16(
    holder: String,
    view: View,
    parent: StickerGroupAdapter
) {
    MethodRecorder.i(3866)
    holder.takeIf { it.length > 0 }?.let {
        parent.context?.let { context ->
            AppUtils.openLink(context, it)
        }
    }

    EventTrackHelper.postEventWithParam("banner", "content")
    MethodRecorder.o(3866)
}

/**
 * Builds an intent for a local search result from its item type, starts it, and reports the click.
 * The type and the data URI are read only when holder is an AppInfo2. Otherwise fileType is null,
 * so the else branch runs and uses holder.action.
 */
private fun schedule_15(
    holder: SearchResultEntity,
    view: View,
    parent: AppSearchAdapter
) {
    val fileType = (holder as? AppInfo2)?.itemType
    val filePath = (holder as? AppInfo2)?.dataUri
    val intent = Intent()
    val fileTypeStr: String
    when (fileType) {
        16 -> {
            intent.action = Intent.ACTION_VIEW
            fileTypeStr = "audio"
        }
        4 -> {
            intent.action = Intent.ACTION_VIEW
            var mmsState = ZeroPageReporter.cachedStatus
            // -1 marks the messaging app state as not yet looked up. The result is cached in
            // ZeroPageReporter.cachedStatus, so later clicks skip the lookup.
            if (mmsState == -1) {
                mmsState = ZeroPageReporter.isAppInstalled("com.android.mms")
            }
            ZeroPageReporter.cachedStatus = mmsState
            // State 1 opens the message's own data URI with ACTION_VIEW. Any other state sends an
            // "sms:" link with the message's address to the named messaging package.
            if (mmsState == 1) {
                //走原生
                intent.data = if (filePath != null) Uri.parse(filePath) else null
            } else {
                //google messages
                intent.data = Uri.parse("sms:")
                // fileType can be 4 only when holder is an AppInfo2, because it is null otherwise,
                // so this cast matches whenever this line runs.
                intent.putExtra("address", (holder as AppInfo2).address)
                intent.setPackage("com.google.android.apps.messaging")
            }
            fileTypeStr = "msg"
        }
        2 -> {
            intent.action = Intent.ACTION_VIEW
            intent.setPackage(holder.packageName)
            intent.putExtra("intent_extra_data_key", holder.query)
            fileTypeStr = "notes"
        }
        1 -> {
            intent.action = holder.action
            fileTypeStr = "pic"
        }
        else -> {
            intent.action = holder.action
            fileTypeStr = "file"
        }
    }
    // setFlags replaces the intent's flags, so NEW_TASK is the only flag set at launch.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // Type 4 has already chosen its data above. Every other type uses filePath here, or no data
    // when filePath is null.
    if(fileType != 4){
        intent.data = if(filePath != null) Uri.parse(filePath) else null
    }

    CommonUtils.startActivitySafely(parent.context, intent)
    //上报
    val token = Token("local_rag_refer_click")
    // The id is the result's position in the adapter. The score is an empty string for results
    // that are not AppInfo2 or that have no score.
    token.y("id", parent.getItemPosition(holder).toString())
    token.y("score", (holder as? AppInfo2)?.score ?: "")
    // chunk_type is the label picked per type in the when above, such as "msg" for type 4 or
    // "file" for unlisted types.
    token.y("chunk_type", fileTypeStr)
    token.y("search_session_id", InstallationIdUtil.getCachedHashedId(false))

    app.tracking.TrackingEvent.w(token, 3)
}
