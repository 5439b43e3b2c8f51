/*
 * Pairs a work item's string id with its current WorkInfo state.
 */
package androidx.work.impl.model

data class IdAndState(var id: String, var state: androidx.work.WorkInfo.State)
