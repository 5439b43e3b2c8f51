/*
 * Declares one callback that receives a permission check result as an integer.
 */
package com.mi.selletec.ui.globalsearch.searchPage.nlp

interface PermissionCheckListener {
    fun onPermissionChecked(result: Int)
}
