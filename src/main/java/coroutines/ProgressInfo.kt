/*
 * Holds a download progress snapshot (percent, status text, speed text, optional reason code) with
 * value-based equality. equals compares all four fields, and hashCode combines the same fields
 * with multiplier 31, so equal instances hash alike; each method closes its MethodRecorder pair
 * before every return.
 */
package coroutines

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 进度信息
 */
class ProgressInfo(@JvmField val progress: Int, @JvmField val status: String, @JvmField val speed: String, @JvmField val reason: Int?) {
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(1321);
        if (this === other) {
            MethodRecorder.o(1321);
            return true
        }
        if (other !is ProgressInfo) {
            MethodRecorder.o(1321);
            return false
        }

        if (progress != other.progress) {
            MethodRecorder.o(1321);
            return false
        }
        if (status != other.status) {
            MethodRecorder.o(1321);
            return false
        }
        if (speed != other.speed) {
            MethodRecorder.o(1321);
            return false
        }
        if (reason != other.reason) {
            MethodRecorder.o(1321);
            return false
        }

        MethodRecorder.o(1321);
        return true
    }

    override fun hashCode(): Int {
        MethodRecorder.i(1320);
        var result = progress
        result = 31 * result + status.hashCode()
        result = 31 * result + speed.hashCode()
        val tmp = (0L xor (0L ushr 32)).toInt()
        result = 31 * result + tmp
        // A null reason contributes 0, the same as a reason of 0, which only makes the hashes
        // collide; equals still tells them apart.
        result = 31 * result + (reason?.hashCode() ?: 0)
        MethodRecorder.o(1320);
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(1319);
        val s = "ProgressInfo(progress=${progress}, status=${status}, speed=${speed}, useTime=0, reason=$reason)"
        MethodRecorder.o(1319);
        return s
    }
}
