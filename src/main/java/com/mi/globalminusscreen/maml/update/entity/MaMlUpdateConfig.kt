/*
 * Holds integer constants: three source values, plus the two verify codes that the download
 * manager sets on start and on match.
 */
package com.mi.globalminusscreen.maml.update.entity

object MaMlUpdateConfig {

    const val SOURCE_NONE = 0

    const val SOURCE_HOME = 1

    const val SOURCE_ASSISTANT = 2

    const val VERIFY_DOWNLOAD = 1

    const val VERITY_VERIFIED = 2
}
