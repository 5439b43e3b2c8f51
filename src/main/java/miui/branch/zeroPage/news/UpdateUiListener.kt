/*
 * Callback contract that receives a nullable, mutable list of Doc entries.
 */
package miui.branch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

interface UpdateUiListener {
    fun updateUi(data: MutableList<Doc>?)
}
