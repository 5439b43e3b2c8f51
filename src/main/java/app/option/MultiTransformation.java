/*
 * Chains Transformation2 instances. transform feeds each step's output into the next step and
 * recycles intermediate resources along the way. The digest, equals and hashCode all come from the
 * ordered list, so the same transformations in a different order form a different cache key.
 */
package app.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * MultiTransformation allows to apply a list of {@link Transformation2}s on the input resouce
 * successively.
 */
public final class MultiTransformation implements Transformation2 {
  public final List<? extends Transformation2> transformations;

  public MultiTransformation(Transformation2... transformations) {
    // An empty chain is rejected here, so transform always runs at least one step.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource transform(
      @NonNull Context context,
      @NonNull Resource resource,
      int outWidth,
      int outHeight) {

    Resource previous = resource;
    for (Transformation2 transformation : transformations) {
      Resource transformed =
          transformation.transform(context, previous, outWidth, outHeight);
      // The previous output is recycled only when it is an intermediate. It is never the caller's
      // input, and it is kept when the step returned it unchanged. Tracing steps A→B, B→B, B→C: A
      // is kept, B survives step two, and B is recycled after step three.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Each transformation writes into the digest in list order, which makes the order part of the
    // key.
    for (Transformation2 transformation : transformations) {
      transformation.updateDigest(messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) o;

      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
