/*
 * Exception that carries an Int error code, a message, an optional cause and an optional Bundle;
 * @JvmOverloads gives Java callers the shorter constructors.
 */
package com.mi.globalminusscreen.download

import android.os.Bundle

class DownloadException @JvmOverloads constructor(
    @param:DownloadError val code: Int,
    val msg: String = "",
    val t: Throwable? = null,
    val bundle: Bundle? = null
) : Exception(msg, t)
