package com.mi.selletec.ui.globalsearch.settings

/**
 * The sticker view models call LogUtils2 under this name.
 */
typealias LogUtils = LogUtils2
