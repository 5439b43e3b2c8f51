/*
 * Groups integer failure codes as companion constants, and the private constructor prevents
 * instances; the codes span 1000 to 1009, with 1003 unassigned.
 */
package com.xiaomi.downloader.database

class ErrorReason private constructor() {
    companion object {
        const val DETECT_FAILURE = 1001
        const val UNKNOWN = 1000
        const val UNHANDLED_HTTP_CODE = 1002
        const val HTTP_CONNECT_ERROR = 1004
        const val SOCKET_EXCEPTION = 1005
        const val IO_EXCEPTION = 1006
        const val INSUFFICIENT_SPACE = 1007
        const val FILE_NOT_EXIST = 1008
        const val DELETED_BY_USER = 1009
    }
}
