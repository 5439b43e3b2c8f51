/*
 * Keeps one static ParallelResolver, so every caller shares its single eight-thread pool.
 */
package io.branch.sdk.workflows.discovery.parallel;

public abstract class ParallelResolverHolder {
  public static final ParallelResolver resolver = new ParallelResolver();
}
