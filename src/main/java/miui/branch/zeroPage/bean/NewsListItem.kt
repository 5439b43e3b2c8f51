/*
 * List item holding a replaceable, nullable Doc list; viewType passes straight to
 * BranchMaskListItem.
 */
package miui.branch.zeroPage.bean

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import miui.common.annotation.KeepAll

@KeepAll
class NewsListItem(var data: List<Doc>?, viewType: Int) :
    BranchMaskListItem(viewType)
