package router

import android.content.Context
import android.content.Intent

import com.fenririx.play.home.GameItem
import com.mi.globalminusscreen.service.gamecenter.PopularGameCenterWidgetProvider2x1
import com.mi.globalminusscreen.utiltools.util.AppUtils

import app.util4.Logger2

/**
 * The popular-game widgets' data and clicks. The games are the list the game rank loader's
 * callback last stored (AppUtils.gameList, else its cached copy).
 */
object DeepLinkRouter {

    const val ACTION_ITEM_CLICK = "populargame.action.POPULAR_GAME_ITEM_CLICK"
    const val EXTRA_GAME = "popular_game_item"
    const val EXTRA_POSITION = "popular_game_position"

    /** The loaded popular games, or null before any load. */
    @JvmStatic
    fun getPopularGames(): List<GameItem>? {
        @Suppress("UNCHECKED_CAST")
        return (app.util.AppUtils.gameList ?: app.util.AppUtils.cachedGameList) as List<GameItem>?
    }

    /**
     * The click of one game slot: the widget's item-click action, sent to the 2x1 provider, with
     * the game and its position label ("1" middle, "2" left, "3" right).
     */
    @JvmStatic
    fun buildClickIntent(context: Context, appWidgetId: Int, game: GameItem, position: String): Intent {
        val intent = AppUtils.buildWidgetActionIntent(
            context, PopularGameCenterWidgetProvider2x1::class.java, appWidgetId, ACTION_ITEM_CLICK
        )
        intent.putExtra(EXTRA_GAME, game)
        intent.putExtra(EXTRA_POSITION, position)
        return intent
    }

    /**
     * Asks for fresh game data. The rank loader that would fill AppUtils.gameList is not in the
     * tree, so this starts nothing while no load is running and only logs.
     */
    @JvmStatic
    fun refreshGameData() {
        if (app.util.AppUtils.loadingConfig) return
        Logger2.d("PopularGameHelper", "refreshGameData: no game rank loader, games = " + getPopularGames()?.size)
    }
}
