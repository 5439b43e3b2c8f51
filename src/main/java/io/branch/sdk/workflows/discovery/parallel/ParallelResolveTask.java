/*
 * Maps one list element on a pool thread and records the result in state that every task of the
 * same resolve call shares. Each task swaps in a new ResolveState. That state puts the task's
 * non-null result at the front of the chain and lowers the pending count by one, and the task
 * retries when another task changes the state first. The task that brings the count to zero
 * rebuilds the results in input order, drops the nulls, and passes the list to continuation.b.
 */
package io.branch.sdk.workflows.discovery.parallel;

import selletec.core.TypedWrapper;

import functions.ItemMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.k_2;

public final class ParallelResolveTask implements Runnable {
  public final k_2 continuation;
  /**
   * All tasks of one resolve call share this reference, and its immutable ResolveState is replaced
   * only through compareAndSet.
   */
  public final AtomicReference state;
  public final Object item;
  public final int index;
  public final List items;
  public final ItemMapper transform;

  public ParallelResolveTask(ParallelResolver parallelResolver, k_2 continuation, AtomicReference atomicReference, Object obj, int i, List list, ItemMapper transform) {
    this.continuation = continuation;
    this.state = atomicReference;
    this.item = obj;
    this.index = i;
    this.items = list;
    this.transform = transform;
  }

  @Override
  public final void run() {
    this.items.size();
    // Runs once, outside the retry loop, so a failed swap never calls the mapper a second time.
    Object result = this.transform.invoke(this.item);

    while (true) {
      AtomicReference atomicReference = this.state;
      ResolveState resolveState = (ResolveState) atomicReference.get();
      TypedWrapper typedWrapper;
      if (result != null) {
        TypedWrapper typedWrapper2 = resolveState.head;
        int i = this.index;
        typedWrapper = new TypedWrapper(result, i, typedWrapper2, 8);
      } else {
        typedWrapper = resolveState.head;
      }
      // Built from the snapshot just read. If another task wins the swap, the outer loop reads
      // again and rebuilds from the newer head and count, so no result or decrement is lost.
      ResolveState resolveState3 = new ResolveState(typedWrapper, resolveState.pending - 1);
      do {
        if (atomicReference.compareAndSet(resolveState, resolveState3)) {
          // The last finished task collects the results in index order and resumes the caller.
          if (resolveState.pending == 1) {
            // After the last decrement no other task writes to state, so this read holds the full
            // chain.
            ResolveState resolveState4 = (ResolveState) atomicReference.get();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (TypedWrapper otherWrapper = resolveState4.head; otherWrapper != null; otherWrapper = (TypedWrapper) otherWrapper.extra) {
              linkedHashMap.put(otherWrapper.number, otherWrapper.payload);
            }
            int size = linkedHashMap.size();
            ArrayList arrayList = new ArrayList(size);
            int count = 0;
            int i2 = 0;
            // Scans indexes from 0 upward and skips any index with no entry. Example: three items
            // with results a, null and c chain as (2,c) then (0,a), which gives size 2, and the
            // scan yields [a, c].
            while (count < size) {
              int i3;
              Object value;
              do {
                i3 = i2 + 1;
                value = linkedHashMap.get(i2);
                i2 = i3;
              } while (value == null);
              arrayList.add(value);
              count++;
            }
            this.continuation.b(arrayList, ParallelResolver$handleItem$1.INSTANCE);
          }
          return;
        }
      } while (atomicReference.get() == resolveState);
    }
  }
}
