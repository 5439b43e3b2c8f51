/*
 * A Runnable for one MaML picker item at a position. Action 0 starts a synchronous pre-add, and
 * every other action checks the item's download progress. A status of "none" is changed to
 * "waiting", and an already-downloaded check is scheduled on the main thread 3000 ms later. A
 * status of "success" starts a local-file check and update. In all non-zero cases, the progress is
 * then serialized to JSON and offered to the shared status list.
 */
package com.mi.globalminusscreen.picker.base

import android.text.TextUtils
import com.mi.globalminusscreen.picker.preadd.PreAddUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import statusqueue.CharSequenceUtils
import app.common2.SearchUiHelper

/**
 * Runs a MaML pre-add (action 0) or a download status check for a picker item.
 */
class PickerTask(
    info: MaMlItemInfo, position: Int, action: Int
) : Runnable {
    private var info: MaMlItemInfo = info

    /**
     * position and action start at 0 and get their real values in init.
     */
    private var position = 0

    private var action = 0

    override fun run() {
        // Only 0 selects the pre-add. Any other value, e.g. 1 or -1, takes the status branch.
        when (action) {
            0 -> PreAddUtils.startSearchMaMlPreAddSync(info, position, "user_add")

            else -> {
                MethodRecorder.i(3588)
                val progress = PreAddUtils.getDownloadProgress(info.productId)

                if (TextUtils.equals("none", progress.status)) {
                    // The status is changed on the returned progress object itself, and that
                    // object is also what the delayed check receives.
                    progress.status = "waiting"
                    SearchUiHelper.postDelayedOnMain(
                        Runnable {
                            PreAddUtils.checkAlreadyDownloadedAndPrepareWidget(
                                progress,
                                info,
                                position
                            )
                        },
                        3000L
                    )
                }
                else if (TextUtils.equals(
                        "success",
                        progress.status
                    )
                ) {
                    // The success path passes productId, type, gadgetId and the whole item, with a
                    // fixed reason string.
                    PreAddUtils.startCheckLocalFileAndPrepareUpdate(
                        info.productId,
                        info.type,
                        position,
                        "placeholder_query_status_retry_download",
                        info.gadgetId,
                        info
                    )
                }
                // The progress is sent for every status, including one just set to "waiting". If
                // the list is null, nothing is offered.
                CharSequenceUtils.mamlDownloadStatusList?.offer(GsonUtil.toJson(progress))
                MethodRecorder.o(3588)

            }
        }
    }

    init {
        this.position = position
        this.action = action
    }
}
