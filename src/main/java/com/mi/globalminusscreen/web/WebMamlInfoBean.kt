/*
 * Groups nine string fields that all default to empty strings, so a caller can construct it with
 * any subset of named arguments.
 */
package com.mi.globalminusscreen.web

data class WebMamlInfoBean(
    val landingWidgetName: String = "",
    val landingPageHost: String = "",
    val region: String = "",
    val language: String = "",
    val version: String = "",
    val clickTimestamp: String = "",
    val miuiVersion: String = "",
    val androidVersion: String = "",
    val model: String = ""
)
