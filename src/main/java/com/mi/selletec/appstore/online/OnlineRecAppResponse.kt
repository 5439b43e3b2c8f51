/*
 * Pairs an experiment id with the list of recommended apps.
 */
package com.mi.selletec.appstore.online

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class OnlineRecAppResponse(val expId:String, val list:ArrayList<OnlineRecAppInfo>)
