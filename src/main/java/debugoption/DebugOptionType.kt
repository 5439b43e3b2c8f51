package debugoption

import io.branch.workfloworchestration.core.TypeUtils.isTruthy

/**
 * The value type of a debug option. [convert] turns a transformation's result into a value of the
 * type.
 */
sealed class DebugOptionType {
    abstract fun convert(value: Any?): Any?
}

/** An on/off option ("bool"): a debug query flips it. */
object ToggleType : DebugOptionType() {
    override fun convert(value: Any?): Any? = isTruthy(value)
}

/** A text option ("str"): a debug query stores its text. */
object TextType : DebugOptionType() {
    override fun convert(value: Any?): Any? = value?.toString()
}
