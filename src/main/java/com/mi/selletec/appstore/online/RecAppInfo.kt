/*
 * Scores one package; only extra has no default, so callers must supply it.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class RecAppInfo(val packageName:String = "", val score:Double = 0.0, val extra: Map<String, String>)
