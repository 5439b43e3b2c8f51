package androidx.work.impl.model

/**
 * This holds an optional string a and the given progress value as b.
 */
class m_2(val a: String?, progress: androidx.work.i) {
    val b: androidx.work.i = progress
}
