/*
 * Runs one-time SDK setup for each process and decides by process kind what to do. A plain
 * user-agent process only gets a handler that exits on uncaught exceptions. Elsewhere, a
 * debuggable app fails fast outside the image-loader process. The first allowed call sets up
 * logging and launches initInner on GlobalScope, then returns before that work finishes.
 */
package io.branch.search;

import android.content.Context;

import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.LogListener;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.logger.impl.CompositeLogger;
import io.branch.search.internal.logger.impl.SentryLogger;
import io.branch.search.internal.util.BranchAppContext;


public final class BranchNavigatorCore {
  public static final BranchNavigatorCore INSTANCE = new BranchNavigatorCore();
  public static boolean initialized;

  public static final void init(InitParams initParams) {
    Context context = initParams.context;
    BranchAppContext branchAppContext = new BranchAppContext(context);
    if (branchAppContext.isUserAgentProcess() && !branchAppContext.isImageLoaderProcess()) {
      Thread.setDefaultUncaughtExceptionHandler(new ExitOnUncaughtExceptionHandler());
      return;
    }
    // Every process reaches this check except a user-agent process that is not the image loader. A
    // non-debuggable app passes it in any such process.
    if (!branchAppContext.isImageLoaderProcess() && branchAppContext.isDebuggable()) {
      StringBuilder sb = new StringBuilder("Called BranchNavigatorCore.init from a process other Branch process. Got ");
      sb.append(initParams.context);
      sb.append(" ");
      sb.append(initParams);
      throw new IllegalStateException(sb.toString());
    }
    // Fast path without the lock; the flag is checked again under the lock, so two callers racing
    // here cannot both launch initInner.
    if (initialized) {
      BranchLogger.warn(LogCategory.Init, "Already called BranchNavigatorCore.init for this process. Got " + initParams.context + " " + initParams);
      return;
    }
    synchronized (INSTANCE) {
      if (!initialized) {
        // A delegate set before init is kept as it is; only the default delegate is wrapped,
        // together with a SentryLogger, in a CompositeLogger.
        if (BranchLogger.isUsingDefaultDelegate()) {
          BranchLogger branchLogger = BranchLogger.INSTANCE;
          LogListener[] listeners = {branchLogger.getDelegate(), new SentryLogger()};
          branchLogger.setDelegate(new CompositeLogger(listeners));
        }
        Context baseContext = BranchAppContext.Companion.baseContext(initParams.context);
        // Set before the initInner block is handed off, so later calls return even
        // while that work is still running.
        initialized = true;
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE,
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
            InitInnerKt.initInner(baseContext, initParams));
      }
    }
  }
}
