package miui.branch.zeroPage.news

import miui.branch.zeroPage.bean.Doc

interface UpdateUiListener {
    /**
     * The list may be null, so implementations must handle that case.
     */
    fun updateUi(data: MutableList<Doc>?)
}
