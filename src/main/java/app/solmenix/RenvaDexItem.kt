/*
 * A data class that pairs an optional bitmap with an ItemInfo for a multi-type list adapter.
 * itemType returns the private type, which defaults to 1.
 */
package app.solmenix

import android.graphics.Bitmap
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

data class RenvaDexItem(val bitmap : Bitmap?, val itemInfo: ItemInfo, private val type: Int = 1) :
    MultiItemEntity {
    override val itemType: Int
        get() {
            MethodRecorder.i(8610)
            MethodRecorder.o(8610)
            return type
        }
}
