/*
 * Maps snake_case JSON keys onto a game's icon, name, deep link and landing page. It extends
 * AppEntity, passing the game name and otherwise fixed constants.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.google.gson.annotations.SerializedName
import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.AppEntity
import app.finder.core.PackageHelper

@KeepAll
data class GameEntity(
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("game_name")
    val gameName: String?,
    @SerializedName("deep_link")
    val deepLink: String?,
    @SerializedName("landing_page_url")
    val loadingPageUrl: String?
) : AppEntity(0, "", gameName, "", 50, 0, null) {
    /**
     * Hands iconUrl to the helper's isPackageInstalled; a null helper makes the safe call skip it.
     */
    override fun loadIcon(helper: PackageHelper?) {
        helper?.isPackageInstalled(iconUrl)
    }
}
