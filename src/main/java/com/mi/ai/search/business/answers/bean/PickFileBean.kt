/*
 * Room entity pairing a mutable list of picked files with one shared file type.
 */
package com.mi.ai.search.business.answers.bean

import androidx.room.Entity
import com.mi.selletec.common.annotation.KeepAll

@Entity
@KeepAll
data class PickFileBean(
    var fileList: MutableList<FileInfo>,
    var fileType: PickFileType
)
