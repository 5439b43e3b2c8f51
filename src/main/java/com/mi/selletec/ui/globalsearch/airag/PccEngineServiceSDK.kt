/*
 * Wraps HostConfig, a data class pairing a regions string with a host string.
 */
package com.mi.selletec.ui.globalsearch.airag

import com.mi.selletec.common.annotation.KeepAll

class PccEngineServiceSDK {
    @KeepAll
    data class HostConfig(
        val regions: String,
        val host: String
    )
}
