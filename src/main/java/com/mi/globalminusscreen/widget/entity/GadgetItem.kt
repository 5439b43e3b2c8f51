/*
 * Wraps a single ItemInfo and hides which concrete kind it is: each accessor checks whether
 * itemInfo is a GadgetInfo or a ShortcutConfigActivityInfo, reads the matching field, and falls
 * back to a neutral default for any other type. itemInfo must be assigned before any accessor or
 * loadInfo is used. Each member brackets its work with MethodRecorder.i and MethodRecorder.o calls
 * that share one id.
 */
package com.mi.globalminusscreen.widget.entity

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.miui.ixnefen.block.core.MethodRecorder
import app.util.ImageUtil
import app.picker4.HomeResourceUtils

/**
 * 卡片/插件
 */
@Keep
class GadgetItem(
    val itemType: Int
) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so every
     * getter below requires it to be set first.
     */
    lateinit var itemInfo: ItemInfo

    val categoryId: Int
        get() {
            MethodRecorder.i(8716)
            var id = 0
            if (itemInfo is GadgetInfo) {
                id = (itemInfo as GadgetInfo).categoryId

            } else if (itemInfo is ShortcutConfigActivityInfo) {
                id = (itemInfo as ShortcutConfigActivityInfo).mWidgetCategory
            }

            MethodRecorder.o(8716)
            return id
        }

    /**
     * Shortcut-config items use the host string resource named application_name, and fall back to
     * their own title when that lookup gives null or empty. Unknown types give an empty string.
     */
    val categoryTitle: String
        get() {
            MethodRecorder.i(8717)
            return when {
                itemInfo is GadgetInfo -> {
                    itemInfo.title
                }
                itemInfo is ShortcutConfigActivityInfo -> {
                    val categoryName =
                        HomeResourceUtils.getStringByName("application_name")
                    if (categoryName.isNullOrEmpty()) {
                        itemInfo.title
                    } else {
                        categoryName
                    }
                }
                else -> {
                    ""
                }
            }.also {
                // Placed in also so the exit call runs after the when result is computed, without
                // changing the value returned.
                MethodRecorder.o(8717)
            }
        }

    fun loadInfo() {
        MethodRecorder.i(8718)
        if (itemInfo is GadgetInfo) {
            (itemInfo as GadgetInfo).loadInfo()

        } else if (itemInfo is ShortcutConfigActivityInfo) {
            (itemInfo as ShortcutConfigActivityInfo).loadInfo()
        }

        MethodRecorder.o(8718)
    }

    /**
     * Gadgets supply their own preview, shortcut-config items convert their full-resolution icon
     * drawable, and other types yield null.
     */
    val previewBitmap: Bitmap?
        get() {
            MethodRecorder.i(8719)
            var bitmap: Bitmap? = null
            if (itemInfo is GadgetInfo) {
                bitmap = (itemInfo as GadgetInfo).previewBitmap

            } else if (itemInfo is ShortcutConfigActivityInfo) {
                bitmap =
                    ImageUtil.drawableToBitmap((itemInfo as ShortcutConfigActivityInfo).fullResIcon)
            }

            MethodRecorder.o(8719)
            return bitmap
        }

    override fun toString(): String {
        MethodRecorder.i(8715)
        return "GadgetItem(itemType=$itemType , itemInfo=$itemInfo)".also {
            MethodRecorder.o(8715)
        }
    }
}
