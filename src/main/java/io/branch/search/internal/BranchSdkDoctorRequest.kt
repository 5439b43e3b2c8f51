package io.branch.search.internal

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

/** Request for the SDK doctor. */
class BranchSdkDoctorRequest {

    /**
     * Kept from shrinking so create() stays reachable. The request carries no data.
     */
    @Keep
    companion object {

        /** Empty request. */
        @JvmStatic
        fun create() = BranchSdkDoctorRequest()
    }
}
