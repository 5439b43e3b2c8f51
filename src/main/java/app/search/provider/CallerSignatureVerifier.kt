/*
 * Decides whether the process calling through Binder may be served. A call from this app's own uid
 * is accepted at once. Any other caller must resolve to one of the listed package names and be
 * signed with the same signing certificates as this app. A null context, an unnamed uid and every
 * lookup or digest failure all yield false.
 */
package app.search.provider

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Binder
import android.os.Process
import android.text.TextUtils
import java.security.MessageDigest
import java.util.Arrays

object CallerSignatureVerifier {
        /**
         * Matched by exact string equality against the name the package manager reports for the
         * calling uid.
         */
        val TRUSTED_PACKAGES = arrayOf(
            "com.mi.selletec",
            "com.mi.demo.minus"
        )

        fun isCallerTrusted(context: Context?): Boolean {
            if (context != null) {
                val callingUid: Int = Binder.getCallingUid()
                // Binder.getCallingUid returns this process's own uid when no IPC call is in
                // progress, so in-process calls pass here.
                if (callingUid == Process.myUid()) {
                    return true
                }
                val myPackageName: String?
                val packageManager: PackageManager? = context.packageManager
                myPackageName =
                    if (packageManager != null) packageManager.getNameForUid(callingUid) else null
                // any() returns true as soon as one entry matches both by name and by signature.
                return if (myPackageName.isNullOrEmpty()) false else TRUSTED_PACKAGES.any {
                    if (TextUtils.equals(
                            myPackageName,
                            it
                        )
                    ) {
                        // Signer lists are read for both the listed package and this app. A
                        // different count fails at once; otherwise signers are compared index by
                        // index by SHA-256 digest, so both lists must hold the same certificates
                        // in the same order.
                        val isPkgSigMatched: Boolean = try {
                            val signingInfo: SigningInfo? =
                                context.packageManager.getPackageInfo(
                                    it,
                                    134217728
                                ).signingInfo
                            val hisSigSet: Array<Signature> =
                                signingInfo!!.apkContentsSigners
                            val packageManager2: PackageManager = context.packageManager
                            val packageName2: String = context.packageName
                            val signingInfo2: SigningInfo? =
                                packageManager2.getPackageInfo(
                                    packageName2,
                                    134217728
                                ).signingInfo
                            val mySigSet: Array<Signature> =
                                signingInfo2!!.apkContentsSigners
                            if (hisSigSet.size != mySigSet.size) {
                                return@any false
                            }
                            try {
                                for (i in hisSigSet.indices) {
                                    if (!Arrays.equals(
                                            MessageDigest.getInstance("SHA-256")
                                                .digest(
                                                    hisSigSet[i].toByteArray()
                                                ),
                                            MessageDigest.getInstance("SHA-256")
                                                .digest(
                                                    mySigSet[i].toByteArray()
                                                )
                                        )
                                    ) {
                                        return@any false
                                    }
                                }
                                true
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                                false
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            // A listed package that isn't installed counts as a mismatch, and
                            // any() goes on to the remaining entries.
                            e.printStackTrace()
                            false
                        }
                        isPkgSigMatched
                    } else false
                }
            }
            return false
        }
    }
