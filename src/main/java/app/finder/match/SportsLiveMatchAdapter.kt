/*
 * Adapts groups of sports live matches to horizontally scrolling pages that hold up to three cards
 * each. The section holder fills its two parallel lists together with lastUpdateTime. Each card's
 * clock shows the match's starting offset plus the seconds passed since that moment. A full bind
 * fills every card. A bind whose first payload is "timer_tick" rewrites only the clocks and leaves
 * text, logos and listeners alone.
 */
package app.finder.match

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.callbacks2.DispatchCallback
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.SportsLiveMatch
import com.mi.globalminusscreen.picker.base.WeakTargetWorker
import app.search.ui.ViewClickListener

import java.text.SimpleDateFormat
import java.util.Locale


/**
 * A horizontally scrollable [RecyclerView.Adapter] that renders sports live match cards.
 *
 * Display granularity: **3 matches per [ViewHolder]**.
 */
public class SportsLiveMatchAdapter(
    val matchClickListener: DispatchCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indexed by adapter position, and each inner list holds at most three matches.
     */
    val matchesByGroup = ArrayList<List<SportsLiveMatch>>()
    /**
     * Parallel to matchesByGroup: the same position and column time the same match.
     */
    val timingsByGroup = ArrayList<List<MatchTiming>>()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds at which the timings were computed; elapsed seconds are measured from here.
     */
    var lastUpdateTime: Long = 0
    val tickRunnable = WeakTargetWorker(this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.selletec_ui_sports_live_match_card, parent, false)

        val screenWidth = parent.context.resources.displayMetrics.widthPixels
        // On a screen 1080 px wide each card is 918 px, so part of the next card stays in view.
        val cardWidth = (screenWidth * 0.85f).toInt() // 85% width of the screen

        // At density 2.75 this gives 27 px, because the fraction is truncated.
        val spacing = (10 * parent.context.resources.displayMetrics.density).toInt() // 10dp spacing
        val layoutParams = RecyclerView.LayoutParams(
            cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginEnd = spacing // Use marginEnd for LTR layout automatically handling RTL
        itemView.layoutParams = layoutParams

        return MatchRowViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MatchRowViewHolder

        // Whole seconds since the timings were computed; integer division drops the remainder.
        val elapsed = (System.currentTimeMillis() - lastUpdateTime) / 1000L

        val items = matchesByGroup[position]
        val timings = timingsByGroup[position]
        val cb = matchClickListener

        for ((colIdx, views) in vh.rows.withIndex()) {
            val match = items.getOrNull(colIdx)

            // Columns past the end of a short group are hidden so they do not show old data. The
            // third page of a seven-match list holds one match, so two of its columns are hidden.
            if (match == null) {
                views.rootView.isVisible = false
                continue
            }

            views.rootView.isVisible = true
            // A missing timing falls back to a negative offset, so the clock reads "00:00". Its
            // 5400 s cap matches the 90-minute default duration.
            val timing = timings.getOrElse(colIdx) { MatchTiming(-1L, 5400L) }

            val startTime = match.startTime
            // Shows only the part after the first space, which is the time of day for values in
            // DATE_FORMAT's pattern. A value with no space is shown whole.
            views.matchStartTime.text = if (startTime != null) startTime.substringAfter(" ", startTime) else ""
            views.matchRound.text = match.matchDay ?: ""
            views.homeTeamName.text = match.homeName ?: ""
            views.awayTeamName.text = match.awayName ?: ""
            views.homeScore.text = match.homeScore ?: "-"
            views.awayScore.text = match.awayScore ?: "-"
            views.matchTimer.text = MatchCardViews.formatRemainingTime(timing, elapsed)
            MatchCardViews.loadLogo(views.homeTeamLogo, match.homeLogo)
            MatchCardViews.loadLogo(views.awayTeamLogo, match.awayLogo)

            // Set again on each bind, so a recycled card reports the match it now shows.
            views.rootView.setOnClickListener(ViewClickListener(23, cb, match))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val vh = holder as MatchRowViewHolder
        // Only the first payload is checked, and any other payload falls back to a full bind.
        if (payloads.isNotEmpty() && payloads[0] == "timer_tick") {
            val elapsed = (System.currentTimeMillis() - lastUpdateTime) / 1000L
            val timings = timingsByGroup[position]
            for ((colIdx, views) in vh.rows.withIndex()) {
                // Columns with no timing are skipped and keep their previous text.
                MatchCardViews.formatRemainingTime(timings.getOrNull(colIdx) ?: continue, elapsed).let { views.matchTimer.text = it }
            }
        } else {
            // The base implementation ignores payloads and runs the full bind above.
            super.onBindViewHolder(vh, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return matchesByGroup.size
    }

    companion object {
        /**
         * Used by the section holder to parse match times; Locale.US keeps parsing independent of
         * the device locale.
         */
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    }
}
