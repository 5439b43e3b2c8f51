/*
 * Gates a screen on the coarse-location permission: onCreate either reports an existing grant or
 * starts a request, and onRequestPermissionsResult sorts the answer into granted, denied by the
 * user, or denied automatically. Subclasses supply every step through the abstract hooks, so this
 * class only fixes the order in which they run and the logging around them.
 */
package com.mi.globalminusscreen.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.util4.Logger2

abstract class BasePermissionRequestActivity : BaseActivity() {
    /**
     * 权限请求结果
     *
     * 创建页面后，首先判断是否已经授予过权限
     *  - 已授权  重载告诉调用者已经授予权限
     *  - 未授权  请求权限
     *         - 通过
     *         - 被用户拒绝
     *         - 被自动拒绝
     */
    abstract fun hasLocationPermission(): Boolean
    abstract fun onPermissionAlreadyGranted()
    abstract fun requestPermission()
    abstract fun onPermissionRequestError()
    abstract fun onPermissionGranted()
    abstract fun onPermissionDeniedByUser()
    abstract fun onPermissionDeniedAuto()
    abstract fun isRationaleShown(): Boolean
    abstract fun onPermissionItemStart()
    abstract fun onPermissionResultStart()
    abstract fun logPermissionEvent()

    /**
     * Final, so subclasses cannot skip the check; it runs right after super.onCreate, and
     * requestPermission is only reached when hasLocationPermission returns false.
     */
    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasLocationPermission()) {
            onPermissionAlreadyGranted()
            return // 如果已经拥有权限，直接返回
        }
        requestPermission()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionResultStart()
        // Only request code 101 is handled, so requestPermission implementations must ask with
        // that code; any other code stops after onPermissionResultStart.
        if (requestCode == MSG_REQUEST_PERMISSION_CODE) {
            for (iterator in permissions.indices) {
                val permission = permissions[iterator]
                onPermissionItemStart()
                // An entry that is not ACCESS_COARSE_LOCATION, or lacks a matching grant result,
                // falls through to onPermissionRequestError and the loop moves on; the first
                // coarse-location entry with a result ends the method through the return below.
                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION && iterator < grantResults.size) {
                    if (grantResults[iterator] == PackageManager.PERMISSION_GRANTED) {
                        logPermissionEvent()
                        Logger2.debug(TAG, "permission accept")
                        onPermissionGranted()
                    } else {
                        onPermissionItemStart()
                        val denied = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        )

                        // Compares the rationale state the subclass reports with the one reported
                        // now: false before and true now counts as a user denial, while the same
                        // value both times counts as an automatic denial.
                        if (isRationaleShown() != denied) {
                            logPermissionEvent()
                            Logger2.debug(TAG, "permission denied by user")
                            onPermissionDeniedByUser()
                        } else {
                            logPermissionEvent()
                            Logger2.debug(TAG, "permission denied by auto")
                            onPermissionDeniedAuto()
                        }
                    }
                    return
                }
                logPermissionEvent()
                Logger2.debug(TAG, "permission request error")
                onPermissionRequestError()
            }
        }
    }

    companion object {
        private const val TAG = "LocationPermissionRequestActivity"
        private const val MSG_REQUEST_PERMISSION_CODE = 101
    }
}
