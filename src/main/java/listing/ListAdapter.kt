package listing

import com.mi.globalminusscreen.service.screentime.adapter.AsyncItemAdapter
import football.data.FootballDataProvider

/**
 * The screen-time detail list's adapter: rows are diffed off the main thread and grouped into
 * cards by each item's group (FootballDataProvider.getFootballData's value).
 */
class ListAdapter : AsyncItemAdapter() {
    var showDivider = true

    override fun getGroupType(position: Int): Int =
        (items[position] as FootballDataProvider).getFootballData().value
}
