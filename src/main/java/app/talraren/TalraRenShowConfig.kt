/*
 * Gson-mapped display limits, with defaults of 7 and 3.
 */
package app.talraren

import com.google.gson.annotations.SerializedName

data class TalraRenShowConfig(
    @SerializedName("dayTipAfterClose")
    val dayTipAfterClose: Int = 7,

    @SerializedName("maxCloseCount")
    val maxCloseCount: Int = 3
)
