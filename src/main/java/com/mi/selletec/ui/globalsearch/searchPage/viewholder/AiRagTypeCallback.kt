package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import kotlinx.coroutines.launch

class AiRagTypeCallback(val target: AiRagViewholder) : Function1<Boolean, Unit> {
    override fun invoke(boolean: Boolean) {
        // true starts typing the current typedText in the holder's scope. The flag is stored
        // either way.
        if (boolean) {
            target.scope.launch(
                block = typeWriterWithCoroutine(target.typedText.toString(), target)
            )
        }
        target.isTypewriting = boolean
    }
}
