/*
 * Shows a live-matches block and a news header in one list item. bind hides the live block when
 * there are no matches. Otherwise it splits the matches into pages of three and derives each
 * match's starting clock offset from its local and start times. It hands both to the adapter,
 * refreshes it and restarts the one-second tick. Both headers' "more" links go through openLink,
 * which reports the click and opens the URL as a deep link, or in a web view activity if that
 * fails.
 */
package app.finder.match

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import app.callbacks2.DispatchCallback
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import app.host.ActivityHost

import java.lang.ref.WeakReference

/**
 * Renders the sports live section (match cards) and the sports news section header
 * in a single RecyclerView item.
 */
public class SportsLiveSectionViewHolder(view: View) : ZeroPageViewHolder(view) {
    /**
     * Held weakly so this holder does not keep the context alive; openLink does nothing once the
     * context is gone.
     */
    private val contextRef: WeakReference<Context?> = WeakReference(view.context)

    // ── Live section ──────────────────────────────────────────────────────────
    private val liveSectionContainer: View = view.findViewById(R.id.live_section_container)
    private val liveSectionHeader: View = view.findViewById(R.id.live_section_header)

    /** Header views of the live section. */
    private val sectionIcon: ImageView = liveSectionHeader.findViewById(R.id.section_icon)
    private val sectionTitle: TextView = liveSectionHeader.findViewById(R.id.section_title)
    private val sectionMore: LinearLayout = liveSectionHeader.findViewById(R.id.section_more)

    // ── News section ──────────────────────────────────────────────────────────

    private val newsSectionHeader: View = view.findViewById(R.id.news_section_header)
    /**
     * Both headers contain the same child ids, so each lookup is scoped to its own header.
     */
    private val newsSectionIcon: ImageView = newsSectionHeader.findViewById(R.id.section_icon)
    private val newsSectionTitle: TextView = newsSectionHeader.findViewById(R.id.section_title)
    private val newsSectionMore: LinearLayout = newsSectionHeader.findViewById(R.id.section_more)

    val matchAdapter = SportsLiveMatchAdapter(DispatchCallback(this, 25))
    /**
     * Sent with live-section link clicks; an empty string is used when it is unset.
     */
    var trackingTag: String? = null
    /**
     * Passed with every link report, and set to -1 when the info carries no rank.
     */
    private var channelRank = -1

    init {
        val recycler = view.findViewById<RecyclerView>(R.id.match_cards_recycler)
        recycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = matchAdapter
        // With no animator, the payload-only timer updates redraw in place and run no change
        // animations.
        recycler.itemAnimator = null
        // After a scroll, snaps the card nearest the center into place.
        LinearSnapHelper().attachToRecyclerView(recycler)
    }

    override fun bind(info: NewsViewHolderInfo) {
        val doc = info.doc
        val matches = doc.matches
        channelRank = info.channelRank?.toInt()?:-1
        // ── Live section ──
        if (matches.isNullOrEmpty()) {
            // Hide the entire live container including its header
            liveSectionContainer.visibility = View.GONE
        } else {
            liveSectionContainer.visibility = View.VISIBLE

            sectionTitle.text = itemView.context.getString(R.string.tab_sports_lives)
            sectionIcon.setImageResource(R.drawable.selletec_ui_ic_sports_live_signal)

            val url = doc.extra?.seeMoreUrl
            sectionMore.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The URL captured here is the one this click later opens, even if it is empty.
            sectionMore.setOnClickListener {
                openLink(url,true)
            }

            // The old groups are dropped before refilling, so a rebind never appends to the
            // previous data.
            matchAdapter.matchesByGroup.clear()
            matchAdapter.timingsByGroup.clear()
            // Set before the timings are built, so the adapter's elapsed seconds count from this
            // bind.
            matchAdapter.lastUpdateTime = System.currentTimeMillis()

            val sdf = SportsLiveMatchAdapter.DATE_FORMAT
            // Pages of three: seven matches give groups of 3, 3 and 1.
            for (list in matches.chunked(3)) {
                matchAdapter.matchesByGroup.add(list)
                val timings = list.map { match ->
                    val matchDuration = match.duration?.toLongOrNull()?:90L
                    val maxSeconds = matchDuration * 60L

                    try {
                        val localTime = match.localTime
                        if (localTime == null) {
                            MatchTiming(-1L, maxSeconds)
                        } else {
                            // A null parse result fails the !! check. Like a parse error, it lands
                            // in the catch and gives the unknown-start timing.
                            val localTs = sdf.parse(localTime)?.time!! / 1000L
                            val startTime = match.startTime

                            MatchTiming(if (startTime == null) {
                                -1L
                            } else {
                                val startTs = sdf.parse(startTime)?.time!! / 1000L
                                // Seconds already played at bind time: a local time of 20:30
                                // against a start of 20:00 on the same day gives 1800, shown as
                                // "30:00". A start later than the local time gives a negative
                                // value, which the clock shows as "00:00".
                                localTs - startTs
                            }, maxSeconds)
                        }
                    } catch (_: Exception) {
                        MatchTiming(-1L, maxSeconds)
                    }
                }
                matchAdapter.timingsByGroup.add(timings)
            }
            // A full refresh is used because both the number of pages and their contents may have
            // changed.
            matchAdapter.notifyDataSetChanged()
            // Removing the pending tick first keeps repeated binds from stacking several ticks.
            matchAdapter.mainHandler.removeCallbacks(matchAdapter.tickRunnable)
            matchAdapter.mainHandler.postDelayed(matchAdapter.tickRunnable, 1000)
        }

        // ── News section ──
        newsSectionTitle.text = itemView.context.getString(R.string.tab_sports_news)
        newsSectionIcon.setImageResource(R.drawable.selletec_ui_ic_sports_news)

        info.seeMoreUrl.let { url ->
            newsSectionMore.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            newsSectionMore.setOnClickListener {
                openLink(url,false)
            }
        }
    }

    fun openLink(url: String?, isLive: Boolean) {
        // Only URLs that ZeroPageReporter.isHttpUrl accepts go any further.
        if (!url.isNullOrEmpty() && ZeroPageReporter.isHttpUrl(url)) {
            contextRef.get()?.let { context ->
                if (isLive) {
                    val tag = trackingTag ?: ""
                    com.bumptech.glide.trackSportClick(tag)
                }
                // Reported for clicks from both sections, with the same channel rank and label.
                androidx.camera.core.impl.utils.CommonUtils.reportTabClick(channelRank, "purun_live")
                // A deep link is tried first; the in-app web view is used only when the deep link
                // is not handled.
                if (!SystemUiUtils.openDeepLink(context, url)) {
                    // Launched only if the context is an ActivityHost; otherwise the click goes no
                    // further.
                    val intent = Intent(context, CommercialWebViewActivity::class.java).apply {
                        putExtra("extra_url", url)
                        // The UI mode extra is the inverse of dark mode.
                        putExtra("extra_ui_mode", !SystemUiUtils.isDarkMode(context))
                    }
                    (context as? ActivityHost)?.startActivityForResult(intent, 200)
                }
            }
        }
    }
}
