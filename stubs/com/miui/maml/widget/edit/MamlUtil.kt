// Stand-in for the maker's MAML widget-edit helpers: the two sizes of a widget type such as "4x2", and the edit link of a placed widget.
@file:JvmName("MamlutilKt")

package com.miui.maml.widget.edit

import android.net.Uri
import android.util.Base64
import java.io.File

private val NUMBER = Regex("\\d+")

/** The first number of a size text ("4x2" gives 4), 0 when there is none. */
fun String?.firstNumber(): Int = this?.let { NUMBER.find(it)?.value?.toInt() } ?: 0

/** The last number of a size text ("4x2" gives 2), 0 when there is none. */
fun String?.lastNumber(): Int = this?.let { NUMBER.findAll(it).lastOrNull()?.value?.toInt() } ?: 0

@JvmName("firstNumberOf")
fun firstNumber(text: String?): Int = text.firstNumber()

@JvmName("lastNumberOf")
fun lastNumber(text: String?): Int = text.lastNumber()

private const val EDIT_LINK = "pa://com.mi.globalminusscreen/editmaml"

/**
 * The editor link of a MAML widget, as EditMamlWidgetActivity reads it back: the query keys id, type,
 * resourcePath, configPath, reEdit and from, and launcherLocalId when given. A link from "home"
 * carries the config path (and, for a re-edit, a non-empty resource path) in Base64, which the
 * editor decodes. A custom edit link keeps its own address and query, and gets the same keys.
 */
@JvmOverloads
fun createLink(
    id: String?,
    type: String?,
    resPath: String?,
    configPath: String?,
    reEdit: Boolean,
    from: String = "pa",
    customEditUri: String? = null,
    localId: String? = null,
): String {
    val base = Uri.parse(if (customEditUri.isNullOrEmpty()) EDIT_LINK else customEditUri)
    val builder = base.buildUpon().clearQuery()
    val fromHome = from == "home"
    id?.let { builder.appendQueryParameter("id", it) }
    type?.let { builder.appendQueryParameter("type", it) }
    resPath?.let { builder.appendQueryParameter("resourcePath", if (fromHome && reEdit && it.isNotEmpty()) it.toBase64() else it) }
    configPath?.let { builder.appendQueryParameter("configPath", if (fromHome) it.toBase64() else it) }
    builder.appendQueryParameter("reEdit", reEdit.toString())
    builder.appendQueryParameter("from", from)
    localId?.let { builder.appendQueryParameter("launcherLocalId", it) }
    for (key in base.queryParameterNames) {
        base.getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
    }
    return builder.build().toString()
}

private fun String.toBase64(): String = Base64.encodeToString(toByteArray(), Base64.NO_WRAP)

/**
 * The widgets of a product's local MAML resource in [resDir]; with a size given (above 0), only
 * the widgets of that size.
 */
@JvmOverloads
fun findLocalMamlInfo(
    context: android.content.Context,
    resDir: String,
    productId: String?,
    spanX: Int = 0,
    spanY: Int = 0,
    version: Int = -1,
    typeTag: String? = null,
): List<MamlWidget> = ParseMamlResource.generateMamlWidget(File(resDir), version = version, typeTag = typeTag)
    .filter { (spanX <= 0 || it.xy.first == spanX) && (spanY <= 0 || it.xy.second == spanY) }

/**
 * Unpacks a product's downloaded package ([resDir]/productId.zip, where the picker looks for it)
 * into [resDir]; the widgets it holds, or null when there is no package to unpack.
 */
fun copyMamlResource(context: android.content.Context, productId: String, resDir: String): List<MamlWidget>? {
    val zip = File(resDir, "$productId.zip")
    if (!zip.exists()) return null
    val folder = ParseMamlResource.importMamlResource(productId, zip.path, null, resDir) ?: return null
    return ParseMamlResource.generateMamlWidget(File(folder))
}

/** Whether the theme app's terms (CTA) are agreed; no theme app stands beside this stand-in, so never. */
@Suppress("UNUSED_PARAMETER")
fun isCtaAllowed(context: android.content.Context): Boolean = false
