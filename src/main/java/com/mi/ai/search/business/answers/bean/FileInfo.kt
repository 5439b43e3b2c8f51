/*
 * Describes an attached or selectable file and maps it to a list item type based on its MIME type.
 */
package com.mi.ai.search.business.answers.bean

import android.net.Uri

import item.ItemTypeProvider

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class FileInfo(
    var uri: Uri,
    var mimeType: String,
    var uploadId: String?,
    var fileName: String? = "",
    var fileSize: String? = "",
    var isLoadSuccess: Boolean = true
) : ItemTypeProvider {
    // 10: the "add" entry, 1: image, 2: any other file
    override fun getItemType(): Int {
        // The exact "add" match is checked first; for example, "image/png" yields 1 and
        // "text/plain" yields 2.
        return when {
            mimeType == "add" -> 10
            mimeType.startsWith("image") -> 1
            else -> 2
        }
    }
}
