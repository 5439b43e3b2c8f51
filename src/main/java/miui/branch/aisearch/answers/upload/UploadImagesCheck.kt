/*
 * Reports true only when every picked file has a non-empty url; the first missing url decides
 * false, and an empty list gives true.
 */
package miui.branch.aisearch.answers.upload

import pickfile.AiAnswersRelated

suspend fun uploadImagesCheck(pickFileBean: AiAnswersRelated, callback: (Boolean) -> Unit) {
    var success = true
    for (fileInfo in pickFileBean.fileInfos) {
        if (fileInfo.url.isNullOrEmpty()) {
            success = false
            break
        }
    }
    if (!success) {
        callback.invoke(false)
    } else {
        callback.invoke(true)
    }
}
