/*
 * Base for load outcomes, recording where an image came from and which memory-policy bits applied.
 */
package picasso.request;

import com.squareup.picasso3.Picasso;

public abstract class LoadResult {
  public final Picasso.LoadedFrom loadedFrom;
  public final int memoryPolicy;

  public LoadResult(Picasso.LoadedFrom loadedFrom, int memoryPolicy) {
    this.loadedFrom = loadedFrom;
    this.memoryPolicy = memoryPolicy;
  }
}
