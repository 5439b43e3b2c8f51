/*
 * Declares a logger's configured level, from OFF up to TRACE, and its LogWriter.
 */
package io.branch.workfloworchestration.core

public interface WorkflowLogger {
	/** Logging levels. */
	public enum class Level {
		OFF,
		ERROR,
		WARN,
		INFO,
		DEBUG,
		TRACE
	}

	public val level: Level

	public val writer: LogWriter
}
