/*
 * Reading the cache is allowed unless the policy mask has the NO_CACHE bit set.
 */
package picasso.request;

import com.squareup.picasso3.MemoryPolicy;

public final class MemoryPolicyHelper {
  public static boolean allowsCacheRead(int memoryPolicy) {
    return (memoryPolicy & MemoryPolicy.NO_CACHE.getIndex()) == 0;
  }
}
