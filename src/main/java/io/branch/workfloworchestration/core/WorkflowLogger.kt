package io.branch.workfloworchestration.core

public class WorkflowLogger {
	/** Logging levels. */
	public enum class Level {
		/**
		 * Declared from OFF through to TRACE, the most detailed level.
		 */
		OFF,
		ERROR,
		WARN,
		INFO,
		DEBUG,
		TRACE
	}
}
