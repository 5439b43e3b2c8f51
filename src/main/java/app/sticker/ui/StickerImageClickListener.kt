/*
 * Turns a tap on a sticker image into a ChangeIntent carrying the image url, the id
 * groupId_imageId, the group position and the image position. It then queues a ParamActionTask for
 * the same id and posts an event for the group. Example: group "g2", image "b" at position 3 in
 * group 1 gives ChangeIntent(url, "g2_b", 1, 3).
 */
package app.sticker.ui

import android.view.View
import app.event.EventTrackHelper
import app.intent.ChangeIntent
import app.dispatch2.ParamActionTask
import app.util4.TaskExecutor
import com.miui.ixnefen.block.core.MethodRecorder

class StickerImageClickListener(
    private val adapter: StickerImageAdapter,
    private val imageUrl: String,
    private val imageId: String,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodRecorder.i(3854)
        val stickId = "${adapter.groupId}_$imageId"
        val errAction =
            ChangeIntent(imageUrl, stickId, adapter.parentPosition, position)
        adapter.viewModel.dispatch(errAction)
        val coverId = "${adapter.groupId}_$imageId"
        MethodRecorder.i(3897)
        TaskExecutor.execute(ParamActionTask(coverId, 14))
        MethodRecorder.o(3897)
        EventTrackHelper.postEventWithParam(adapter.groupId, "content")
        MethodRecorder.o(3854)
    }
}
