/*
 * An attached-file entry whose MIME type picks its list item type.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import android.net.Uri
import com.mi.selletec.common.annotation.KeepAll
import item.ItemTypeProvider

@KeepAll
data class FileInfo(
    var uri: Uri,
    var mimeType: String,
    var uploadId: String?,
    var fileName:String?="",
    var fileSize:String?=""
):ItemTypeProvider{
    override fun getItemType(): Int {
        // An exact "add" gives 10, a type containing "image" such as "image/png" gives 1, and
        // anything else gives 2.
        return if (mimeType=="add"){
            10
        }else if (mimeType.contains("image")){
            1
        }else 2
    }
}
