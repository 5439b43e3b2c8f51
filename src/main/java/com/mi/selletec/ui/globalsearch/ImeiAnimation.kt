/*
 * Declares empty @Keep-annotated interfaces, including a nested listener type.
 */
package com.mi.selletec.ui.globalsearch

import androidx.annotation.Keep

@Keep
interface ImeiAnimation {
    @Keep
    interface InputAnimationListener {
    }
}
