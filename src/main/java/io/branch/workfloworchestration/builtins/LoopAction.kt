package io.branch.workfloworchestration.builtins

/**
 * Holds only the option enums for a loop action; it has no state or behavior of its own.
 */
public class LoopAction {
  /**
   * Chooses what each element's action result becomes.
   */
  public enum class LoopMode {
    /** Run the action once per element and collect the results. */
    MAP,

    /** Run the action once per element and emit elements whose results are `true`. */
    FILTER,

    FOR_EACH,
  }

  public enum class Collect {
    /** Wait for every action before emitting results as one set. */
    AWAIT_ALL,

    /** Emit each action's result as it arrives. */
    EMIT,
  }

  public enum class ResultOrder {
    /** Order results by the original input collection order. */
    INPUT_ORDER,

    /** Order results by when their actions resolve. */
    RESULT_ORDER,
  }
}
