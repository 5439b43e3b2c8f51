package com.mi.selletec.ui.globalsearch.searchPage.bean

import android.net.Uri
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class ExtendsBean(
    val intent: String, val content: CharSequence?, val path: String = "",
    val matchedPos: Int = 0,
    val uri: Uri? = null,
    val mimeType: String? = ""
) : Comparable<ExtendsBean> {
    /**
     * Orders ascending by matchedPos: a bean at 2 against one at 5 gives -3, so it sorts first.
     */
    override fun compareTo(other: ExtendsBean): Int {
        return (matchedPos - other.matchedPos)
    }

    // Only the content is compared; a bean without content never equals another one.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (content != null) {
            content == (other as? ExtendsBean)?.content
        } else false
    }

    /**
     * Hashes only the content, matching equals.
     */
    override fun hashCode(): Int {
        val result = content?.hashCode() ?: 0
        return result
    }
}
