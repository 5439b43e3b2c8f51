/*
 * Keeps the image strip under the input in step with the related-file data. A non-empty list shows
 * the container, fills the adapter and reports the strip as shown through setRelatedShown. Null or
 * an empty list hides the container, clears the adapter and reports it as not shown.
 */
package miui.branch.aisearch.answers

import android.net.Uri
import android.view.View
import entity.AiAnswersRelated
import entity.FileInfo
import miui.branch.aisearch.answers.bean.PickFileType

internal class RelatedImagesObserver(
    private val controller: AlteFenBottomBarController,
    private val inputImageAdapter: InputImageAdapter
) : (AiAnswersRelated?) -> Unit {
    override fun invoke(relatedImages: AiAnswersRelated?) {
        if (relatedImages != null) {
            val imageList: ArrayList<FileInfo> = relatedImages.a
            if (imageList.size > 0) {
                controller.imagesContainer.visibility = View.VISIBLE
                // An extra add entry is appended only for image picks with fewer than 10 items;
                // for example, 9 images give 10 adapter entries, while 10 or more images, or any
                // other pick type, are passed through unchanged.
                if (imageList.size < 10) {
                    if (relatedImages.b == PickFileType.IMAGE) {
                        // Append the "add" entry after the picked images
                        val list = arrayListOf<FileInfo>()
                        list.addAll(imageList)
                        list.add(
                            FileInfo(
                                Uri.parse(""),
                                "add",
                                24
                            )
                        )
                        inputImageAdapter.setNewData(list)
                    } else {
                        inputImageAdapter.setNewData(imageList)
                    }
                } else {
                    inputImageAdapter.setNewData(imageList)
                }
                AlteFenBottomBarController.setRelatedShown(controller, true)
                // Returning here skips the hide-and-clear path below, which covers both null input
                // and an empty list.
                return
            }
        }
        controller.imagesContainer.visibility = View.GONE
        inputImageAdapter.setNewData(null)
        AlteFenBottomBarController.setRelatedShown(controller, false)
    }
}
