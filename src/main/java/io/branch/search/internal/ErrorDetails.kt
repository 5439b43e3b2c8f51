/*
 * Describes an error as a linked chain: each node holds a class name, an optional message and an
 * optional nested cause. buildMessage renders the chain as "Caused by:" lines. Parcelling writes
 * klass, then message, then an int flag, then the cause inline, and reading follows that same
 * order recursively.
 */
package io.branch.search.internal

import android.os.Parcel
import android.os.Parcelable

/**
 * [ErrorDetails] describes an error.
 * - [klass] - the class name of the error.
 * - [message] - the details included in the error if there are any
 * - [cause] - the underlying cause of the error
 */
data class ErrorDetails(
    val klass: String,
    val message: String?,
    val cause: ErrorDetails? = null,
) : Parcelable {

    /**
     * For ErrorDetails("A", "m", ErrorDetails("B", null)), the result is "A: m\nCaused by: B".
     * Deeper causes recurse and each adds another "Caused by:" line.
     */
    fun buildMessage(): String {
        return StringBuilder()
            .append(
                if (message == null) klass
                else "$klass: $message"
            )
            .apply {
                if (cause != null) {
                    // Append new line if needed
                    if (last() != '\n') append("\n")
                    // Recursion renders the whole remaining chain beneath this node.
                    append("Caused by: " + cause.buildMessage())
                }
            }
            .toString()
    }

    companion object {
        fun from(t: Throwable): ErrorDetails {
            // Only the class name and message are kept; the throwable's own cause is not followed.
            return ErrorDetails(t.javaClass.name, t.message)
        }

        fun create(klass: String, message: String?, cause: Throwable?): ErrorDetails {
            // Because from does not recurse, the result holds at most one level of cause.
            val causeDetails = if (cause != null) from(cause) else null
            return ErrorDetails(klass, message, causeDetails)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ErrorDetails> =
            object : Parcelable.Creator<ErrorDetails> {
                override fun createFromParcel(parcel: Parcel): ErrorDetails {
                    return ErrorDetails(
                        klass = parcel.readString()!!,
                        message = parcel.readString(),
                        cause = if (parcel.readInt() == 0) {
                            null
                        } else {
                            // Flag 1 means a nested ErrorDetails follows inline in the same
                            // parcel, so it is read by recursing through this creator.
                            CREATOR.createFromParcel(parcel)
                        }
                    )
                }

                override fun newArray(size: Int): Array<ErrorDetails?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(klass)
        out.writeString(message)
        // The 0/1 flag lets createFromParcel tell whether a nested cause follows.
        if (cause == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cause.writeToParcel(out, flags)
        }
    }

    override fun toString(): String {
        return (
            if (cause != null) {
                // The logging hint is appended only when there is a cause.
                buildMessage() + "\nPlease make sure logging is enabled, " +
                        "consult the logs to see complete stacktrace."
            } else {
                buildMessage()
            }
            )
    }
}
