package com.mi.globalminusscreen.request.core;

import androidx.annotation.StringRes;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Outcome of a request; each constant carries the string resource for its description.
 */
public enum BaseResult$State {
    /**
     * Status of network error
     */
    NETWORK_ERROR(R.string.empty_view_network_error),

    /**
     * Status of network can't access
     */
    NETWORK_ACCESS_ERROR(R.string.empty_view_need_visite_grant),

    /**
     * Status of server error, also regarded as network error
     */
    SERVICE_ERROR(R.string.empty_view_network_error),

    /**
     * Status of data error
     */
    DATA_ERROR(R.string.empty_view_network_not_support),

    /**
     * Status of location error
     */
    LOCATION_ERROR(R.string.empty_view_network_local_error),

    /**
     * Status of succeed
     */
    OK(android.R.string.ok);

    /**
     * Set once per constant in the constructor; getDescription returns it unchanged.
     */
    private int mDefaultDescription;

    BaseResult$State(int defaultDescription) {
        mDefaultDescription = defaultDescription;
    }

    /**
     * Get description
     */
    @StringRes
    public int getDescription() {
        MethodRecorder.i(17095);
        int description = mDefaultDescription;
        MethodRecorder.o(17095);
        return description;
    }
}
