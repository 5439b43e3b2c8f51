/*
 * Computes and caches a lowercase hexadecimal SHA-1 digest of the package file at the context's
 * packageResourcePath. getInstance lazily builds one shared instance, filling context from
 * GlobalHolder2 and storing a SimpleDateFormat in callback. getApkSha1 returns the stored sha1
 * when it is non-empty; otherwise it streams the file through MessageDigest, hex-encodes the
 * result, stores it and returns it. On an exception it logs and returns null without storing
 * anything.
 */
package app.digest

import android.content.Context
import android.text.TextUtils
import app.runtime.GlobalHolder2
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
import app.util6.FloatingWindowUtils
import app.util4.Logger2
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

class ApkSha1Helper {
    @JvmField
    var context: Context? = null
    /**
     * Cache for getApkSha1: any non-empty value, including one passed to the constructor, is
     * returned without hashing the file.
     */
    var sha1: String? = null
    var callback: Any? = null
    var debugEnabled = false

    var strictMode = false

    constructor(context: Context, sha1: String?, callback: Callback, debugEnabled: Boolean, strictMode: Boolean) {
        this.context = context
        this.sha1 = sha1
        this.callback = callback
        this.debugEnabled = debugEnabled
        this.strictMode = strictMode
    }

    constructor()

    companion object {
        // Volatile, so that the unlocked null check in getInstance sees a fully built instance.
        @Volatile
        @JvmField
        var instance: ApkSha1Helper? = null

        @JvmStatic
        fun getInstance(): ApkSha1Helper {
            if (instance == null) {
                synchronized(ApkSha1Helper::class.java) {
                    // The second check under the lock keeps two threads that both passed the outer
                    // check from each creating an instance.
                    if (instance == null) {
                        instance = ApkSha1Helper().apply {
                            callback = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                            context = GlobalHolder2.getContext()
                        }
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun appendField(sb: StringBuffer, key: String, value: Any) {
            // Writes one "key:value" line ending in a newline.
            sb.append(key).append(":").append(value).append("\n")
        }
    }

    fun getApkSha1(): String? {
        if (!TextUtils.isEmpty(sha1)) {
            return sha1
        }
        // The context!! dereference runs before the try, so an unset context throws instead of
        // returning null.
        val f = File(context!!.packageResourcePath)
        // A missing file returns null and leaves sha1 unset, so a later call tries again.
        if (!f.exists()) return null
        var input: FileInputStream? = null
        try {
            val md: MessageDigest
            val info: ByteArray
            var numRead: Int
            val hex = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            input = FileInputStream(f)
            val buff = ByteArray(512 * 1024)
            md = MessageDigest.getInstance("SHA-1")
            while (true) {
                numRead = input.read(buff)
                if (numRead == -1) {
                    break
                }
                md.update(buff, 0, numRead)
            }
            info = md.digest()
            // Each digest byte becomes two hex characters, so a 20-byte SHA-1 gives 40 characters.
            val stringBuffer = StringBuffer(2 * info.size)
            for (i in info.indices) {
                // Example: byte 0xA7 sign-extends to -89; masking with 240 gives 0xA0, and
                // shifting right by 4 gives 10, which is 'a'. Masking the low nibble on the next
                // line gives 7, which is '7'.
                stringBuffer.append(hex[(info[i].toInt() and 240) shr 4])
                stringBuffer.append(hex[info[i].toInt() and 15])
            }
            sha1 = stringBuffer.toString()
            return sha1
        } catch (e: Exception) {
            Logger2.f(
                "CrashMonitorRecorder",
                "getApkSHA1",
                e
            )
            return null
        } finally {
            FloatingWindowUtils.closeQuietly(input)
        }
    }

}
