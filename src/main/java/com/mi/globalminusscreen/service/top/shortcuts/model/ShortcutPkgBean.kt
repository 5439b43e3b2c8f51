package com.mi.globalminusscreen.service.top.shortcuts.model

import java.io.Serializable

/**
 * The "shortcut_pkg" module config: the packages the shortcut card offers and the pre-installed
 * list. Each list stays null when its key is absent.
 */
class ShortcutPkgBean(
    val targetedPkgList: List<String>? = null,
    val preInstalledPkgList: List<String>? = null
) : Serializable
