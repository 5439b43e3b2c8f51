/*
 * One page of nullable docs, a trace id, and see-more and next-page URLs.
 */
package miui.branch.zeroPage.bean

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import miui.common.annotation.KeepAll

@KeepAll
data class Data(
    val docs: List<Doc>?,
    val traceId: String?,
    val seeMoreUrl: String?,
    val nextPageUrl: String?,
)
