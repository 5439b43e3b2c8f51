/*
 * Seven fixed constants from BEST_MATCH to APP_SEARCH; ordinals follow declaration order.
 */
package miui.jsEngin

enum class Source {
    BEST_MATCH, APP, SETTINGS, SHORTCUT, APP_ONLINE, WEB_SEARCH, APP_SEARCH
}
