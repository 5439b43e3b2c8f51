/*
 * Declares an abstract base that only adopts the flow interface h and leaves its members to
 * subclasses.
 */
package androidx.work.impl.model;

public abstract class s_2 implements kotlinx.coroutines.flow.h {
}
