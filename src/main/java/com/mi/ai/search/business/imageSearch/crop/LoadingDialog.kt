/*
 * Declares only a nested callback for reporting a dialog back press.
 */
package com.mi.ai.search.business.imageSearch.crop

class LoadingDialog {

    interface OnBackPressedListener {
        fun onDialogBackPressed()
    }
}
