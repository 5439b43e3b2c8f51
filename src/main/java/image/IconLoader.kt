package image

import android.widget.ImageView
import com.mi.selletec.common.bean.FinderEntity
import selletec.core.TypedWrapper

/**
 * Shows a result entry's icon in an image view: the entry hands its icon (url, package or
 * component) to the view's TypedWrapper, which loads it with the main icon placeholder.
 */
object IconLoader {

    @JvmStatic
    fun loadIcon(entity: FinderEntity, view: ImageView) {
        entity.loadIcon(TypedWrapper(view))
    }
}
