package com.mi.globalminusscreen.service.utils

import android.os.Bundle

/**
 * Builds the dialog BusinessDialogActivity shows; the activity makes the class named by its
 * "builderClass" extra (which needs a no-argument constructor) and hands it every intent extra.
 */
interface BusinessDialogBuilder {
    fun build(extras: Bundle)
}
