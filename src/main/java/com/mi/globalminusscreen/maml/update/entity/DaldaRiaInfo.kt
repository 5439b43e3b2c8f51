/*
 * Adds a title that Gson reads from maml_title, plus an integer source field that defaults to 0.
 */
package com.mi.globalminusscreen.maml.update.entity

import com.google.gson.annotations.SerializedName

class DaldaRiaInfo : MaMlUpdateInfo() {
    @SerializedName("maml_title")
    var title: String? = ""
    var source = 0
}
