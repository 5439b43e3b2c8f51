/*
 * Collects the parameters of one download request as mutable properties and converts them into a
 * SuperTask for storage. toSuperTask copies the request fields, sets allowedOverMetered and
 * visibleInDownloadsUi to true, stamps the current time and sets priority 0. headers and
 * parallelDownloadCount stay on the request, and ValvaLorManager.enqueue reads
 * parallelDownloadCount from it. equals and hashCode compare and combine the request's own
 * properties.
 */
package coroutines

import android.net.Uri
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder

class SuperRequest {
    /**
     * uri, packageName, mimeType and headers are lateinit, so they must be assigned before
     * toSuperTask, equals, hashCode or toString, because reading an unset lateinit property
     * throws.
     */
    lateinit var uri: Uri
    lateinit var packageName: String
    lateinit var mimeType: String
    /**
     * Expected size in bytes; it is copied into SuperTask.totalBytes, which addRefreshListener
     * divides by to compute the percent.
     */
    var fileSize: Long = 0
    var destinationUri: Uri? = null
    lateinit var headers: HashMap<String, String>
    var title: String? = null
    var description: String? = null
    var notificationVisibility = false
    /**
     * enqueue compares this with 2: when the package already has an entry, a request with a value
     * of 2 or more is refused.
     */
    var parallelDownloadCount = 0

    companion object {
        fun toSuperTask(request: SuperRequest): SuperTask {
            MethodRecorder.i(1148);
            val superTask = SuperTask()
            superTask.uri = request.uri.toString()
            // Only the path component of the destination is stored, and the value is null when no
            // destination was set.
            superTask.localFileUri = request.destinationUri?.path
            superTask.totalBytes = request.fileSize
            superTask.allowedOverMetered = true
            superTask.packageName = request.packageName
            superTask.mimeType = request.mimeType
            superTask.notificationVisibility = request.notificationVisibility
            superTask.title = request.title
            superTask.description = request.description
            superTask.visibleInDownloadsUi = true
            // Millisecond wall-clock time taken at conversion, not at request creation.
            superTask.lastModifyTimeStamp = System.currentTimeMillis()
            superTask.multiSourceHosts = null
            // Priority 0 stays under the 100 threshold in ValvaLorManager.canStartDownload,
            // so new tasks face every limit there.
            superTask.priority = 0
            MethodRecorder.o(1148);
            return superTask
        }
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(1166);
        if (this === other) {
            MethodRecorder.o(1166);
            return true
        }

        if (other !is SuperRequest) {
            MethodRecorder.o(1166);
            return false
        }

        // Declaring these locals as nullable still reads the lateinit property, so an unset uri on
        // either side throws here.
        val uri: Uri? = this.uri
        val uri2: Uri? = other.uri
        if (uri != uri2) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.packageName != other.packageName) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.mimeType != other.mimeType) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.fileSize != other.fileSize) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.destinationUri != other.destinationUri) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.headers != other.headers) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.title != other.title) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.description != other.description) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.notificationVisibility != other.notificationVisibility) {
            MethodRecorder.o(1166);
            return false
        }
        if (this.parallelDownloadCount != other.parallelDownloadCount) {
            MethodRecorder.o(1166);
            return false
        }

        MethodRecorder.o(1166);
        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31; the constant terms are the same
     * for every instance, so objects that are equal under equals get equal hashes.
     */
    override fun hashCode(): Int {
        MethodRecorder.i(1165);
        var result = uri.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + (destinationUri?.hashCode() ?: 0)
        result = 31 * result + true.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + notificationVisibility.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + parallelDownloadCount
        result = 31 * result + 0.hashCode()
        result = 31 * result + 0.hashCode()
        MethodRecorder.o(1165);
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(1164);
        val s = "SuperRequest(uri=${uri}, packageName=${packageName}, mimeType=${mimeType}, fileSize=$fileSize, destinationUri=$destinationUri, allowedOverMetered=true, headers=$headers, title=${title}, description=${description}, notificationVisibility=$notificationVisibility, visibleInDownloadsUi=true, parallelDownloadCount=$parallelDownloadCount, multiSourceHosts=null, priority=0)"
        MethodRecorder.o(1164);
        return s
    }
}
