/*
 * Identifies a camera by a non-empty list of IDs plus an optional compat ID, with value equality
 * over both fields. A single internal ID is available only when the list holds exactly one entry.
 */
package androidx.camera.core

import androidx.camera.core.impl.k_2
import androidx.core.util.Preconditions
import java.util.ArrayList

class CameraIdentifier (val cameraIds: ArrayList<String>, val compatId: k_2?) {

    init {
        Preconditions.checkArgument(cameraIds.isNotEmpty(), "Camera ID set cannot be empty.")
    }

    val internalId: String
        get() {
            Preconditions.checkState(
                cameraIds.size == 1,
                "getInternalId() is only available for single-camera identifiers."
            )
            return cameraIds.first()
        }

    override fun equals(other: Any?): Boolean {
        return this === other || other is CameraIdentifier &&
                this.cameraIds == other.cameraIds &&
                this.compatId == other.compatId
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares; a null compatId contributes 0.
        var result = cameraIds.hashCode()
        result = 31 * result + (compatId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // IDs ["0", "2"] with no compat ID give "CameraIdentifier{cameraIds=0,2}".
        return buildString {
            append("CameraIdentifier{cameraIds=")
            append(cameraIds.joinToString(","))
            append(
                compatId?.run { ", compatId=$this" } ?: ""
            )
            append('}')
        }
    }
}
