/*
 * A heading row made of title text and a TitleType that defaults to NORMAL, always in group
 * MIN_VALUE. Equality and hash depend only on title and type, since group is the same in every
 * instance.
 */
package football.data

import app.ui2.PeriodType
import com.mi.globalminusscreen.service.screentime.model.item.TitleType

/**標題*/
class TitleItem(
    val title: String,
    val type: TitleType = TitleType.NORMAL
) : FootballDataProvider() {
    /**
     * The same MIN_VALUE group as NameAndCategoryItem.
     */
    val group: PeriodType = PeriodType.MIN_VALUE

    override fun getFootballData(): PeriodType {
        return group
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleItem) return false
        if (title != other.title) return false
        if (type != other.type) return false
        return group == other.group
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + group.hashCode()
        return result
    }

    override fun toString(): String {
        return "TitleItem(title=$title, type=$type, group=$group)"
    }

}
