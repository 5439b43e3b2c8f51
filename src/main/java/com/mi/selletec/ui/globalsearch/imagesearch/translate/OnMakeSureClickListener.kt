/*
 * Declares a listener interface with no methods.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.translate

interface OnMakeSureClickListener {
}
