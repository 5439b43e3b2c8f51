/*
 * Shows one match on a card in a search zero page: team flags and names, an optional stage title,
 * and either the start time or the score with a status line chosen by the match status. `bind`
 * copies a `NewsViewHolderInfo` into the views and builds a `ConstraintSet` whose layout depends
 * on whether a team name wraps. Assigning `progressCalculator` afterwards refreshes the minutes
 * label of an in-progress match and starts or stops a refresh task posted to the main-thread
 * `handler`. When the elapsed time reaches the match duration, `onMatchFinished` cancels that task
 * and calls `onFinished` at most once per bind.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.os.Handler
import android.os.Looper
import android.text.StaticLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.utils.o_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import androidx.core.content.ContextCompat
import dispatch.DispatchRunnable
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.MatchInfo
import com.mi.selletec.ui.globalsearch.zeroPage.bean.MatchTeam
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MatchCardViewHolder(view: View) : ZeroPageViewHolder(view) {
    var doc: Doc? = null
    /**
     * The setter reads `doc`, so it only has an effect after `bind` has set it. A non-null value
     * with status 1 rewrites the minutes label and schedules a refresh only if none is pending. A
     * null value always cancels the pending refresh.
     */
    var progressCalculator: o_2? = null
        set(value) {
            field = value
            if (value != null) {
                doc?.matchInfo?.also { info ->
                    if (info.status == 1) {
                        val minutes = getProgressMinutes(info)
                        if (minutes == -1) {
                            // If start and end are in seconds, a span of 5400 gives 90 here.
                            val total = ((info.endTime - info.startTime) / 60).toInt()
                            statusView.text = itemView.resources.getQuantityString(
                                R.plurals.tiktok_world_cup_in_progress,
                                total,
                                total,
                            )
                            onMatchFinished()
                        } else {
                            statusView.text = itemView.resources.getQuantityString(
                                R.plurals.tiktok_world_cup_in_progress,
                                minutes,
                                minutes,
                            )
                            if (refreshTask == null) {
                                scheduleRefresh()
                            }
                        }
                    }
                }
            } else {
                cancelRefresh()
            }
        }
    var onFinished: NewsListAction? = null
    /**
     * Reset on each `bind` so that each bound document can fire `onFinished` once.
     */
    var finishNotified = false

    val homeFlag: ImageView = view.findViewById(R.id.iv_home_flag)
    val homeName: TextView = view.findViewById(R.id.tv_home_name)
    val awayFlag: ImageView = view.findViewById(R.id.iv_away_flag)
    val awayName: TextView = view.findViewById(R.id.tv_away_name)
    val stageTitle: TextView = view.findViewById(R.id.tv_stage_title)
    val scoreView: TextView = view.findViewById(R.id.tv_score)
    val extraTimeHome: TextView = view.findViewById(R.id.tv_extra_time_home)
    val extraTimeAway: TextView = view.findViewById(R.id.tv_extra_time_away)
    val statusView: TextView = view.findViewById(R.id.tv_match_status)
    /**
     * Held so that `cancelRefresh` can remove exactly this runnable from `handler`.
     */
    var refreshTask: DispatchRunnable? = null
    /**
     * Only assigned in `scheduleRefresh`, from `getProgressMinutes` at the time the task is
     * posted.
     */
    var lastMinute = 0
    val handler = Handler(Looper.getMainLooper())

    override fun bind(doc: NewsViewHolderInfo) {
        this.doc = doc.doc
        // Without this reset, a recycled holder that already finished a match would never notify
        // for the next one.
        finishNotified = false

        val matchInfo = this.doc?.matchInfo
        val homeTeam: MatchTeam? = matchInfo?.teams?.getOrNull(0)
        val awayTeam: MatchTeam? = matchInfo?.teams?.getOrNull(1)

        loadFlag(homeFlag, homeTeam?.logoUrl)
        homeName.text = homeTeam?.name.orEmpty()
        loadFlag(awayFlag, awayTeam?.logoUrl)
        awayName.text = awayTeam?.name.orEmpty()

        // The flag and name constraints differ when either team name wraps to two lines.
        val nameHome = homeTeam?.name.orEmpty()
        val nameAway = awayTeam?.name.orEmpty()
        // Each name is measured against the same width rule in `needsTwoLines`. If either name
        // wraps, both sides switch layout so the flags stay aligned.
        val withTwoLines = needsTwoLines(homeName, nameHome) || needsTwoLines(awayName, nameAway)
        (itemView as? ConstraintLayout)?.let { cl ->
            val cs = ConstraintSet()
            // Cloning starts from the layout's current constraints, so only the anchors touched
            // below change.
            cs.clone(cl)
            if (withTwoLines) {
                // For wrapped names the bottom links are cleared and the flags are pinned to the
                // parent top, so a taller name grows downward.
                cs.clear(R.id.iv_home_flag, ConstraintSet.BOTTOM)
                cs.connect(R.id.iv_home_flag, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.clear(R.id.tv_home_name, ConstraintSet.BOTTOM)
                cs.clear(R.id.iv_away_flag, ConstraintSet.BOTTOM)
                cs.connect(R.id.iv_away_flag, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.clear(R.id.tv_away_name, ConstraintSet.BOTTOM)
            } else {
                cs.connect(R.id.iv_home_flag, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(R.id.iv_home_flag, ConstraintSet.BOTTOM, R.id.tv_home_name, ConstraintSet.TOP)
                // Value 2 is `ConstraintSet.CHAIN_PACKED`, which packs the flag and name as a
                // centred pair between the parent's top and bottom.
                cs.setVerticalChainStyle(R.id.iv_home_flag, 2)
                cs.connect(R.id.tv_home_name, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(R.id.iv_away_flag, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(R.id.iv_away_flag, ConstraintSet.BOTTOM, R.id.tv_away_name, ConstraintSet.TOP)
                cs.setVerticalChainStyle(R.id.iv_away_flag, 2)
                cs.connect(R.id.tv_away_name, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            cs.applyTo(cl)
        }

        // Stage title
        val stageTitleText = matchInfo?.title
        if (!stageTitleText.isNullOrEmpty()) {
            stageTitle.visibility = View.VISIBLE
            stageTitle.text = stageTitleText
        } else {
            stageTitle.visibility = View.GONE
        }

        // With no match info, the score, status and extra-time views are blanked and the method
        // returns early. The stage title has already been handled above.
        if (matchInfo == null) {
            scoreView.text = ""
            statusView.text = ""
            statusView.visibility = View.GONE
            extraTimeHome.visibility = View.GONE
            extraTimeAway.visibility = View.GONE
            return
        }

        val home: MatchTeam? = matchInfo.teams?.getOrNull(0)
        val away: MatchTeam? = matchInfo.teams?.getOrNull(1)

        // Hidden first, so that the statuses that don't call `showExtraScores` never keep a value
        // from a previous bind.
        extraTimeHome.visibility = View.GONE
        extraTimeAway.visibility = View.GONE

        // Negative scores are shown as 0.
        val sh = (home?.score ?: 0).coerceAtLeast(0)
        val sa = (away?.score ?: 0).coerceAtLeast(0)

        when (matchInfo.status) {
            // Upcoming — show date + time
            0 -> {
                scoreView.textSize = 20F
                scoreView.text = formatStartTime(matchInfo.startTime)
                statusView.text = itemView.context.getString(R.string.tiktok_world_cup_uncoming)
                statusView.visibility = View.VISIBLE
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.worldcup_card_status_default_color))
            }

            // In progress — show score + minutes + extra time
            1 -> {
                scoreView.textSize = 32F
                scoreView.text = "$sh : $sa"
                val minutes = getProgressMinutes(matchInfo)
                // -1 means the elapsed time has reached the duration, so the label shows the full
                // length instead of a live count, and the finish path runs.
                if (minutes == -1) {
                    val cur = ((matchInfo.endTime - matchInfo.startTime) / 60).toInt()
                    statusView.text = itemView.resources.getQuantityString(
                        R.plurals.tiktok_world_cup_in_progress,
                        cur,
                        cur,
                    )
                    statusView.visibility = View.VISIBLE
                    statusView.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.worldcup_card_status_in_progress_color),
                    )
                    showExtraScores(home, away)
                    onMatchFinished()
                } else {
                    statusView.text = itemView.resources.getQuantityString(
                        R.plurals.tiktok_world_cup_in_progress,
                        minutes,
                        minutes,
                    )
                    statusView.visibility = View.VISIBLE
                    statusView.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.worldcup_card_status_in_progress_color),
                    )
                    showExtraScores(home, away)
                }
            }

            // Finished — show score + Finished + extra time
            2 -> {
                scoreView.textSize = 32F
                scoreView.text = "$sh : $sa"
                statusView.text = itemView.context.getString(R.string.tiktok_world_cup_finished)
                statusView.visibility = View.VISIBLE
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.worldcup_card_status_default_color))
                showExtraScores(home, away)
            }

            // Unknown status — show date + time without a status label
            else -> {
                scoreView.textSize = 20F
                scoreView.text = formatStartTime(matchInfo.startTime)
                // The status view is hidden, but its colour is still reset so that a later visible
                // status starts from the default colour.
                statusView.visibility = View.GONE
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.worldcup_card_status_default_color))
            }
        }
    }

    fun showExtraScores(home: MatchTeam?, away: MatchTeam?) {
        val hEx = home?.extraScore
        val aEx = away?.extraScore
        // If either team has an extra score, both labels are shown, with a missing value rendered
        // as 0. For example, 4 and null give "( 4 )" and "( 0 )".
        if (hEx == null && aEx == null) {
            extraTimeHome.visibility = View.GONE
            extraTimeAway.visibility = View.GONE
            return
        }
        extraTimeHome.text = "( ${hEx ?: 0} )"
        extraTimeHome.visibility = View.VISIBLE
        extraTimeAway.text = "( ${aEx ?: 0} )"
        extraTimeAway.visibility = View.VISIBLE
    }

    // Returns the elapsed minutes, or -1 once the elapsed time reaches the match duration.
    fun getProgressMinutes(matchInfo: MatchInfo): Int {
        // Without a calculator, `elapsedPeriod` is returned as is, with no division by 60 and no
        // clamping.
        val cur = matchInfo.elapsedPeriod ?: 0
        val calculator = progressCalculator ?: return cur
        val startTime = matchInfo.startTime
        val endTime = matchInfo.endTime
        val elapsedSeconds = calculator.a(cur)
        // A span that isn't positive can never finish here. For example, a span of 5400 finishes
        // once the calculator returns 5400 or more.
        if (endTime > startTime &&
            elapsedSeconds >= (endTime - startTime).toInt()
        ) {
            return -1
        }
        // Integer division truncates, so 150 seconds gives 2 minutes. Negative values are clamped
        // to 0.
        val minutes = (elapsedSeconds / 60)
        return if (minutes > 0) minutes else 0
    }

    fun formatStartTime(startTime: Long): String {
        // Zero or negative start times fall back to the "upcoming" text rather than a date.
        if (startTime <= 0L) return itemView.context.getString(R.string.tiktok_world_cup_uncoming)
        return try {
            val sdf: DateFormat = SimpleDateFormat("M-d HH:mm", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            // Start times are treated as seconds and scaled to milliseconds. The pattern gives,
            // for example, "7-14 20:00" in the device time zone.
            sdf.format(Date(startTime * 1000L))
        } catch (e: Exception) {
            itemView.context.getString(R.string.tiktok_world_cup_uncoming)
        }
    }

    fun onMatchFinished() {
        // The refresh is cancelled first so that no later tick runs after the match has ended.
        cancelRefresh()
        if (!finishNotified) {
            finishNotified = true
            onFinished?.invoke()
        }
    }

    fun scheduleRefresh() {
        // Cancelling first keeps at most one task posted at a time.
        cancelRefresh()
        val matchInfo = doc?.matchInfo ?: return
        // Only in-progress matches (status 1) are refreshed.
        if (matchInfo.status != 1) return
        val cur = matchInfo.elapsedPeriod ?: 0
        // When there is no calculator, or it returns null, the delay defaults to one minute.
        val delayMillis = progressCalculator?.b(cur) ?: 60000L
        lastMinute = getProgressMinutes(matchInfo)
        val task = DispatchRunnable(this@MatchCardViewHolder, 26)
        refreshTask = task
        handler.postDelayed(task, delayMillis)
    }

    fun cancelRefresh() {
        refreshTask?.let { handler.removeCallbacks(it) }
        refreshTask = null
    }

    companion object {
        fun loadFlag(view: ImageView, url: String?) {
            // The foreground is cleared so that a recycled view does not keep the border from an
            // earlier load.
            view.foreground = null
            if (url.isNullOrEmpty()) {
                view.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.selletec_ui_bg_hot_ad_skeleton_title))
                return
            }
            // The corner radius is 4 dp in pixels. For example, a density of 2.75 gives 11 px.
            val r = 4 * view.context.resources.displayMetrics.density
            val foreground = ContextCompat.getDrawable(view.context, R.drawable.selletec_ui_worldcup_flag_border)
            // The border drawable goes to `GlideImageListener` rather than straight onto the view.
            // The skeleton drawable serves as both the placeholder and the error image.
            Glide.with(view).load(url)
                .placeholder(R.drawable.selletec_ui_bg_hot_ad_skeleton_title)
                .error(R.drawable.selletec_ui_bg_hot_ad_skeleton_title)
                .override(view.layoutParams.width, view.layoutParams.height)
                .transform(CenterCrop(), GranularRoundedCorners(r, r, r, r))
                .listener(GlideImageListener(0, view, foreground))
                .into(view)
        }

        fun needsTwoLines(view: TextView, text: String): Boolean {
            if (text.isEmpty()) return false
            val paint = view.paint
            // The usable width is the screen width minus 64 dp, times 0.28. For example, 1080 px
            // at density 3 gives (1080 − 192) × 0.28 = 248 px.
            val hPadPx = (64 * view.context.resources.displayMetrics.density).toInt()
            val availableWidth = (view.context.resources.displayMetrics.widthPixels - hPadPx) * 0.28f
            val maxWidth = availableWidth.toInt()
            if (maxWidth <= 0) return false
            // Measures the text with the view's own paint, capped at two lines. Any result with
            // more than one line counts as wrapping.
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxWidth)
                .setMaxLines(2)
                .build()
            return layout.lineCount > 1
        }
    }
}
