/*
 * Immutable snapshot for one resolve call: the head of the result chain and the number of tasks
 * still pending.
 */
package io.branch.sdk.workflows.discovery.parallel;

import selletec.core.TypedWrapper;

public final class ResolveState {
  public final TypedWrapper head;
  public final int pending;

  public ResolveState(TypedWrapper typedWrapper, int i) {
    this.head = typedWrapper;
    this.pending = i;
  }
}
