/*
 * Runs one small job on an untyped payload, with the job chosen by the integer taskId fixed at
 * construction. Each branch of run casts the payload to the type that job needs, so a payload that
 * does not match its id throws ClassCastException. Ids 1 to 5, 10 and 26 act directly on a view,
 * list, future or connection. Every other id treats the payload as a MamlExternalTrackBean and
 * turns its lists into analytics events, with each list gated by the privacy check. Two branches
 * report back by offering a result bundle to a shared queue: id 2 uses
 * TaskQueues.pendingMatchListQueue and the track branch uses BaseEventQueue.pendingEvents.
 */
package app.callbacks

import android.os.Bundle

import com.mi.selletec.ui.globalsearch.view.CleanView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadAndQueryResult
import com.mi.globalminusscreen.maml.expand.external.bean.track.MamlExternalTrackBean
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackEnterWidgetCenter
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailAdd
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailSlide
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerItemClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerSearchClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerSearchShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerWidgetClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerWidgetShow
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.settings.rate.RateForAppBaseView
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.views.CustomerTabLayout
import com.miui.ixnefen.block.core.MethodRecorder

import app.cricket.task.TaskQueues
import app.events.BaseEventQueue
import app.util4.Logger2
import com.mi.globalminusscreen.R

import java.net.HttpURLConnection


/** Runs one of several small tasks on [payload], chosen by [taskId]. */
class TaskRunnable(@JvmField val payload: Any?, @JvmField val taskId: Int) : Runnable {

    /**
     * Holds no state between calls: each call reads only payload and taskId. Any id not listed
     * below falls into the else branch and is handled as a track bean. For example, taskId 6 with
     * a SearchLayout payload fails at that cast rather than doing nothing.
     */
    override fun run() {
        when (taskId) {
            // Hands the cast view to a static helper on CleanView; this branch has no
            // MethodRecorder bracket.
            1 -> CleanView.refreshAndSchedule(payload as CleanView)
            2 -> {
                // Opens a bracket that MethodRecorder.o(5981) closes at the end of the branch. The
                // branch has only that one exit, so the pair stays balanced.
                MethodRecorder.i(5981)
                Logger2.debug("Maml:ExternalQuery", "handlerDaldaRia....")

                // Builds one result entry per bean in the order the beans arrive. An empty list
                // gives an empty array.
                val downloadAndQueryList: ArrayList<MamlExternalDownloadAndQueryResult> = ArrayList()
                // The cast to List<MamlExternalBean> is unchecked, so an element of the wrong type
                // fails only when the loop reaches it.
                for (mamlExternalBean in payload as List<MamlExternalBean>) {
                    // Marks every entry "success" with the bean's productId and nothing else. For
                    // example, beans with productIds A and B yield two entries, A/success and
                    // B/success.
                    downloadAndQueryList.add(MamlExternalDownloadAndQueryResult(mamlExternalBean.productId, "success"))
                }
                // Serializes the whole list to JSON with GsonUtil, wraps the JSON in a result
                // bundle and queues it. This is one bundle per run, not one per bean.
                TaskQueues.pendingMatchListQueue.offer(
                    app.utils.CommonUtils.createResultBundle(GsonUtil.toJson(downloadAndQueryList))
                )

                MethodRecorder.o(5981)
            }
            3 -> {
                // Like branch 2, this branch opens and closes its own bracket around the one call.
                MethodRecorder.i(8311)
                (payload as SearchLayout).performSearch(1)
                MethodRecorder.o(8311)
            }
            4 -> {
                // Resets the rating view in a fixed sequence: it is hidden, its content is
                // detached from the parent, the selection is cleared, the stars are reset and the
                // decline label is restored.
                val rateForAppBaseView = payload as RateForAppBaseView
                // Clears the visible flag before the content view is removed from its parent.
                rateForAppBaseView.visible = false
                // Detaches contentView through the view's parent, so parent must be non-null when
                // this branch runs.
                rateForAppBaseView.parent.removeView(rateForAppBaseView.contentView)
                // Puts the selection back to -1 before resetStars runs.
                rateForAppBaseView.selectedIndex = -1
                rateForAppBaseView.resetStars()
                // Sets the decline button text back to the R.string.rate_no_thanks resource.
                rateForAppBaseView.noThanksButton.setText(R.string.rate_no_thanks)
            }
            // Passes the layout to a static helper on CustomerTabLayout to build its tabs.
            5 -> CustomerTabLayout.buildTabs(payload as CustomerTabLayout)
            // Cancels the Guava future with mayInterruptIfRunning set to true, so a task that is
            // already running may be interrupted as well as not started.
            10 -> (payload as com.google.common.util.concurrent.ListenableFuture<*>).cancel(true)
            // Closes the HttpURLConnection through the standard disconnect call.
            26 -> (payload as HttpURLConnection).disconnect()
            else -> {
                // Opens the track path. The outer bracket 6217 opened below is closed only after
                // all ten lists and the final result bundle.
                val mamlExternalTrackBean: MamlExternalTrackBean = payload as MamlExternalTrackBean
                MethodRecorder.i(6217)
                // Each of the ten lists below is handled in this fixed order and skipped when it
                // is null. Each follows one pattern: optional debug log, bracket open, privacy
                // check, then per-entry validation, building a bundle, adding extras and logging
                // the event, and finally bracket close.
                Logger2.debug("Maml:ExternalTrack", "handlerTrack....")
                // Only the enter-widget-center list writes the last-launch preference and sets a
                // user property before its privacy check. Because the let runs for any non-null
                // list, an empty list still triggers those two writes.
                mamlExternalTrackBean.enterWidgetCenter?.let { list ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalEnterWidgetCenter")
                    }
                    MethodRecorder.i(14283)
                    // The last-launch time and the is_30_launch property are written before the
                    // consent check. They are updated even when PrivacyConsent.needsPrivacyFlow()
                    // suppresses the events.
                    com.bumptech.glide.PrefHelpers.putLong("picker_last_launch_time", AppUtils.currentTime())
                    // Sets is_30_launch to "1" each time this block runs; the value does not
                    // depend on the list's contents.
                    AnalyticsTracker.getInstance().setUserProperty("is_30_launch", "1")
                    MethodRecorder.o(14283)

                    // Bracket 14153 is closed on all three exits of this block: the privacy skip,
                    // the first invalid entry and the normal end of the loop.
                    MethodRecorder.i(14153)
                    // The privacy flow is checked again for each list rather than once per run.
                    // When it reports true, this list produces no events, though the writes above
                    // have already happened.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalEnterWidgetCenter return ")
                        MethodRecorder.o(14153)
                    } else {
                        // Casts each element to the entry type, so an element of another type
                        // throws ClassCastException partway through the list.
                        val it = list.iterator()
                        while (it.hasNext()) {
                            val externalTrackEnterWidgetCenter: MamlExternalTrackEnterWidgetCenter = it.next() as MamlExternalTrackEnterWidgetCenter
                            // The first invalid entry ends this list via return@let. Events
                            // already logged for earlier entries stay logged, and the later
                            // entries are dropped even when they are valid. For example, [valid,
                            // invalid, valid] logs one event.
                            if (!externalTrackEnterWidgetCenter.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalEnterWidgetCenter info is invalid")
                                }
                                MethodRecorder.o(14153)
                                // return@let leaves only this list's block, so processing
                                // continues with pickerShow and the lists after it.
                                return@let
                            }
                            // Builds a new Bundle for each entry, so keys from one event do not
                            // carry into the next.
                            val bundle: Bundle = Bundle()
                            bundle.putString("from_name", externalTrackEnterWidgetCenter.fromName)
                            bundle.putString("enter_source", externalTrackEnterWidgetCenter.enterSource)
                            // Takes the test type from PickerDataManager rather than from the
                            // entry, unlike picker_show below.
                            bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                            // exp_id is the fixed string "none" here; only picker_item_click reads
                            // it from preferences.
                            bundle.putString("exp_id", "none")
                            // The bundle goes through TrackReporter.trackExternalExtras with the
                            // entry's extras before logEvent. Whatever that call places in the
                            // bundle is sent with the event.
                            TrackReporter.trackExternalExtras(
                                bundle,
                                externalTrackEnterWidgetCenter.extras
                            )
                            // Logs one enter_widgetcenter event per valid entry, using the bundle
                            // built above.
                            AnalyticsTracker.getInstance().logEvent(bundle, "enter_widgetcenter")
                        }
                        MethodRecorder.o(14153)
                    }
                }
                mamlExternalTrackBean.pickerShow?.let { list2 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerShow")
                    }
                    // Bracket 14154 follows the same three-exit pattern as 14153; the privacy
                    // check here is independent of the one above.
                    MethodRecorder.i(14154)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerShow return ")
                        MethodRecorder.o(14154)
                    } else {
                        val it2 = list2.iterator()
                        while (it2.hasNext()) {
                            val externalTrackPickerShow: MamlExternalTrackPickerShow = it2.next() as MamlExternalTrackPickerShow
                            if (!externalTrackPickerShow.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerShow info is invalid")
                                }
                                MethodRecorder.o(14154)
                                // An invalid entry stops only the picker_show list; the widget and
                                // detail lists below still run.
                                return@let
                            }

                            // picker_show takes its test type from the entry. The widget and
                            // detail events use PickerDataManager.getPickerGroupId() instead.
                            val bundle2: Bundle = Bundle()
                            bundle2.putString("picker_channel", externalTrackPickerShow.pickerChannel)
                            bundle2.putString(
                                "picker_user_test_type",
                                externalTrackPickerShow.pickerUserTestType
                            )
                            bundle2.putString("exp_id", "none")
                            TrackReporter.trackExternalExtras(
                                bundle2,
                                externalTrackPickerShow.extras
                            )
                            // Sends one picker_show event per valid entry, carrying channel, the
                            // entry's own test type and exp_id "none".
                            AnalyticsTracker.getInstance().logEvent(
                                bundle2,
                                "picker_show"
                            )
                        }
                        MethodRecorder.o(14154)
                    }
                }
                // Widget-show events carry page, widget name and enter source from the entry.
                mamlExternalTrackBean.pickerWidgetShow?.let { list3 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerWidgetShow")
                    }
                    // Bracket 14155 is closed on the privacy skip, on the first invalid entry, and
                    // after the loop.
                    MethodRecorder.i(14155)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerWidgetShow return ")
                        MethodRecorder.o(14155)
                    } else {
                        val it3 = list3.iterator()
                        while (it3.hasNext()) {
                            val externalTrackPickerWidgetShow: MamlExternalTrackPickerWidgetShow = it3.next() as MamlExternalTrackPickerWidgetShow
                            if (!externalTrackPickerWidgetShow.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerWidgetShow info is invalid")
                                }
                                MethodRecorder.o(14155)
                                return@let
                            }

                            val bundle3: Bundle = Bundle()
                            bundle3.putString(
                                "picker_channel",
                                externalTrackPickerWidgetShow.pickerChannel
                            )
                            bundle3.putString(
                                "picker_page",
                                externalTrackPickerWidgetShow.pickerPage
                            )
                            bundle3.putString(
                                "widget_name",
                                externalTrackPickerWidgetShow.widgetName
                            )
                            bundle3.putString(
                                "enter_source",
                                externalTrackPickerWidgetShow.enterSource
                            )
                            bundle3.putString(
                                "picker_user_test_type",
                                PickerDataManager.getPickerGroupId()
                            )
                            // auto_download is always "0" for events built in this block.
                            bundle3.putString("auto_download", "0")
                            bundle3.putString("exp_id", "none")
                            // from_name comes from AnalyticsTracker.eventSource, not from the
                            // entry. enter_widgetcenter, by contrast, uses the entry's fromName.
                            bundle3.putString(
                                "from_name",
                                AnalyticsTracker.eventSource
                            )
                            TrackReporter.trackExternalExtras(
                                bundle3,
                                externalTrackPickerWidgetShow.extras
                            )
                            // Logs one picker_widget_show event for each entry that passes
                            // isValid.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle3,
                                "picker_widget_show"
                            )
                        }
                        MethodRecorder.o(14155)
                    }
                }
                // Widget-click events add click_result from the entry and a fixed show_type of
                // "default" to the widget-show fields.
                mamlExternalTrackBean.pickerWidgetClick?.let { list4 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerWidgetClick")
                    }
                    // Bracket 14156 pairs with the o calls on all three exits of this block.
                    MethodRecorder.i(14156)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerWidgetClick return ")
                        MethodRecorder.o(14156)
                    } else {
                        val it4 = list4.iterator()
                        while (it4.hasNext()) {
                            val externalTrackPickerWidgetClick: MamlExternalTrackPickerWidgetClick = it4.next() as MamlExternalTrackPickerWidgetClick
                            if (!externalTrackPickerWidgetClick.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerWidgetClick info is invalid")
                                }
                                MethodRecorder.o(14156)
                                // Stops the click list at the first invalid entry; later click
                                // entries are not sent.
                                return@let
                            }

                            val bundle4: Bundle = Bundle()
                            bundle4.putString(
                                "picker_channel",
                                externalTrackPickerWidgetClick.pickerChannel
                            )
                            bundle4.putString(
                                "picker_page",
                                externalTrackPickerWidgetClick.pickerPage
                            )
                            bundle4.putString(
                                "widget_name",
                                externalTrackPickerWidgetClick.widgetName
                            )
                            bundle4.putString(
                                "click_result",
                                externalTrackPickerWidgetClick.clickResult
                            )
                            bundle4.putString(
                                "picker_user_test_type",
                                PickerDataManager.getPickerGroupId()
                            )
                            // Like widget-show, auto_download is fixed at "0".
                            bundle4.putString("auto_download", "0")
                            bundle4.putString(
                                "enter_source",
                                externalTrackPickerWidgetClick.enterSource
                            )
                            bundle4.putString("show_type", "default")
                            bundle4.putString("exp_id", "none")
                            // from_name again comes from AnalyticsTracker.eventSource, so every
                            // click event in one run shares the same value.
                            bundle4.putString(
                                "from_name",
                                AnalyticsTracker.eventSource
                            )
                            TrackReporter.trackExternalExtras(
                                bundle4,
                                externalTrackPickerWidgetClick.extras
                            )
                            // Logs one picker_widget_click event for each valid entry, in list
                            // order.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle4,
                                "picker_widget_click"
                            )
                        }
                        MethodRecorder.o(14156)
                    }
                }
                // Detail-show events are the only ones that carry picker_group, which is taken
                // from the entry.
                mamlExternalTrackBean.pickerDetailShow?.let { list5 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerDetailShow")
                    }
                    // Bracket 14157 is closed on the privacy skip, on the first invalid entry, and
                    // after the loop.
                    MethodRecorder.i(14157)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerDetailShow return ")
                        MethodRecorder.o(14157)
                    } else {
                        val it5 = list5.iterator()
                        while (it5.hasNext()) {
                            val externalTrackPickerDetailShow: MamlExternalTrackPickerDetailShow = it5.next() as MamlExternalTrackPickerDetailShow
                            if (!externalTrackPickerDetailShow.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerDetailShow info is invalid")
                                }
                                MethodRecorder.o(14157)
                                // The first invalid detail-show entry ends this list; the lists
                                // that follow still run.
                                return@let
                            }

                            val bundle5: Bundle = Bundle()
                            bundle5.putString(
                                "picker_channel",
                                externalTrackPickerDetailShow.pickerChannel
                            )
                            bundle5.putString(
                                "picker_page",
                                externalTrackPickerDetailShow.pickerPage
                            )
                            bundle5.putString(
                                "widget_name",
                                externalTrackPickerDetailShow.widgetName
                            )
                            bundle5.putString(
                                "picker_group",
                                externalTrackPickerDetailShow.pickerGroup
                            )
                            // The test type comes from PickerDataManager, matching the widget
                            // events.
                            bundle5.putString(
                                "picker_user_test_type",
                                PickerDataManager.getPickerGroupId()
                            )
                            bundle5.putString("exp_id", "none")
                            TrackReporter.trackExternalExtras(
                                bundle5,
                                externalTrackPickerDetailShow.extras
                            )
                            // Logs picker_detail_show with channel, page, widget name, group, test
                            // type and exp_id "none".
                            AnalyticsTracker.getInstance().logEvent(
                                bundle5,
                                "picker_detail_show"
                            )
                        }
                        MethodRecorder.o(14157)
                    }
                }
                // Slide events carry only channel and page from the entry, plus a fixed exp_id; no
                // test type is added.
                mamlExternalTrackBean.pickerDetailSlide?.let { list6 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerDetailSlide")
                    }
                    // Bracket 14158 follows the same three-exit pairing as the blocks above.
                    MethodRecorder.i(14158)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerDetailSlide return ")
                        MethodRecorder.o(14158)
                    } else {
                        val it6 = list6.iterator()
                        while (it6.hasNext()) {
                            val externalTrackPickerDetailSlide: MamlExternalTrackPickerDetailSlide = it6.next() as MamlExternalTrackPickerDetailSlide
                            if (!externalTrackPickerDetailSlide.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerDetailSlide info is invalid")
                                }
                                MethodRecorder.o(14158)
                                // Stops the slide list at the first invalid entry without
                                // affecting later lists.
                                return@let
                            }

                            val bundle6: Bundle = Bundle()
                            bundle6.putString(
                                "picker_channel",
                                externalTrackPickerDetailSlide.pickerChannel
                            )
                            bundle6.putString(
                                "picker_page",
                                externalTrackPickerDetailSlide.pickerPage
                            )
                            bundle6.putString("exp_id", "none")
                            TrackReporter.trackExternalExtras(
                                bundle6,
                                externalTrackPickerDetailSlide.extras
                            )
                            // Logs one picker_detail_slide event for each valid entry.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle6,
                                "picker_detail_slide"
                            )
                        }
                        MethodRecorder.o(14158)
                    }
                }
                // Add events carry channel, widget name and test type, and set no exp_id key at
                // all, unlike the blocks that write "none".
                mamlExternalTrackBean.pickerDetailAdd?.let { list7 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerDetailAdd")
                    }
                    // Bracket 14159 is closed on each of this block's three exits.
                    MethodRecorder.i(14159)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerDetailAdd return ")
                        MethodRecorder.o(14159)
                    } else {
                        val it7 = list7.iterator()
                        while (it7.hasNext()) {
                            val externalTrackPickerDetailAdd: MamlExternalTrackPickerDetailAdd = it7.next() as MamlExternalTrackPickerDetailAdd
                            if (!externalTrackPickerDetailAdd.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerDetailAdd info is invalid")
                                }
                                MethodRecorder.o(14159)
                                // The first invalid add entry ends this list; entries after it are
                                // not logged.
                                return@let
                            }

                            val bundle7: Bundle = Bundle()
                            bundle7.putString(
                                "picker_channel",
                                externalTrackPickerDetailAdd.pickerChannel
                            )
                            bundle7.putString(
                                "widget_name",
                                externalTrackPickerDetailAdd.widgetName
                            )
                            bundle7.putString(
                                "picker_user_test_type",
                                PickerDataManager.getPickerGroupId()
                            )
                            TrackReporter.trackExternalExtras(
                                bundle7,
                                externalTrackPickerDetailAdd.extras
                            )
                            // Logs one picker_detail_add event for each valid entry.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle7,
                                "picker_detail_add"
                            )
                        }
                        MethodRecorder.o(14159)
                    }
                }
                // Item-click events are the only ones whose exp_id is read rather than fixed.
                mamlExternalTrackBean.pickerItemClick?.let { list8 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerItemClick")
                    }
                    // Bracket 14160 pairs with the o calls on all three exits.
                    MethodRecorder.i(14160)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerItemClick return ")
                        MethodRecorder.o(14160)
                    } else {
                        val it8 = list8.iterator()
                        while (it8.hasNext()) {
                            val externalTrackPickerItemClick: MamlExternalTrackPickerItemClick = it8.next() as MamlExternalTrackPickerItemClick
                            if (!externalTrackPickerItemClick.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerItemClick info is invalid")
                                }
                                MethodRecorder.o(14160)
                                // Stops the item-click list at the first invalid entry.
                                return@let
                            }

                            val bundle8: Bundle = Bundle()
                            bundle8.putString(
                                "picker_channel",
                                externalTrackPickerItemClick.pickerChannel
                            )
                            bundle8.putString(
                                "picker_user_test_type",
                                PickerDataManager.getPickerGroupId()
                            )
                            // Reads exp_id from the picker_group_exp_id preference and falls back
                            // to "none" when it is not stored. The value is read again for each
                            // entry.
                            bundle8.putString(
                                "exp_id",
                                com.bumptech.glide.PrefHelpers.getString(
                                    "picker_group_exp_id",
                                    "none"
                                )
                            )
                            TrackReporter.trackExternalExtras(
                                bundle8,
                                externalTrackPickerItemClick.extras
                            )
                            // Logs one picker_item_click event for each valid entry.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle8,
                                "picker_item_click"
                            )
                        }
                        MethodRecorder.o(14160)
                    }
                }
                // Search-show events carry only picker_channel and the entry's extras; neither
                // test type nor exp_id is added.
                mamlExternalTrackBean.pickerSearchShow?.let { list9 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerSearchShow")
                    }
                    // Bracket 14161 is closed on the privacy skip, on the first invalid entry, and
                    // after the loop.
                    MethodRecorder.i(14161)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerSearchShow return ")
                        MethodRecorder.o(14161)
                    } else {
                        val it9 = list9.iterator()
                        while (it9.hasNext()) {
                            val externalTrackPickerSearchShow: MamlExternalTrackPickerSearchShow = it9.next() as MamlExternalTrackPickerSearchShow
                            if (!externalTrackPickerSearchShow.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker", "trackExternalPickerSearchShow info is invalid")
                                }
                                MethodRecorder.o(14161)
                                // The first invalid search-show entry ends this list; the
                                // search-click list still runs.
                                return@let
                            }

                            val bundle9: Bundle = Bundle()
                            bundle9.putString(
                                "picker_channel",
                                externalTrackPickerSearchShow.pickerChannel
                            )
                            TrackReporter.trackExternalExtras(
                                bundle9,
                                externalTrackPickerSearchShow.extras
                            )
                            // Logs one picker_search_show event for each valid entry.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle9,
                                "picker_search_show"
                            )
                        }
                        MethodRecorder.o(14161)
                    }
                }
                // Search-click events use the same minimal fields as search-show: channel plus
                // extras.
                mamlExternalTrackBean.pickerSearchClick?.let { list10 ->
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Maml:ExternalTrack", "trackExternalPickerSearchClick")
                    }
                    // Bracket 14162 pairs with the o calls on all three exits of this last list.
                    MethodRecorder.i(14162)
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        Logger2.debug("CommonTracker", "trackExternalPickerSearchClick return ")
                        MethodRecorder.o(14162)
                    } else {
                        val it10 = list10.iterator()
                        while (it10.hasNext()) {
                            val externalTrackPickerSearchClick: MamlExternalTrackPickerSearchClick = it10.next() as MamlExternalTrackPickerSearchClick
                            if (!externalTrackPickerSearchClick.isValid()) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("CommonTracker",
                                        "trackExternalPickerSearchClick info is invalid")
                                }
                                MethodRecorder.o(14162)
                                // Stops the search-click list at the first invalid entry; the
                                // result bundle below is still queued.
                                return@let
                            }

                            val bundle10: Bundle = Bundle()
                            bundle10.putString(
                                "picker_channel",
                                externalTrackPickerSearchClick.pickerChannel
                            )
                            TrackReporter.trackExternalExtras(
                                bundle10,
                                externalTrackPickerSearchClick.extras
                            )
                            // Logs one picker_search_click event for each valid entry.
                            AnalyticsTracker.getInstance().logEvent(
                                bundle10,
                                "picker_search_click"
                            )
                        }
                        MethodRecorder.o(14162)
                    }
                }
                // Queues a "success" result after all ten lists, whatever happened in them. This
                // includes a run where the privacy flow suppressed every list or an invalid entry
                // cut a list short. For example, a bean whose lists are all null still yields one
                // "success" bundle.
                BaseEventQueue.pendingEvents.offer(
                    app.utils.CommonUtils.createResultBundle("success")
                )
                // Closes the outer bracket opened at the start of the track branch, after the
                // result bundle has been queued.
                MethodRecorder.o(6217)
            }
        }
    }
}
