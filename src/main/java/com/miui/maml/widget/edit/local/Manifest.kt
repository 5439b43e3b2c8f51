/*
 * Mutable record of version, platform number, flags, keyed text maps and binding strings; every
 * property has a default, so Manifest() with no arguments is valid.
 */
package com.miui.maml.widget.edit.local

/**
 * The four maps are val but mutable, so entries are added in place, and copy() shares the same map
 * instances.
 */
data class Manifest(
        var version: String? = null,
        var platform: Int = 0,
        var typeTag: String? = null,
        var editable: Boolean = false,
        var customEdit: Boolean = false,
        val authors: MutableMap<String, String> = mutableMapOf(),
        val designers: MutableMap<String, String> = mutableMapOf(),
        val titles: MutableMap<String, String> = mutableMapOf(),
        val descriptions: MutableMap<String, String> = mutableMapOf(),
        var widgetCategory: String? = null,
        var autoTheme: Boolean = false,
        var bindApp: String? = null,
        var bindAction: String? = null,
        var bindAppPermission: String? = null
)
