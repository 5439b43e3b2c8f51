package remoteviews

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.fenririx.play.home.GameItem
import com.mi.globalminusscreen.R
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import router.DeepLinkRouter

/**
 * The cells of the popular-game widget's grid (PopularGameRemoteViewsService): one per game of
 * DeepLinkRouter.getPopularGames(), each showing the game's icon. A cell's click fills the
 * provider's item-click template with the game and its position label (index + 1), as the 2x1
 * widget's clicks carry them.
 */
class PopularGameRemoteViewsFactory(val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    private var games: List<GameItem> = emptyList()

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        games = DeepLinkRouter.getPopularGames() ?: emptyList()
    }

    override fun onDestroy() {
        games = emptyList()
    }

    override fun getCount(): Int = games.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.pa_app_widget_popular_game_item)
        val game = games.getOrNull(position) ?: return views
        // Called on the widget host's binder thread, so the icon is loaded blocking, at the size
        // of the 2x1 widget's side icons.
        val size = context.resources.getDimensionPixelOffset(R.dimen.dp_336)
        val icon = ImageLoadHelpers.loadBitmapBlocking(context, game.icon, size, size, true)
        if (icon != null) {
            views.setImageViewBitmap(R.id.popular_game_item_icon, icon)
        }
        val fillIn = Intent()
        fillIn.putExtra(DeepLinkRouter.EXTRA_GAME, game)
        fillIn.putExtra(DeepLinkRouter.EXTRA_POSITION, (position + 1).toString())
        views.setOnClickFillInIntent(R.id.popular_game_item_icon, fillIn)
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
