package picasso.request;

import android.net.NetworkInfo;

import com.squareup.picasso3.Picasso;

import org.jetbrains.annotations.Nullable;

/**
 * Base class for handlers that load requests.
 */
public abstract class RequestHandler {
  private int retryCount;

  /**
   * Loads the given {@code request} and reports through the callback.
   *
   * @param request - loaded request.
   */
  public abstract void load(Picasso picasso, ImageRequest request, GteExpression callback);

  /**
   * Indicates whether this {@code RequestHandler} can handle the given request.
   *
   * @param data the request
   * @return {@code true} if the request can be loaded by this {@code RequestHandler}, {@code false} otherwise.
   */
  public abstract boolean canHandleRequest(ImageRequest data);

  /** @return the retry count. */
  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Indicates whether this handler supports replaying a request.
   *
   * @return {@code false} by default.
   */
  public boolean supportsReplay() {
    // Replay stays off unless a subclass overrides this and returns true.
    return false;
  }

  /**
   * Indicates whether a request which has failed should be retried.
   *
   * @param info - NetworkInfo for the current active network.
   * @return {@code false} by default.
   */
  public boolean shouldRetry(boolean airplaneMode, @Nullable NetworkInfo info) {
    // Failed requests are never retried unless a subclass overrides this. The base ignores
    // airplaneMode and info, and info may be null.
    return false;
  }
}
