package io.branch.search;

public final class ExitOnUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  @Override
  public final void uncaughtException(Thread thread, Throwable th) {
    // Reports the exception and ends the whole process with a non-zero status on any uncaught
    // exception, on every thread.
    System.err.println("Uncaught exception in thread \"" + thread.getName() + "\"");
    th.printStackTrace();
    System.exit(1);
  }
}
