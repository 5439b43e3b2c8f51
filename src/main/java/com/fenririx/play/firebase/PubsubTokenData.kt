/*
 * Parcelable value that carries a token with its topic and two millisecond times, some optional
 * fields and a flag; only bpkgs can be reassigned after construction.
 */
package com.fenririx.play.firebase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Suppress("deprecation")
@Parcelize
data class PubsubTokenData(
    val tokenValue: String,
    val topic: String,
    val expirationTimeMillis: Long,
    val systemTimeMillis: Long,
    val glu: Int?,
    val lid: String?,
    val mid: String?,
    val mk: String?,
    val sdkChannel: String?,
    var bpkgs: List<String>?,
    val webComponents: Boolean
) : Parcelable
