/*
 * Holds compile-time constants shared by the package: a log tag, a default cache size, package
 * names, a file provider authority suffix, remote config keys, and short field-name keys.
 */
package com.dalrero

object Constants {
    const val LOG_TAG: String = "MiCT"

    /**
     * The product 200 * 1024 * 1024 is computed as Int, giving 209,715,200 bytes (200 MiB), which
     * fits in Int before it widens to Long.
     */
    const val DEFAULT_CACHE_SPACE: Long = 200 * 1024 * 1024

    const val MIBROWSER_PKG: String = "com.mi.globalbrowser"
    const val GAME_CENTER_PKG: String = "com.xiaomi.glgm"

    const val KEY_CLIENT_INFO: String = "client_info"

    const val FILE_PROVIDER_AUTHORITY_SUFFIX: String = ".instantweb.fileprovider"

    // Remote config keys
    const val DEBUGGABLE_CONFIG_KEY: String = "mict_debuggable"
    const val SANDBOX_CONFIG_KEY: String = "mict_sandbox_enable"
    const val DISPATCH_GAME_CENTER_CONFIG_KEY: String = "mict_distribute_to_game_center"

    const val HEAD: String = "head"

    const val DATA: String = "data"

    const val MSG: String = "msg"

    const val CODE: String = "code"

    const val TIMESTAMP: String = "timestamp"

    const val TIME: String = "time"

    const val KEY: String = "key"

    const val SIGN_KEY: String = "sign"

    const val PKG: String = "pkg"
}
