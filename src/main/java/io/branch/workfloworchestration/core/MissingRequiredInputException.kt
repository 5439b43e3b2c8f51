/*
 * Exception subclass whose only content is the caller's message string.
 */
package io.branch.workfloworchestration.core

class MissingRequiredInputException(message: String) : Exception(message)
