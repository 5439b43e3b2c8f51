/*
 * Immutable data class describing a resource: id, version, type tag, title, description, optional
 * string maps, edit and theme flags, category and bound-app fields.
 */
package com.miui.maml.widget.edit

import androidx.annotation.Keep

@Keep
data class MamlResource(
    val id: String,
    val versionCode: Int,
    val typeTag: String,
    val title: String,
    val desc: String?,
    val titleMap: Map<String, String>?,
    val descMap: Map<String, String>?,
    val authorMap: Map<String, String>?,
    val designerMap: Map<String, String>?,
    val editable: Boolean = true,
    val isCustomEdit: Boolean = false,
    val widgetCategory: String?,
    val autoTheme: Boolean = false,
    val bindApp: String?,
    val bindAction: String?,
    val bindAppPermission: String?,
)
