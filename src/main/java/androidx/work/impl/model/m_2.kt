/*
 * Holds a nullable string a together with a progress Data value b.
 */
package androidx.work.impl.model

class m_2(val a: String?, progress: androidx.work.Data) {
    val b: androidx.work.Data = progress
}
