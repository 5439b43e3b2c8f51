/*
 * Declares one callback that receives a no-argument Kotlin block.
 */
package io.branch.search.internal.services;

public interface JobResultListener {

  void onResult(kotlin.jvm.functions.Function0<kotlin.Unit> block);

}
