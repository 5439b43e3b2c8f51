/*
 * Forwards debug, info, warn and error messages to Logger2, with the caller's tag prefixed by
 * "MaMlUpdate.". For example, the tag "LauncherMaMlUpdater" is logged as
 * "MaMlUpdate.LauncherMaMlUpdater". Every level method builds the prefixed tag again through
 * createTag on each call.
 */
package com.mi.globalminusscreen.maml.update.util

import app.util4.Logger2
import com.miui.ixnefen.block.core.MethodRecorder

object MaMlUpdateLogger {
    private const val PREFIX_TAG = "MaMlUpdate"

    private fun createTag(tag: String): String {
        MethodRecorder.i(5510)
        val newTag = "$PREFIX_TAG.$tag"
        MethodRecorder.o(5510)
        return newTag
    }

    fun debug(tag: String, message: String) {
        MethodRecorder.i(5507)
        Logger2.debug(createTag(tag), message)
        MethodRecorder.o(5507)
    }

    fun error(tag: String, message: String) {
        MethodRecorder.i(5509)
        Logger2.error(createTag(tag), message)
        MethodRecorder.o(5509)
    }

    fun info(tag: String, message: String) {
        MethodRecorder.i(5506)
        Logger2.info(createTag(tag), message)
        MethodRecorder.o(5506)
    }

    fun warn(tag: String, message: String) {
        MethodRecorder.i(5508)
        Logger2.warn(createTag(tag), message)
        MethodRecorder.o(5508)
    }
}
