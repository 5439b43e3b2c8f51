/*
 * One-method contract: perform runs the request and is given a ResultsCallback for its results.
 */
package io.branch.search;

public interface SearchAction {
  void perform(ResultsCallback resultsCallback);
}
