/*
 * Provides one EnableListRequestManager, created on first access with synchronized initialisation.
 */
package com.mi.globalminusscreen.cardrecommend.request

class EnableListRequestManager {

    init {
        lazy {
            EnableListRequest()
        }
    }

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EnableListRequestManager() }
    }
}
