/*
 * Describes one package by name, integer version code and nullable version name.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

data class PackageList(
    var pkg: String,
    var versionCode: Int,
    var versionName: String?
) {
}
