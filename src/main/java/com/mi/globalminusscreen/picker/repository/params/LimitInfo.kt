/*
 * Holds the phone model number that AddLimitParams.create wraps into request parameters.
 */
package com.mi.globalminusscreen.picker.repository.params

data class LimitInfo(
    var phoneModel: Int,
) {
}
