/*
 * Holds the in-memory list of game URLs that decides which links go to the game center, and
 * refreshes it from GameCenterConfigLoader on MiCTSdk's coroutine scope. isFetching keeps a second
 * fetch or update from starting while one is running, and a null loader result leaves the current
 * list as it is.
 */
package com.dalrero.gamecenter

import com.dalrero.init.MiCTSdk
import com.dalrero.utils.MiCTLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

internal object GameCenterConfig {

    private val gameUrls: MutableList<String> by lazy { mutableListOf() }

    private val configLoader: GameCenterConfigLoader by lazy { GameCenterConfigLoader() }

    private val isFetching = AtomicBoolean(false)

    // FIXME make gameUrls read only
    fun isGameUrl(url: String): Boolean {
        if (!MiCTSdk.canDispatchToGameCenter) {
            return false
        }
        // Matching is exact string equality, so a URL that differs only by a query parameter or a
        // trailing slash returns false.
        return if (gameUrls.isNullOrEmpty()) {
            false
        } else {
            gameUrls.contains(url)
        }
    }

    internal fun fetchConfig() {
        if (!MiCTSdk.canDispatchToGameCenter || isFetching.get()) {
            return
        }
        isFetching.set(true)
        MiCTSdk.mictCoroutineScope.launch {
            configLoader.load()?.let {
                gameUrls.clear()
                gameUrls.addAll(it)
            }
            isFetching.set(false)
            MiCTLog.e("GameCenterConfig", "Game config: $gameUrls")
        }
    }

    /**
     * Unlike fetchConfig, this never falls back to the local cache; the list changes only when the
     * cache is older than a day and the remote load returns data.
     */
    fun updateConfig() {
        if (!MiCTSdk.canDispatchToGameCenter || isFetching.get()) {
            return
        }
        isFetching.set(true)
        MiCTSdk.mictCoroutineScope.launch {
            configLoader.update()?.let {
                gameUrls.clear()
                gameUrls.addAll(it)
            }
            isFetching.set(false)
            MiCTLog.e("GameCenterConfig", "Game config: $gameUrls")
        }
    }
}
