/*
 * Base type whose product id and version Gson maps from the maml_ keys. The version starts at -1
 * and the id at an empty string.
 */
package com.mi.globalminusscreen.maml.update.entity

import com.google.gson.annotations.SerializedName

open class MaMlUpdateInfo {
    @SerializedName("maml_product_id")
    var productId: String? = ""

    @SerializedName("maml_version")
    var mamlVersion: Int = -1
}
