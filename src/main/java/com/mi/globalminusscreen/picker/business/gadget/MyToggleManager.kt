package com.mi.globalminusscreen.picker.business.gadget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.util.ImageUtil
import com.mi.globalminusscreen.PAApplication

/**
 * The launcher toggles offered as gadget shortcuts, read through ToggleManagerUtils: their
 * tracking id, title, icon and the two-layer icon bitmap (ToggleDrawable).
 */
object MyToggleManager {

    fun getTrackToggleId(toggleId: Int): String? = ToggleManagerUtils.getToggleStringFromId(toggleId)

    /** Null when the toggle has no name resource. */
    fun getToggleTitle(toggleId: Int): String? {
        val nameRes = ToggleManagerUtils.getName(toggleId)
        return if (nameRes == 0) null else PAApplication.instance.getString(nameRes)
    }

    fun getImageDrawable(context: Context, toggleId: Int): Drawable? =
        ToggleManagerUtils.getImageDrawable(toggleId, context)

    fun getBitmap(context: Context, toggleId: Int): Bitmap? =
        ImageUtil.drawableToBitmap(ToggleDrawable(context, toggleId))
}
