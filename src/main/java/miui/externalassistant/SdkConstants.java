/*
 * Lists three SDK error kinds and holds a string constant named as an intent extra key.
 */
package miui.externalassistant;

public abstract interface SdkConstants
{
  public static enum SdkError
  {
    GENERIC,
    NO_SDK,
    LOW_SDK_VERSION;

    public static final String INTENT_EXTRA_KEY = "com.miui.sdk.error";
  }
}
