/*
 * Static helpers for search-more lookups through a SesameFrontEnd holder. fetchSearchMore hands a
 * type list to the holder's dialerSource. fetchAliases returns Shortcuts from the holder's
 * fetchZeroStateShortcuts on the IO dispatcher. Two helpers fold values into a running Int hash.
 */
package app.logging2

import app.search11.SesameFrontEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class SearchMoreHelper {
   //search-more all apps names
   companion object {
      @JvmField
      val searchMoreAppNames =
         arrayOf(
            "search_more-com.google.android.googlequicksearchbox-app",        // 谷歌
            "search_more-com.google.android.apps.maps-app",                   // 地图
            "search_more-com.android.vending-app",                            // play store
            "search_more-com.google.android.apps.translate-app",              // 翻译
            "search_more-com.netflix.mediaclient-app",                        // netflix
            "search_more-com.spotify.music-app",                              // spotify
            "search_more-org.wikipedia-app",                                  // 维基百科
            "search_more-com.google.android.youtube-app",                     // youtube
            "search_more-com.google.android.apps.youtube.music-app"           // youtube music
         )

      /**
       * 别名与名称相同
       */
      @JvmField
      val searchMoreAppNamesAlias = searchMoreAppNames

        /**
         * Fetches search-more results for the given types, or for all types when none are given.
         */
        @JvmStatic
        suspend fun fetchSearchMore(holder: SesameFrontEnd, prefix: Array<String>? = null) {
            with(holder) {
                //获取
                val prefix = prefix ?: ShortcutTypes.allTypes
                // A null prefix falls back to ShortcutTypes.allTypes, and the fetch runs in the
                // caller's coroutine context with no dispatcher switch.
                dialerSource.fetch(prefix)
            }
        }

        @JvmStatic
        fun hashLong(hash: Int, value: Long): Int {
            // Adds the Long's hash, then multiplies by 31 with Int wraparound; for example, hash 0
            // and value 5 give (0 + 5) * 31 = 155.
            return (hash + value.hashCode()) * 31
        }

        @JvmStatic
        fun hashString(value: String?, hash: Int): Int {
            // A null value adds 0, so hash 1 with null gives 31; note the argument order is
            // reversed from hashLong.
            return (hash + (value?.hashCode() ?: 0)) * 31
        }


        @JvmStatic
        //strictMatches 准确的匹配结果
        suspend fun fetchAliases(
            holder: SesameFrontEnd,
            zeroStateTypes: Array<String>,
            queryLimit: Int,
            strictMatches: Array<String>
        ): Array<Shortcut> {
            // Moves the query onto Dispatchers.IO; the three -1 arguments pass unchanged to
            // fetchZeroStateShortcuts.
            return withContext(Dispatchers.IO) {
                with(holder) {
                    fetchZeroStateShortcuts(
                        queryLimit, zeroStateTypes, -1,
                        -1, -1, strictMatches)
                }
            }
        }
   }

   /**
    * This is the only abstract member, so each subclass must supply it.
    */
   abstract val source: String
}
