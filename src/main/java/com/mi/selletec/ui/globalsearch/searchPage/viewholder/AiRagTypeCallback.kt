package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import kotlinx.coroutines.launch

class AiRagTypeCallback(val target: AiRagViewholder) : Function1<Boolean, Unit> {
    override fun invoke(boolean: Boolean) {
        // true starts typing the text buffered in pendingText in the holder's scope. The flag is
        // stored either way.
        if (boolean) {
            val text = target.pendingText.toString()
            target.scope.launch { TypeWriterWithCoroutine(text, target).run() }
        }
        target.typewriterReady = boolean
    }
}
