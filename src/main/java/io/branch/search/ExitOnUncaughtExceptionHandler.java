package io.branch.search;

public final class ExitOnUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  @Override
  public final void uncaughtException(Thread thread, Throwable th) {
    // Ends the whole process with status 0 on any uncaught exception, on every thread.
    System.exit(0);
  }
}
