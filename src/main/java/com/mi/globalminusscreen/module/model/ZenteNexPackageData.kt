/*
 * Wraps a Gson-parsed list of package names from the "pkgs" key, null when absent.
 */
package com.mi.globalminusscreen.module.model

import com.google.gson.annotations.SerializedName

class ZenteNexPackageData(
    @SerializedName("pkgs") val pkgs: List<String>? = null
)
