/*
 * Subclasses TypeToken so Gson keeps List<GameItem>'s element type at runtime.
 */
package com.mi.globalminusscreen.service.gamecenter

import com.google.gson.reflect.TypeToken
import com.fenririx.play.home.GameItem

class PopularGameHelperGetCacheGameData1 : TypeToken<List<GameItem>>()
