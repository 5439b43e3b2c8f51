/*
 * Loads the game URL list for GameCenterConfig through the DataLoader base, on the IO dispatcher.
 * It reads either a cached JSON file or the remote config URL, and load and update both choose by
 * the cache file's age. parseData turns the JSON text into the URL list.
 */
package com.dalrero.gamecenter

import androidx.annotation.Keep
import com.google.gson.Gson
import com.dalrero.repository.UrlHelper
import com.dalrero.repository.loader.base.DataLoader
import com.dalrero.utils.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameCenterConfigLoader : DataLoader<String>() {
    private val CONFIG_CACHE_FILE_NAME = "mi_custom_tabs_config"

    override fun getKey(): String = "GameCenterConfig"

    override fun getUrl(): String = UrlHelper.getGameCenterConfigUrl()

    override fun getUrlParams(): MutableMap<String, String>? = super.getUrlParams()

    public override fun getLocalDataPath(): String? {
        val localRootPath = localRootPath
        // With no local root path there is no cache file, so canUpdateConfig returns false; load
        // then falls to loadDataFromLocal and update returns null.
        return if (localRootPath.isNullOrEmpty()) null
        else File(localRootPath, CONFIG_CACHE_FILE_NAME).path
    }


    private fun canUpdateConfig(): Boolean {
        val path: String? = localDataPath
        if (path != null) {
            val timeStamp: Long = FileUtil.getFileUpdateTime(File(path))
            // 24 * 3600 * 1000 = 86,400,000 ms, so a cache last updated more than one day ago
            // counts as stale and triggers a remote load.
            return System.currentTimeMillis() - timeStamp > 1 * 24 * 3600 * 1000
        }
        return false
    }

    override fun parseData(text: String?): MutableList<String>? {
        if (!text.isNullOrEmpty()) {
            val data = Gson().fromJson<Data>(text, Data::class.java)
            // A body whose isData is false yields null, which GameCenterConfig treats as no
            // change; for example, {"isData":true,"urls":["u"]} gives [u].
            return if (data.isData) data.urls
            else null
        }
        return null
    }

    suspend fun load(): MutableList<String>? = withContext(Dispatchers.IO) {
        return@withContext if (canUpdateConfig()) loadDataFromRemote() else loadDataFromLocal()
    }

    suspend fun update(): MutableList<String>? = withContext(Dispatchers.IO) {
        return@withContext if (canUpdateConfig()) loadDataFromRemote() else null
    }

    @Keep
    class Data {
        var isData: Boolean = false
        var urls: ArrayList<String>? = null
    }
}
