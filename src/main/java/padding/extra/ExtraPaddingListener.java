package padding.extra;

/**
 * Interface for receiving extra padding changes.
 *
 */
public interface ExtraPaddingListener {

  /**
   * <p>Called when the extra padding has changed.</p>
   *
   * @param pixels - padding offset in pixels.
   */
  void onExtraPaddingChanged(int pixels);

  /**
   * <p>Sets extra horizontal padding.</p>
   *
   * @return whether the padding was applied.
   */
  boolean setExtraHorizontalPadding(int pixels);
}
