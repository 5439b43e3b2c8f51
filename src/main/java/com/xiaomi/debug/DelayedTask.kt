/*
 * Wraps one of two deferred calls in a Runnable, so that its arguments can be carried until run()
 * is invoked. Each constructor fixes taskType and stores its values in the shared untyped fields.
 * run() casts those fields back to the types that constructor took.
 */
package com.xiaomi.debug

import io.branch.search.sesame_lite.internal.`SesameLiteImpl$zeroState$2$a`
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.shortcuts.SsmlFrontEnd

class DelayedTask : Runnable {
    // Selects which action run() performs: 0 for the inspector activity, anything else for the zero-state update
    @JvmField val taskType: Int
    @JvmField val context: Any
    @JvmField val flagOne: Boolean
    @JvmField val flagTwo: Boolean
    /**
     * Holds a String for type 0 and an SsmlFrontEnd for type 1.
     */
    @JvmField val arg1: Any?
    @JvmField val arg2: Serializable?

    constructor(
        target: AdInspectorActivity,
        flagOne: Boolean,
        flagTwo: Boolean,
        arg1: String,
        arg2: String
    ) {
        this.taskType = 0
        this.context = target
        this.flagOne = flagOne
        this.flagTwo = flagTwo
        this.arg1 = arg1
        this.arg2 = arg2
    }

    constructor(
        target: Ref.BooleanRef,
        whateverToUpdate: SsmlFrontEnd,
        flagOne: Boolean,
        flagTwo: Boolean,
        whateverGenerator: Ref.ObjectRef<*>
    ) {
        this.taskType = 1
        this.context = target
        this.flagOne = flagOne
        this.flagTwo = flagTwo
        this.arg1 = whateverToUpdate
        this.arg2 = whateverGenerator
    }

    override fun run() {
        when (taskType) {
            0 -> {
                // These casts match the first constructor's parameter types, and only that
                // constructor sets taskType to 0.
                AdInspectorActivity.updateInspectorState(this.context as AdInspectorActivity, this.flagOne, this.flagTwo, this.arg1 as String, this.arg2 as String)
            }
            else -> {
                // Any non-zero taskType lands here, but only the second constructor produces one,
                // so these casts match its parameters.
                `SesameLiteImpl$zeroState$2$a`.a(this.context as Ref.BooleanRef, this.arg1 as SsmlFrontEnd, this.flagOne, this.flagTwo, this.arg2 as Ref.ObjectRef<*>?)
            }
        }
    }
}
