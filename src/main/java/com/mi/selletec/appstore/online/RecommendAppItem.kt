/*
 * Groups scored apps with a trace id and an experiment ids string.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class RecommendAppItem(val traceId:String, val expIds:String, val apps: ArrayList<RecAppInfo>)
