/*
 * Holds one matched search entry, sorted by match position and exposed to Matchable code through
 * its content and a key.
 */
package miui.branch.searchpage.bean

import android.net.Uri
import android.text.TextUtils
import match.Matchable
import miui.common.annotation.KeepAll

@KeepAll
data class ExtendsBean(
    val intent: String,
    val content: CharSequence?,
    val path: String = "",
    val matchedPos: Int = 0,
    val uri: Uri? = null,
    val mimeType: String? = ""
) : Comparable<ExtendsBean>, Matchable {
    /**
     * Positions 2 and 5 give -3, so the earlier match sorts first.
     */
    override fun compareTo(other: ExtendsBean): Int {
        return matchedPos - other.matchedPos
    }

    /**
     * Only content counts; null content equals nothing, not even itself.
     */
    override fun equals(other: Any?): Boolean {
        return if (content != null) {
            content == (other as? ExtendsBean)?.content
        } else false
    }

    override fun hashCode(): Int {
        return content?.hashCode() ?: 0
    }

    override var matchScore: Double = 0.0

    override val matchTitle: String
        get() = content?.toString() ?: ""

    /**
     * An empty intent falls back to path.
     */
    override val uniqueString: String
        get() = if (TextUtils.isEmpty(intent)) path else intent
}
