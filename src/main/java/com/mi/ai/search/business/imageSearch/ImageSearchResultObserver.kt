/*
 * Acts on each image-search result it observes, but only while the camera activity is resumed. A
 * null result, or statuses 1, 2, 7 and 8, dismiss the loading dialog and rebind the camera; all of
 * them except 7 also show an error. A status-3 result with text content or text entries opens
 * ImageSearchResultActivity with the search type, title, recognized text, image Uri and text
 * entries as extras. searchType and imageUri are vars that are read when a result arrives, so
 * later assignments change what the result page receives.
 */
package com.mi.ai.search.business.imageSearch

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity

class ImageSearchResultObserver(
    var searchType: Int,
    private val activity: ImageSearchCameraActivity,
    var imageUri: Uri?
) : Observer<ImageSearchContent?> {
    override fun onChanged(data: ImageSearchContent?) {
        val activity = activity
        // Results that arrive in any other lifecycle state are dropped, and the dialog and camera
        // are left untouched.
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Null is checked before the cancelled flag, so a null result still shows the
            // recognition error after a cancel.
            if (data == null) {
                activity.dismissLoadingDialog()
                activity.showRecognitionError()
                activity.bindCamera()
                return
            }

            // Once the search is cancelled, every status is ignored.
            if (activity.viewModel.cancelled) {
                return
            }
            // Any status other than 1, 2, 3, 7 or 8 falls through without effect, and the loading
            // dialog stays up.
            when (data.status) {
                1 -> {
                    activity.dismissLoadingDialog()
                    activity.bindCamera()
                    AnswerToast.makeText(
                        activity,
                        R.string.ai_imagesearch_identification_error_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                2 -> {
                    activity.dismissLoadingDialog()
                    activity.bindCamera()
                    AnswerToast.makeText(
                        activity, R.string.ai_imagesearch_net_error_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                3 -> {
                    // 内容和文字列表都为空时视为服务端错误
                    val content: String? = data.content
                    val contentList = data.textInfoList
                    // For example, empty content together with an empty list counts as no result.
                    // Either non-empty content or a single text entry is enough to count as a
                    // valid result.
                    val hasValidResult: Boolean =
                        (content != null && !content.isEmpty()) || (contentList != null && !contentList.isEmpty())
                    // As on the other error paths, the camera is rebound here.
                    if (!hasValidResult) {
                        activity.dismissLoadingDialog()
                        activity.bindCamera()
                        AnswerToast.makeText(
                            activity,
                            R.string.ai_imagesearch_server_error_toast,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    activity.dismissLoadingDialog()
                    // The recognized text is forwarded only for searchType 1. For any other type,
                    // the "content" extra is an empty string.
                    val recognizedText: String? =
                        (if (searchType == 1) data.content else null)

                    // 启动结果页
                    val title: String? = data.title
                    val textInfoList: ArrayList<TextInfo>? = data.textInfoList
                    val intent = Intent(activity, ImageSearchResultActivity::class.java)
                    intent.putExtra("type", searchType)
                    intent.putExtra("title", if (title == null || title.length == 0) "" else title)
                    intent.putExtra(
                        "content",
                        if (recognizedText == null || recognizedText.length == 0) "" else recognizedText
                    )
                    intent.putExtra("image_original", imageUri)
                    // The original-image and cropped-image extras carry the same Uri.
                    intent.putExtra("image_crop", imageUri)
                    // When the list is null or empty, the "text_infos" extra is left out of the
                    // intent entirely rather than sent empty.
                    if (textInfoList != null && !textInfoList.isEmpty()) {
                        intent.putParcelableArrayListExtra("text_infos", textInfoList)
                    }
                    activity.startActivity(intent)
                    // Passing 0 and 0 turns off the transition animation. The camera is not
                    // rebound on this path.
                    activity.overridePendingTransition(0, 0)
                    return
                }

                // Status 7 rebinds the camera without showing a toast.
                7 -> {
                    activity.dismissLoadingDialog()
                    activity.bindCamera()
                    return
                }

                8 -> {
                    activity.dismissLoadingDialog()
                    activity.bindCamera()
                    AnswerToast.makeText(
                        activity,
                        R.string.ai_imagesearch_server_error_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        }
    }
}
