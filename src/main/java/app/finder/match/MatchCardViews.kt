/*
 * Finds the child views of one match card by id under a given parent and offers two helpers that
 * the adapter calls while binding. One turns a match timing plus the seconds passed since then
 * into an "mm:ss" clock. The other shows or hides a team logo.
 */
package app.finder.match

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.mi.selletec.ui.R

class MatchCardViews(view: View, @IdRes cardId: Int) {
    /**
     * Every lookup below is scoped to this card, so several cards in one layout can reuse the same
     * child ids.
     */
    val rootView: View = view.findViewById(cardId)
    val matchStartTime: TextView = rootView.findViewById(R.id.match_start_time)
    val matchRound: TextView = rootView.findViewById(R.id.match_round)
    val homeTeamLogo: ImageView = rootView.findViewById(R.id.home_team_logo)
    val homeTeamName: TextView = rootView.findViewById(R.id.home_team_name)
    val awayTeamLogo: ImageView = rootView.findViewById(R.id.away_team_logo)
    val awayTeamName: TextView = rootView.findViewById(R.id.away_team_name)
    val homeScore: TextView = rootView.findViewById(R.id.home_score)
    val awayScore: TextView = rootView.findViewById(R.id.away_score)
    val matchTimer: TextView = rootView.findViewById(R.id.match_timer)

    companion object {
        // Computes elapsed time, not remaining time: the starting offset plus seconds since the
        // last update, capped at maxSeconds. Offset 2700 with 30 s passed gives 2730, shown as
        // "45:30". Offset 5390 plus 30 is capped at 5400, shown as "90:00". Any negative offset
        // shows "00:00".
        fun formatRemainingTime(timing: MatchTiming, elapsed: Long): String {
            val initialElapsed = timing.initialElapsed
            if (initialElapsed < 0) return "00:00"

            val currentElapsed = minOf(initialElapsed + elapsed, timing.maxSeconds)
            val minutes = currentElapsed / 60
            val secs = currentElapsed % 60
            return String.format("%02d:%02d", minutes, secs)
        }

        fun loadLogo(target: ImageView, url: String?) {
            if (!url.isNullOrEmpty()) {
                target.isVisible = true
                Glide.with(target).load(url).circleCrop().into(target)
            } else {
                // A missing URL hides the view and clears Glide, so a recycled card does not keep
                // another team's logo.
                target.isVisible = false
                Glide.with(target).clear(target)
            }
        }
    }
}
