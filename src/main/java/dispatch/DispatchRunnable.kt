/*
 * Runs one of several unrelated jobs chosen by an integer code, each casting the same untyped
 * target to the type that job needs. The jobs include a one-second wait for the Play Services
 * advertising-ID service, a region-tagged network-monitor event, the banner auto-scroll loop, a
 * typewriter text reveal with a fading tail, image-search crop and upload steps, a live-match
 * status refresh, a GDPR preference row and cricket polling. Several of the jobs repost this same
 * instance through a handler, so the repeating loop ends only when a job returns without posting
 * again.
 */
package dispatch

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.common.util.concurrent.ListenableFuture
import com.mi.ai.search.R.color
import com.mi.ai.search.R.string
import com.mi.ai.search.business.answers.view.TypingGradientSpan
import com.mi.ai.search.business.answers.view.TimedGradientMarkdownTypewriter
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchObserver
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity
import com.mi.selletec.ui.R.plurals
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.mi.selletec.ui.globalsearch.zeroPage.news.MatchCardViewHolder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting
import com.mi.globalminusscreen.gdpr.GDPRSettingFrag
import com.mi.globalminusscreen.picker.repository.cache.PickerCacheManager
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.service.cricket.DispatchRunnable as CricketDispatchRunnable
import ads.AdIdFetchState
import app.dispatch.AppServiceConnection
import app.dispatch.ConstantCallable
import app.dispatch.GsonProvider
import app.dispatch.RegionUtils
import app.dispatch.ResultFuture
import app.dispatch.TaskHolder
import app.altefen.util.AlteFenUtils
import com.mi.globalminusscreen.ad.AdEventAdapter
import app.search.dialog.ImageSearchLoadingDialog
import app.util4.Logger2
import app.network2.NetworkMonitor
import app.network2.TaskRunnable
import app.widget.anim.CheckBoxAnimator
import animation.TypedAnimatorListener
import animation.TypedAnimatorUpdateListener
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import java.io.ByteArrayOutputStream
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import miuix.preference.TextPreference

/**
 * A Runnable whose target must match taskType; a target of the wrong type fails with
 * ClassCastException when run, and any code not listed falls into the cricket branch.
 */
class DispatchRunnable(val target: Any?, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            // Runs the fetch at most once at a time, using the shared AdIdFetchState flag so that
            // overlapping runs return at once.
            0 -> (target as PAApplication).let { app ->
                if (AdIdFetchState.isFetching) return
                AdIdFetchState.isFetching = true

                // The future is handed to the service connection and read below with a bounded
                // wait.
                val future = ResultFuture(ConstantCallable(0))
                val intent = Intent("com.google.android.gms.ads.identifier.service.START")
                intent.setPackage("com.google.android.gms")

                // 查询服务
                val resolveInfo = app.packageManager.queryIntentServices(intent, 0)
                // If no service answers the advertising-ID intent, the flag is cleared so a later
                // run can try again.
                if (resolveInfo.isNullOrEmpty()) {
                    AdIdFetchState.isFetching = false
                    return
                }

                try {
                    app.bindService(intent, AppServiceConnection(app, future), Context.BIND_AUTO_CREATE)

                    // 等待结果，超时时间 1000ms
                    try {
                        // This blocks the calling thread for up to 1000 ms, and a timeout or
                        // failure is silently ignored.
                        future.get(1000L, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                        // 获取结果超时或失败 (Exception)
                    }
                } catch (e: Exception) {
                    AdIdFetchState.isFetching = false
                    NetworkMonitor.getInstance()
                    e.message
                }
            }

            // 网络监控
            1 -> {
                // Publishes only when a tracker exists; target must be a Map, which is serialized
                // to JSON as the event payload.
                if (RegionUtils.tracker != null) {
                    val jsonData = GsonProvider.INSTANCE.gson.toJson(target as Map<*, *>)
                    NetworkMonitor.getInstance()

                    val trackerInstance = RegionUtils.tracker
                    val region = RegionUtils.getRegion()

                    // The event name follows the region, for example "RU" gives
                    // global_net_monitor_ru, any EU country gives the _eu name, and every other
                    // region falls back to _sg.
                    val eventName = when (region) {
                        "IN" -> "global_net_monitor_in"
                        "RU" -> "global_net_monitor_ru"
                        else -> if (RegionUtils.EU_COUNTRIES.contains(region)) "global_net_monitor_eu" else "global_net_monitor_sg"
                    }

                    trackerInstance.publish(eventName, jsonData, null)
                }
            }

            2 -> {
                val bannerView = target as BannerView

                // The loop stops with no repost when there is at most one page, the user has
                // paused it by touch, or autoScroll is 0.
                if (bannerView.data.size <= 1 || bannerView.touchPaused || bannerView.autoScroll == 0) {
                    // No scroll, do nothing
                } else {
                    // The next page wraps around the list, for example with 5 pages and
                    // currentPosition 4, scrollPos is 0.
                    val scrollPos = (bannerView.currentPosition + 1) % bannerView.data.size

                    // When autoScroll is 1, reaching the wrap point sets touchPaused, so the run
                    // posted below returns at the first check and the loop ends after one pass.
                    if (scrollPos == 0 && bannerView.autoScroll == 1) {
                        // auto scroll once
                        bannerView.touchPaused = true
                    } else if (bannerView.isAttachedToWindow) {
                        val viewPager2 = bannerView.viewPager

                        // ViewPager2's fake drag does not start while the pager is being dragged;
                        // then currentPosition is not advanced, but the next run is still
                        // scheduled.
                        if (!viewPager2.beginFakeDrag()) {
                            // Do nothing
                        } else {
                            bannerView.animator?.cancel()

                            // 新建
                            val animator = ValueAnimator.ofFloat(0f, viewPager2.width.toFloat())
                            // The animator runs from 0 to the pager width over 800 ms, and the
                            // listeners turn that progress into fake-drag steps.
                            animator.duration = 800L
                            // Holds the previous animated value between update callbacks, so each
                            // step can drag by the change since the last frame.
                            val lastDelta = Ref.FloatRef()
                            animator.addUpdateListener(
                                TypedAnimatorUpdateListener(0, bannerView, lastDelta)
                            )
                            animator.addListener(
                                TypedAnimatorListener(bannerView, 0)
                            )
                            animator.start()
                            bannerView.animator = animator

                            // The position advances only when the fake drag has started.
                            bannerView.currentPosition++
                        }
                    }

                    // schedule the next auto scroll
                    bannerView.autoScrollHandler.postDelayed(this, bannerView.waitingTime.toLong())
                }
            }

            // Passing true lets a task that is already running be interrupted.
            4 -> (target as ListenableFuture<*>).cancel(true)

            // Each spring starts only if it is idle, so a spring already in motion is not
            // restarted.
            18 -> (target as CheckBoxAnimator).let {
                if (!it.contentAlphaOvershootSpring.isRunning) {
                    it.contentAlphaOvershootSpring.start()
                }

                if (!it.rotationSpring.isRunning) {
                    it.rotationSpring.start()
                }
            }

            // Once destroyed, the WebView must not be used again.
            22 -> (target as WebView).destroy()

            // One tick of the typewriter; it returns at once when there is no markdown text.
            23 -> (target as TimedGradientMarkdownTypewriter).let { view ->
                val raw: CharSequence = view.markdownText ?: return

                val totalTextLength = view.textLength
                // For example, with textLength 10, position 8 and charsPerTick 3, remainingChars
                // is 2.
                val remainingChars = totalTextLength - view.position

                if (remainingChars <= 0) {
                    view.finished = true
                    view.showFullText()
                    view.enableInteraction()
                } else {
                    // In that example charsToAdd is min(3, 2) = 2, so position reaches 10, and the
                    // clamp below keeps position from ever passing the text length.
                    val charsToAdd = min(view.charsPerTick, remainingChars)
                    view.position += charsToAdd

                    if (view.position > totalTextLength) {
                        view.position = totalTextLength
                    }

                    // Styling is redone only when the visible length has changed since the last
                    // render.
                    var visibleLength = view.position
                    if (visibleLength != view.renderedLength) {
                        // do not split a surrogate pair
                        if (visibleLength in 1 until totalTextLength &&
                            Character.isHighSurrogate(raw[visibleLength - 1])) {
                            visibleLength -= 1
                        }

                        val visibleText = raw.subSequence(0, visibleLength)
                        val styled = SpannableStringBuilder(visibleText)
                        val styledLength = styled.length

                        val gradientClass = TypingGradientSpan::class.java
                        // The subsequence may bring TypingGradientSpans with it, and these are removed
                        // before the fade is recomputed.
                        styled.getSpans(0, styledLength, gradientClass).forEach {
                            styled.removeSpan(it)
                        }
                        //apply new
                        if (styledLength > 0 && !view.finished) {
                            // The fade covers at most the last maxLength characters. For example,
                            // with 10 characters and maxLength 4, the fade covers indices 6 to 9
                            // with denominator 3, so index 6 has t = 1 and alpha 255, index 9 has
                            // t = 0 and alpha 0, and the values between follow the squared curve.
                            val gradientStart = max(0, styledLength - view.maxLength)
                            val spanLength = styledLength - gradientStart
                            val denominator = (spanLength - 1).takeIf { it > 0 } ?: 1

                            for (idx in gradientStart until styledLength) {
                                val t = (styledLength - 1 - idx).toFloat() / denominator
                                val alphaFloat = (255 * t * t).toInt().coerceIn(0, 255)
                                styled.setSpan(
                                    TypingGradientSpan(alphaFloat),
                                    idx,
                                    idx + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }

                        // setText runs only when the length or the plain text differs from what is
                        // shown, which saves a layout pass on ticks that change nothing.
                        if (view.text?.length != styled.length || view.text.toString() != styled.toString()) {
                            view.setText(styled, TextView.BufferType.SPANNABLE)
                        }

                        // The position is stored rather than the trimmed visibleLength, so a tick
                        // that dropped a high surrogate is not redrawn until the position moves
                        // again.
                        view.renderedLength = view.position
                    }

                    // The same runnable is reposted after charDelayMs until all the text is
                    // revealed, and then the full text is shown and interaction is enabled.
                    if (view.position < view.textLength) {
                        view.handler.postDelayed(this, view.charDelayMs)
                    } else {
                        view.finished = true
                        view.showFullText()
                        view.enableInteraction()
                    }
                }
            }

            // The target's callback must be a TaskHolder holding the activity and, in extra, the
            // bitmap to upload.
            24 -> (target as androidx.appcompat.view.menu.SaveCropTask).let { answerHolder ->
                val taskHolder = answerHolder.callback as TaskHolder
                val activity = taskHolder.target as ImageSearchResultActivity
                val cropUri = answerHolder.uri as Uri
                activity.showCropImage(cropUri)
                val compressedBitmap = taskHolder.extra as Bitmap

                // Encodes the bitmap as JPEG at quality 95; if that fails the error is logged and
                // an empty array is sent to the search instead.
                val imgBytes = try {
                    ByteArrayOutputStream().use { baos ->
                        compressedBitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            95,
                            baos
                        )
                        baos.toByteArray()
                    }
                } catch (e: Exception) {
                    AlteFenUtils.logErrorWithCause("ImageSearchResultActivity", "Failed to convert bitmap to byte array", e)
                    ByteArray(0)
                }

                // The observer is created only once per activity and reused on later runs.
                if (activity.imageSearchObserver == null) {
                    activity.imageSearchObserver = ImageSearchObserver(activity.type, activity)
                }

                val imageSearchObserver = activity.imageSearchObserver
                    ?: throw UninitializedPropertyAccessException("lateinit property imageSearchObserver has not been initialized")
                // The observer is registered with the activity as lifecycle owner before the
                // search starts, so the result is delivered to it.
                activity.viewModel.resultLiveData.observe(activity, imageSearchObserver)
                activity.viewModel.startImageSearch(activity.type, cropUri, imgBytes)
            }

            // Auto-crop is skipped when no listener is set, when auto-crop is disabled, or when
            // the activity is not RESUMED.
            25 -> (target as CropImageView).let { cropImageView ->
                val TAG = "CropImageView"
                Log.i(TAG, "自动裁剪开始")
                val answerHolder = cropImageView.autoCropListener as ImageSearchResultActivity?
                if (answerHolder == null || cropImageView.autoCropDisabled) {
                    return@let
                }

                if (answerHolder.lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return@let
                }

                // Type 3 is switched to 1, and the question input and result view are reset before
                // the new crop search.
                if (answerHolder.type == 3) {
                    answerHolder.type = 1
                    val localAISearchInput = answerHolder.startSearchQuestion
                        ?: throw UninitializedPropertyAccessException("lateinit property startSearchQuestion has not been initialized")
                    localAISearchInput.setTextColor(answerHolder.getColor(color.lib_ai_search_image_search_result_search_more_text_color))

                    val localAISearchInput1 = answerHolder.startSearchQuestion
                        ?: throw UninitializedPropertyAccessException("lateinit property startSearchQuestion has not been initialized")
                    localAISearchInput1.setText(answerHolder.getString(string.ai_search_input_question))

                    val questionResultView = answerHolder.questionResultView
                        ?: throw UninitializedPropertyAccessException("lateinit property questionResultView has not been initialized")
                    questionResultView.setVisibility(View.GONE)
                }

                // The loading dialog is created once and reused, and it is shown before the crop
                // task is submitted.
                if (answerHolder.loadingDialog == null) {
                    val loadingText = answerHolder.getString(string.ai_search_identifying)
                    answerHolder.loadingDialog = ImageSearchLoadingDialog(answerHolder, loadingText, answerHolder)
                }

                val loadingDialog = answerHolder.loadingDialog
                loadingDialog?.show()

                val cropView = cropImageView
                val localAiSearchImage = cropImageView.imageUri
                val cropCallback = AdEventAdapter(answerHolder, 7)

                // The output size is set to 0, 0 before the crop task is submitted.
                cropView.setOutputMaxSize(0, 0)

                try {
                    // If the executor rejects the task, the stack trace is printed and nothing
                    // else happens.
                    cropView.executor.submit(TaskRunnable(cropView, 2, localAiSearchImage, cropCallback))
                } catch (e: RejectedExecutionException) {
                    e.printStackTrace()
                }
            }

            // When the item view is detached, the refresh is cancelled and nothing is reposted,
            // which ends the loop.
            26 -> (target as MatchCardViewHolder).let { holder ->
                if (!holder.itemView.isAttachedToWindow) {
                    holder.cancelRefresh()
                    return
                }

                val doc = holder.doc
                val match = doc?.matchInfo
                // Only a match with status 1 is refreshed, and any other status stops the loop
                // without a repost.
                if (match == null || match.status != 1) {
                    return
                }

                val progressMin = holder.getProgressMinutes(match)

                if (progressMin == -1) {
                    // A progress value of -1 ends the loop: the label shows the whole duration,
                    // for example an end-start difference of 5400 gives 90, and onMatchFinished is
                    // called.
                    val totalMin = ((match.endTime - match.startTime) / 60).toInt()
                    holder.statusView.text = holder.itemView.resources.getQuantityString(
                        plurals.tiktok_world_cup_in_progress,
                        totalMin,
                        totalMin
                    )
                    holder.onMatchFinished()
                } else {
                    // The label is rebuilt only when the minute changes, and lastMinute records
                    // the value last shown.
                    if (progressMin != holder.lastMinute) {
                        holder.lastMinute = progressMin
                        holder.statusView.text = holder.itemView.resources.getQuantityString(
                            plurals.tiktok_world_cup_in_progress,
                            progressMin,
                            progressMin
                        )
                    }
                    val elapsedPeriod = match.elapsedPeriod ?: 0
                    val progressCalculator = holder.progressCalculator
                    // The next delay comes from progressCalculator when one is set, and otherwise
                    // it is a fixed 60000 ms.
                    val interval = if (progressCalculator != null) progressCalculator.b(elapsedPeriod) else 60000L

                    holder.handler.postDelayed(this, interval)
                }
            }

            // Here arg3 must be the GDPR fragment and arg2 a Context, which is used to build the
            // new preference row.
            27 -> (target as TaskRunnable).let { taskRunnable ->
                val fragment = taskRunnable.arg3 as GDPRSettingFrag
                val otherSettingsCategory = fragment.otherSettingsCategory
                val context = taskRunnable.arg2 as Context
                val preference = TextPreference(context)
                val title = fragment.getString(com.mi.globalminusscreen.R.string.gdpr_settings_partners)
                val setting = ServiceSetting(
                    "pref_key_pa_gdpr_settings_partners",
                    1,
                    -1,
                    null,
                    title,
                    null,
                    false,
                    ""
                )
                // The preference is configured from the setting before it is added to the "other
                // settings" category.
                fragment.createNavigatingPreference(preference, setting, 6)
                otherSettingsCategory.addPreference(preference)
            }

            // The target must be a list of PickerStreamTemplate, because the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            28 -> PickerCacheManager.preloadMamls(target as ArrayList<PickerStreamTemplate>)

            else -> {
                // The target wraps the cricket runnable, whose own target is the data manager.
                val dataManager = (target as CricketDispatchRunnable).target as CricketDataManager
                if (dataManager.hasLiveMatches) {
                    Logger2.info(
                        "Cricket-DataManager",
                        "**PollingHandler - user in IxbeNo and list has live match**"
                    )
                    dataManager.loadCricketData(false)
                    // While live matches exist, data is reloaded and the poll task is reposted
                    // every 60000 ms; otherwise any pending poll is removed, which stops polling.
                    dataManager.handler.postDelayed(dataManager.pollTask, 60000L)
                } else {
                    dataManager.handler.removeCallbacks(dataManager.pollTask)
                }
            }
        }
    }
}
