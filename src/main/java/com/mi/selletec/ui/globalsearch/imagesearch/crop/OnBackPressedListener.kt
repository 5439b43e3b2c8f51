/*
 * Callback contract for anything that must react to a back press.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.crop

interface OnBackPressedListener {
    fun onBackPressed()
}
