/*
 * A provider returns another provider of the same type, so calls can be chained link by link.
 */
package app.frame;

public interface CallerFrameProvider {
    CallerFrameProvider getCallerFrame();
}
