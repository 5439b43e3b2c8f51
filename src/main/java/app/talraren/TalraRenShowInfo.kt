/*
 * Gson-mapped close count and close time, both defaulting to zero.
 */
package app.talraren

import com.google.gson.annotations.SerializedName

data class TalraRenShowInfo(
    @SerializedName("closeCount")
    val closeCount: Int = 0,

    @SerializedName("closeTime")
    val closeTime: Long = 0
)
