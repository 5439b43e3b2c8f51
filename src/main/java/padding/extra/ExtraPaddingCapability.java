package padding.extra;

/**
 * <p>Reports whether extra horizontal padding can be set.</p>
 * 
 */
public interface ExtraPaddingCapability {

  /**
   * <p>Whether able or not set extra horizontal padding.</p>
   */
  boolean isExtraHorizontalPaddingEnable();
}
