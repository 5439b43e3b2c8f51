/*
 * Runs a mapper over every list element at the same time, one ParallelResolveTask per element, all
 * sharing one AtomicReference of ResolveState, and completes with the non-null results in input
 * order.
 */
package io.branch.sdk.workflows.discovery.parallel;

import functions.ItemMapper;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.EmptyList;
import kotlin.collections.o_2;

import kotlinx.coroutines.k_2;

public final class ParallelResolver {
  /**
   * Core and maximum size are both 8 and the queue has no bound, so at most eight items map at
   * once and the rest wait in the queue instead of being rejected.
   */
  public final ThreadPoolExecutor executor = new ThreadPoolExecutor(8, 8, 5, TimeUnit.MINUTES, new LinkedBlockingQueue());

  public final Object resolve(List list, ItemMapper transform, kotlin.coroutines.Continuation completion) {
    k_2 continuation = new k_2(1, kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(completion));
    continuation.q();
    AtomicReference atomicReference = new AtomicReference(new ResolveState(null, list.size()));
    if (!list.isEmpty()) {
      int i = 0;
      for (Object obj : list) {
        int i2 = i + 1;
        // The index can become negative only after int overflow.
        if (i < 0) {
          o_2.h1();
          throw null;
        }
        this.executor.execute(new ParallelResolveTask(this, continuation, atomicReference, obj, i, list, transform));
        i = i2;
      }
    } else {
      // An empty list starts no task, so nothing would ever count pending down to zero; the empty
      // result is given here instead.
      continuation.b(EmptyList.INSTANCE, ParallelResolver$resolve$2$1.INSTANCE);
    }
    Object result = continuation.p();
    return result;
  }
}
