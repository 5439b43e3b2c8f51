/*
 * Holds the details of one instant game entry and is parcelable, so it can pass between Android
 * components. Equality and hashing cover only the twelve constructor properties, and toString
 * prints four of them.
 */
package com.fenririx.play.instant.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class InstantInfo(
	private var gameUid: String,
	private var icon: String,
	var insMd5: String,
	private var insScheme: String,
	var packageName:String,
	private var url: String,
	var insVersion: Long?,
	var insVersionString: String?,
	var insSize: String?,
	var insMail: String?,
	var insDes: String?,
	var providerName: String?,
) :Parcelable{
	/**
	 * Parcelize does not write body properties, so gameSourceFrom and title return to these
	 * defaults after unparceling; they are also left out of equals and hashCode.
	 */
	private var gameSourceFrom: String = "gamelist"
	private var title: String = ""

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InstantInfo) return false

		if (gameUid != other.gameUid) return false
		if (icon != other.icon) return false
		if (insMd5 != other.insMd5) return false
		if (insScheme != other.insScheme) return false
		if (packageName != other.packageName) return false
		if (url != other.url) return false
		if (insVersion != other.insVersion) return false
		if (insVersionString != other.insVersionString) return false
		if (insSize != other.insSize) return false
		if (insMail != other.insMail) return false
		if (insDes != other.insDes) return false
		if (providerName != other.providerName) return false

		return true
	}

	/**
	 * Combines the fields with multiplier 31 in the same order that equals checks them; a null
	 * field adds 0, so equal objects get the same hash.
	 */
	override fun hashCode(): Int {
		var result = gameUid.hashCode()
		result = 31 * result + icon.hashCode()
		result = 31 * result + insMd5.hashCode()
		result = 31 * result + insScheme.hashCode()
		result = 31 * result + packageName.hashCode()
		result = 31 * result + url.hashCode()
		result = 31 * result + (insVersion?.hashCode() ?: 0)
		result = 31 * result + (insVersionString?.hashCode() ?: 0)
		result = 31 * result + (insSize?.hashCode() ?: 0)
		result = 31 * result + (insMail?.hashCode() ?: 0)
		result = 31 * result + (insDes?.hashCode() ?: 0)
		result = 31 * result + (providerName?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "insMd5 = $insMd5, insScheme = $insScheme, packageName = $packageName, url = $url"
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}
}
