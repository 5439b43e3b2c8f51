package app.crash;

/**
 * Trims a crash's stack trace before it is written; MultiTypeHolder kind 9 chains several of
 * these and AiSearchManager kind 17 keeps the first and last 512 frames.
 */
public interface StackTraceFilter {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace);
}
