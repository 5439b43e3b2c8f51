/*
 * Callback that receives a request code and whether that request was granted.
 */
package miui.branch.callBack

interface IPermissionHandleListener {
    fun onPermissionHandled(requestCode: Int, granted: Boolean)
}
