package io.branch.workfloworchestration.proto

/**
 * Accepts no value: every call fails with a [ClassCastException].
 */
internal object JsonProtoRejectValue : (Any) -> Nothing {
  override operator fun invoke(value: Any): Nothing {
    // The Nothing return type lets this stand wherever any result type is expected.
    throw ClassCastException()
  }
}
