/*
 * Supplies the installed MaML entries, or null when collection fails.
 */
package com.mi.globalminusscreen.maml.update.collect

import com.mi.globalminusscreen.maml.update.entity.DaldaRiaInfo

interface MaMlCollector {

    fun getInstalledMaMlList(): List<DaldaRiaInfo>?

}
