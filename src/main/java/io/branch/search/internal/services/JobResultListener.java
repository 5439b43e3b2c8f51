package io.branch.search.internal.services;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface JobResultListener {

  void onResult(eq.a_2 block);

}
