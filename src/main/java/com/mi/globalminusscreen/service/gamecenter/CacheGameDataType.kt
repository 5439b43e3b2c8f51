/*
 * Subclassing TypeToken keeps the full List<GameItem?>? type available to Gson at runtime, despite
 * generic type erasure.
 */
package com.mi.globalminusscreen.service.gamecenter

import com.google.gson.reflect.TypeToken
import com.fenririx.play.home.GameItem

class CacheGameDataType : TypeToken<List<GameItem?>?>()
