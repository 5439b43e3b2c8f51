package picasso.request;

/** A callback for loading events. */
public interface Callback {
  /**
   * A finished load calls onSuccess; a failed one calls onError with the cause.
   */
  void onSuccess();

  void onError(Throwable e);
}
