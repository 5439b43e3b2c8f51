/*
 * Shows one streamed AI answer card in a list, and each bindResult call switches its views and
 * animations by the Status of the AiRagResult passed in. Start resets the card, starts the border
 * and icon animations and fills the sources list. Pending reveals the content area once, then adds
 * the new text. Error offers a refresh icon, and Stop halts the border and icon and logs an event.
 * Text reaches the screen in one of two ways: it is held in pendingText until typewriterReady is
 * true, or it goes through an unlimited Channel that the coroutine started in init drains on the
 * main thread. The animator fields stay on the holder so that a later status can cancel what an
 * earlier one started.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.TypedAnimatorUpdateListener
import app.alvonix.AlvoNixAnimator
import com.airbnb.lottie.LottieAnimationView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.selletec.ui.globalsearch.airag.view.AlvoNixView
import app.common3.DimensionUtil
import text.tokens.Paragraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.search.ui.ViewClickListener
import app.search2.AppSearchAdapter
import app.finder.bean.SearchResultEntity

class AiRagViewholder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTypeProvider {
    /**
     * Unlimited capacity means send never suspends, and a single consumer appends the pieces in
     * the order they were sent.
     */
    val channel = Channel<Pair<TextView, String>>(Channel.UNLIMITED)
    /**
     * On the Main dispatcher, every append to a TextView runs on the UI thread. With
     * SupervisorJob, a child coroutine that fails does not cancel its siblings.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val iconLottie = itemView.findViewById<LottieAnimationView>(R.id.ai_rag_lottie_animation_view)
    val titleText = itemView.findViewById<TextView>(R.id.ai_rag_title)
    val stopIcon = itemView.findViewById<ImageView>(R.id.ai_rag_stop)
    @JvmField val contentText = itemView.findViewById<TextView>(R.id.ai_rag_text_content)
    @JvmField val arrowIcon = itemView.findViewById<ImageView>(R.id.ai_rag_arrow)
    val sourcesLayout = itemView.findViewById<View>(R.id.ai_rag_sources_layout)
    val sourcesTitle = itemView.findViewById<TextView>(R.id.ai_rag_sources_title)
    val sourcesArrow = itemView.findViewById<ImageView>(R.id.ai_rag_sources_arrow)
    val sourcesTitleLayout = itemView.findViewById<View>(R.id.ai_rag_sources_title_layout)
    val sourcesRecyclerView = itemView.findViewById<RecyclerView>(R.id.ai_rag_sources_recycler_view)
    val bottomBar = itemView.findViewById<View>(R.id.ai_rag_bottom_bar)

    @JvmField val likeIcon = itemView.findViewById<ImageView>(R.id.ai_rag_result_like)
    @JvmField val notLikeIcon = itemView.findViewById<ImageView>(R.id.ai_rag_result_not_like)
    val copyIcon = itemView.findViewById<ImageView>(R.id.ai_rag_result_copy)
    val descView = itemView.findViewById<View>(R.id.ai_rag_desc)

    val iconSize = DimensionUtil.dipToPx(60f)
    val smallGap = DimensionUtil.dipToPx(12f)
    val maxTextHeight = DimensionUtil.dipToPx(200f)

    /**
     * Set by RepeatingAnimatorListener for the animated dots, and cancelled by Pending and Error
     * so the dots stop once text arrives or the request fails.
     */
    var loopAnimator: ValueAnimator? = null
    var iconAnimatorSet: AnimatorSet? = null
    var blinkAnimatorSet: AnimatorSet? = null
    var typeAnimatorSet: AnimatorSet? = null
    /**
     * Until this is true, Pending (streamed) chunks are buffered in pendingText instead of being sent to
     * the channel.
     */
    var typewriterReady = false
    @JvmField var isPending = false
    /**
     * The last status and result bound, kept for listeners that receive this holder.
     */
    var status: Status? = null
    var result: AiRagResult? = null
    var sourceAdapter: AppSearchAdapter? = null

    // Result text received before the typewriter can start
    val pendingText = StringBuilder()

    init {
        scope.launch {
            // Iterating a channel suspends between elements and ends only if the channel is
            // closed, so this loop is the card's only text consumer for the whole life of the
            // holder.
            for ((view, text) in channel) {
                view.append(text)
            }
        }
    }

    /**
     * Read once at construction, so the cast throws if itemView has no RecyclerView.LayoutParams
     * by then.
     */
    val itemLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
    val defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Each call launches its own coroutine on Main. These run in launch order, so chunks reach the
     * channel, and the text, in arrival order.
     */
    private fun typeWriterWithCoroutine(text: String) {
        scope.launch {
            channel.send(contentText to text)
        }
    }

    /**
     * When itemView has no context the whole update is skipped, including status and result.
     */
    fun bindResult(result: AiRagResult){
        itemView.context?.let { context ->
            this.status = result.status
            this.result = result
            when (result.status) {
                Status.Start -> {
                    (itemView as? AlvoNixView)?.let { view ->
                        val alphaAnimator = ValueAnimator.ofInt(255, 100, 255).apply {
                            duration = 800
                            repeatCount = ValueAnimator.INFINITE
                            repeatMode = ValueAnimator.RESTART
                            interpolator = AccelerateDecelerateInterpolator()
                            addUpdateListener(AlvoNixAnimator(view, 0))
                        }
                        // The spread passes view.colors as varargs, so the paint color cycles
                        // through every entry every 1200 ms.
                        val colorAnimator = ObjectAnimator.ofArgb(view.paint, "color", *view.colors).apply {
                            duration = 1200
                            repeatCount = ValueAnimator.INFINITE
                        }
                        val strokeWidth = view.strokeWidth
                        val halfStrokeWidth = 0.5f * strokeWidth
                        // The stroke pulses between half and full width. For example, a width of 4
                        // gives 2, then 4, then 2 over 2000 ms.
                        val strokeAnimator = ValueAnimator.ofFloat(halfStrokeWidth, strokeWidth, halfStrokeWidth).apply {
                            duration = 2000
                            repeatCount = ValueAnimator.INFINITE
                            repeatMode = ValueAnimator.RESTART
                            interpolator = AccelerateDecelerateInterpolator()
                            addUpdateListener(AlvoNixAnimator(view, 1))
                        }
                        // These run on the view's own animatorSet, which the Stop branch cancels.
                        view.animatorSet.playTogether(alphaAnimator, colorAnimator, strokeAnimator)
                        view.animatorSet.start()
                    }
                    // Cancelling first keeps a repeated Start from running two sets on the same
                    // icon properties.
                    iconAnimatorSet?.cancel()
                    iconAnimatorSet = AnimatorSet().apply {
                        val alphaAnim = ObjectAnimator.ofFloat(iconLottie, "alpha", 0f, 1f)
                        val scaleX = ObjectAnimator.ofFloat(iconLottie, "scaleX", 0f, 1f)
                        val scaleY = ObjectAnimator.ofFloat(iconLottie, "scaleY", 0f, 1f)
                        playTogether(alphaAnim, scaleX, scaleY)
                        // The set's duration overrides each child's, so alpha and both scales go
                        // from 0 to 1 together in 300 ms.
                        duration = 300
                        start()
                    }

                    blinkAnimatorSet?.cancel()
                    itemView.post(ViewHolderPostRunnable(this, 1))
                    stopIcon.setImageResource(R.drawable.selletec_ui_ai_rag_stop_icon)
                    stopIcon.visibility = View.GONE

                    // Clearing here stops a new answer from being appended after the previous
                    // answer's text.
                    contentText.text = ""
                    contentText.visibility = View.GONE
                    sourcesLayout.visibility = View.GONE
                    bottomBar.visibility = View.GONE
                    descView.setVisibility(View.GONE)
                    arrowIcon.setVisibility(View.GONE)

                    // Only text sources with non-blank content are listed
                    val textSources = result.sources.filterNotNull()
                        .flatMap { it.mElements ?: emptyList() }
                        .filterIsInstance<SearchResultEntity>()
                        .filter { !it.text2.isNullOrBlank() }
                    // The count chooses the plural form and also fills the format argument.
                    sourcesTitle.text = context.resources.getQuantityString(
                        R.plurals.ai_local_rag_sources,
                        textSources.size,
                        textSources.size
                    )
                    // With more than one source, only the first is listed, and the title row opens
                    // the full list. For example, 3 sources give a title for 3 but show 1 row.
                    if (textSources.size > 1) {
                        sourceAdapter?.setNewData(textSources.subList(0, 1).toMutableList<Any?>())
                        sourcesArrow.visibility = View.VISIBLE
                        sourcesTitleLayout.setOnClickListener(ViewClickListener(5, this, textSources))
                    } else {
                        sourceAdapter?.setNewData(textSources)
                        sourcesArrow.visibility = View.GONE
                    }
                    // The Lottie asset is chosen by the current night mode before playing.
                    if (com.mi.globalminusscreen.utiltools.util.AppUtils.isDarkMode()) {
                        iconLottie.setAnimation("rag/aisumary_normal.json")
                    } else {
                        iconLottie.setAnimation("rag/aisumary_dark.json")
                    }
                    iconLottie.playAnimation()
                }

                Status.Pending -> {
                    loopAnimator?.cancel()
                    // The expand-and-fade runs once per holder because typeAnimatorSet stays
                    // non-null afterwards. Later Pending updates only add text.
                    if (typeAnimatorSet == null) {
                        val heightUpdater = AiRagTypeCallback(this)
                        typeAnimatorSet?.cancel()
                        // The expand runs 300 ms, and the fade waits 300 ms before running 200 ms,
                        // so the fade starts as the expand ends and the whole reveal takes 500 ms.
                        val expandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 300
                            addUpdateListener(TypedAnimatorUpdateListener(3, this@AiRagViewholder, heightUpdater))
                        }
                        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 200
                            startDelay = 300
                            addUpdateListener(AiRagAnimatorListener(this@AiRagViewholder, 0))
                        }
                        typeAnimatorSet = AnimatorSet().apply {
                            playTogether(expandAnimator, fadeAnimator)
                            start()
                        }
                    }

                    // The text is appended, never set, so repeated Pending results add up in
                    // contentText or in pendingText.
                    if (typewriterReady) {
                        typeWriterWithCoroutine(result.ragResult)
                    } else {
                        pendingText.append(result.ragResult)
                    }

                    titleText.text = context.resources.getString(R.string.ai_local_rag)
                    // The arrow's listener and image are set again on every Pending bind.
                    arrowIcon.setOnClickListener(ItemClickListener(this, 3))
                    arrowIcon.setImageResource(R.drawable.selletec_ui_local_rag_arrow_down)
                    contentText.visibility = View.VISIBLE
                    sourcesLayout.visibility = View.VISIBLE
                    bottomBar.visibility = View.VISIBLE
                    descView.setVisibility(View.VISIBLE)
                }

                // Finish changes nothing, so the streamed content stays as it is.
                Status.Finish -> {
                }

                Status.Error -> {
                    // Stops the dots loop so it no longer overwrites the title set below.
                    loopAnimator?.cancel()
                    titleText.text = context.resources.getString(R.string.ai_local_rag_fail)
                    stopIcon.visibility = View.VISIBLE
                    stopIcon.setImageResource(R.drawable.selletec_ui_rag_refresh_icon)
                    // The refresh action gets the context and the failed result.
                    stopIcon.setOnClickListener(com.chad.library.adapter.base.MergedClickListener(this, 5, context, result))
                }

                Status.Stop -> {
                    (itemView as? AlvoNixView)?.let {
                        it.animatorSet.cancel()
                        // Cancelling can leave the stroke partway through a pulse, so it is reset
                        // to full width and the path is rebuilt and redrawn.
                        it.paint.strokeWidth = it.strokeWidth
                        it.updatePath()
                        it.invalidate()
                    }

                    stopIcon.visibility = View.GONE
                    iconLottie.cancelAnimation()
                    // Logs a show event with method "1" and the hashed installation id.
                    val event = Paragraph("local_rag_show")
                    event.y("method", "1")
                    event.y("search_session_id", app.search.config.InstallationIdUtil.getCachedHashedId(false))
                    app.tracking.TrackingEvent.w(event, 3)
                }

                else -> {}
            }
        }
    }

    /**
     * The holder always reports view type 1.
     */
    override fun getViewType() = 1
}
