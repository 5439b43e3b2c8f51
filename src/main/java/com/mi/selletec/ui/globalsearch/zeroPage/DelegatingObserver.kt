/*
 * Wraps a one-argument function as a lifecycle Observer, with loadId choosing the concrete type
 * the delegate is cast to before each call. onChanged forwards every value to the delegate. equals
 * and hashCode both go through the delegate, so wrappers around equal functions compare equal and
 * hash alike. Ids 0 to 5 map to named types, and any other id, including the 6 set by the
 * one-argument constructor, expects a FunctionReferenceImpl.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.lifecycle.Observer
import app.dispatch2.SwitchLambda
import com.mi.globalminusscreen.picker.business.list.PickerListCallback
import com.mi.globalminusscreen.service.zentenex.ColorConverter
import com.mi.globalminusscreen.service.videos.util.VideoUtilCallback
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantConfigInitializer
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class DelegatingObserver : Observer<Any?>, FunctionAdapter {
    /**
     * Selects the cast in onChanged and the branch in every other method; only 0 through 5 have
     * their own branches.
     */
    val loadId: Int
    /**
     * Typed as a plain Function so it can hold any of the delegate types; each use casts it back
     * according to loadId.
     */
    val delegate: Function<*>

    constructor(loadId: Int, delegate: Function1<Any?, Any?>) {
        this.loadId = loadId
        this.delegate = delegate
    }

    /**
     * Fixes loadId at 6, which falls to the else branches; the argument must be a
     * FunctionReferenceImpl or this cast throws ClassCastException.
     */
    constructor(functionDelegate: Function1<Any?, Any?>) {
        this.loadId = 6
        this.delegate = functionDelegate as FunctionReferenceImpl
    }

    /**
     * The value reaches the delegate unchanged and the delegate's result is dropped; a delegate
     * not of the type loadId names throws ClassCastException, e.g. loadId 0 holding a
     * FunctionReferenceImpl.
     */
    override fun onChanged(p0: Any?) {
        when (loadId) {
            // Id 0 expects the PermissionTipCheck defined alongside, which requires the value to
            // be an Int.
            0 -> {
                (delegate as PermissionTipCheck).invoke(p0)
            }
            1 -> {
                (delegate as PickerListCallback).invoke(p0)
            }
            2 -> {
                (delegate as ColorConverter).invoke(p0)
            }
            3 -> {
                (delegate as VideoUtilCallback).invoke(p0)
            }
            4 -> {
                (delegate as AiAssistantConfigInitializer).invoke(p0)
            }
            5 -> {
                (delegate as SwitchLambda<*>).invoke(p0)
            }
            else -> {
                (delegate as FunctionReferenceImpl as Function1<Any?, Any?>).invoke(p0)
            }
        }
    }

    /**
     * Only the other object's delegate is compared, not its loadId, so a wrapper with id 1 and one
     * with id 6 around the same function are equal; an object that is not both an Observer and a
     * FunctionAdapter gives false.
     */
    override fun equals(other: Any?): Boolean {
        when (loadId) {
            0 -> {
                return other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            }
            1 -> {
                MethodRecorder.i(2542)
                return (other is Observer<*> && other is FunctionAdapter
                        && (getFunctionDelegate() == other.getFunctionDelegate())).also { MethodRecorder.o(2542) }
            }
            2 -> {
                MethodRecorder.i(5848)
                return (other is Observer<*> && other is FunctionAdapter
                        && (getFunctionDelegate() == other.getFunctionDelegate())).also { MethodRecorder.o(5848) }
            }
            3 -> {
                MethodRecorder.i(4299)
                return (other is Observer<*> && other is FunctionAdapter
                        && (getFunctionDelegate() == other.getFunctionDelegate())).also { MethodRecorder.o(4299) }
            }
            4 -> {
                MethodRecorder.i(7167)
                return (other is Observer<*> && other is FunctionAdapter
                        && (getFunctionDelegate() == other.getFunctionDelegate())).also { MethodRecorder.o(7167) }
            }
            5 -> {
                return other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            }
        }
        // Reached for ids outside 0 to 5, with the same comparison as the numbered branches.
        MethodRecorder.i(5178)
        return (other is Observer<*> && other is FunctionAdapter
                && (getFunctionDelegate() == other.getFunctionDelegate())).also { MethodRecorder.o(5178) }
    }

    /**
     * Every branch returns the same delegate; ids differ only in the recorder number passed, and 0
     * and 5 pass none.
     */
    override fun getFunctionDelegate(): Function<*> {
        when (loadId) {
            1 -> {
                MethodRecorder.i(2541)
                MethodRecorder.o(2541)
            }

            2 -> {
                MethodRecorder.i(5847)
                MethodRecorder.o(5847)
            }

            3 -> {
                MethodRecorder.i(4298)
                MethodRecorder.o(4298)
            }

            4 -> {
                MethodRecorder.i(7166)
                MethodRecorder.o(7166)
            }

            0, 5 -> {
            }

            else -> {
                MethodRecorder.i(5177)
                MethodRecorder.o(5177)
            }
        }
        return delegate
    }

    /**
     * Always the delegate's hash, consistent with equals, which also compares only delegates.
     */
    override fun hashCode(): Int {
        when (loadId) {
            1 -> {
                MethodRecorder.i(2543)
                val hashCode = getFunctionDelegate().hashCode()
                MethodRecorder.o(2543)
                return hashCode
            }

            2 -> {
                MethodRecorder.i(5849)
                val hashCode = getFunctionDelegate().hashCode()
                MethodRecorder.o(5849)
                return hashCode
            }

            3 -> {
                MethodRecorder.i(4300)
                val hashCode = getFunctionDelegate().hashCode()
                MethodRecorder.o(4300)
                return hashCode
            }

            4 -> {
                MethodRecorder.i(7168)
                val hashCode = getFunctionDelegate().hashCode()
                MethodRecorder.o(7168)
                return hashCode
            }

            0, 5 -> {
                return delegate.hashCode()
            }

            else -> {
                MethodRecorder.i(5179)
                val hashCode = getFunctionDelegate().hashCode()
                MethodRecorder.o(5179)
                return hashCode
            }
        }
    }
}
