/*
 * Mutable record of a status string, a progress number and a speed label; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.mi.globalminusscreen.download

import androidx.annotation.Keep

@Keep
data class MamlDownloadProgress(
    @param:DaldaRiaStatus var status: String,
    var progress: Int = 0,
    var speed: String = "0Kb/s",
)
