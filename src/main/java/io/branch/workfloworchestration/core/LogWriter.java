/*
 * Logging sink contract with debug, info and two error methods, one of which also takes a
 * Throwable.
 */
package io.branch.workfloworchestration.core;

public interface LogWriter {
    void debug(String msg);

    void error(String msg);

    void error(String msg, Throwable t);

    void info(String msg);
}
