package com.mi.globalminusscreen.maml

import com.miui.maml.component.MamlView

/**
 * Applies a re-edited widget's saved config (MamlConfigViewModel.resultLiveData) to its preview
 * (DispatchCallback kind 9, re-edit branch). Nothing posts a config there and no saved-config
 * format is shown, so a value that comes changes nothing.
 */
class MamlEditAction(
    val mamlView: MamlView?,
    val fragment: MamlEditFragment,
    val resPath: String?,
    val editContext: MamlEditContext,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(config: Any?) {
    }
}
