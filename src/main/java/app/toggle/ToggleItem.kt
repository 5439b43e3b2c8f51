/*
 * Describes one toggle row and exposes it to search matching. Grouping and uniqueness both come
 * from the toggle type's value, so items of one type count as the same. The score is always 0.0,
 * and both setters do nothing.
 */
package app.toggle

import android.text.SpannableString
import androidx.annotation.DrawableRes
import app.search.recall.MatchItem
import com.mi.selletec.common.component.recall.MatchType
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType

data class ToggleItem(
    @DrawableRes val iconResId: Int,
    val title: String,
    val description: String,
    var isEnabled: Boolean,
    val toggleType: ToggleType,
    val highlightedTitle: SpannableString?
) : MatchItem {

    override fun getGroupByString(): String = toggleType.value
    override fun getUniqueString(): String = toggleType.value
    override fun getMatchScore(): Double = 0.0
    override fun setMatchScore(score: Double) {}
    override fun getMatchTitle(): String = title
    override fun setMatchType(type: MatchType) {}
}
