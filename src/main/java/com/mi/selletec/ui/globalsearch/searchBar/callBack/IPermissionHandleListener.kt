/*
 * Callback that reports whether handling of the permission request with a given request code
 * succeeded.
 */
package com.mi.selletec.ui.globalsearch.searchBar.callBack

interface IPermissionHandleListener {

    fun onPermissionHandled(requestCode:Int,success:Boolean)
}
