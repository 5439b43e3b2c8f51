/*
 * Exception subclass that carries only a caller-supplied message.
 */
package io.branch.workfloworchestration.core

class InvalidSyntaxException(message: String) : Exception(message)
