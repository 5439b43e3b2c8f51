/*
 * Derives short mime-type suffixes by keeping the text after the last '/' of contacts item types,
 * and defines fixed path names. All values are set once during class initialization.
 */
package app.logging2;

import java.text.SimpleDateFormat;

import app.search11.Formats;

/**
 * Contact mime type suffixes and path names.
 */
public abstract class ContactsMimeTypes {
  public static final String EMAIL_MIME_TYPE;
  public static final String PHONE_MIME_TYPE;
  public static final String WHATSAPP_PROFILE_MIME_TYPE;

  public static final String BRANCH_NAVIGATION_PATH = "branch_navigation";
  public static final String NAVIGATION_PATH = "navigation";
  public static final String CONTENT_PATH = "content";
  public static final String SEARCH_MORE_SAVED_PATH = "search_more_saved";
  public static final String SHORTCUT_INFO_PATH = "shortcut_info";

  static {
    // Reading the field makes sure Formats is initialized first.
    SimpleDateFormat dateFormat = Formats.INSTANCE.getDateFormat();
    // Yields "phone_v2"; the third argument is what comes back when no '/' exists, here the whole
    // input.
    PHONE_MIME_TYPE = kotlin.text.StringsKt.substringAfterLast("vnd.android.cursor.item/phone_v2", '/', "vnd.android.cursor.item/phone_v2");
    EMAIL_MIME_TYPE = kotlin.text.StringsKt.substringAfterLast("vnd.android.cursor.item/email_v2", '/', "vnd.android.cursor.item/email_v2");
    // Everything after the slash is kept, dots included.
    WHATSAPP_PROFILE_MIME_TYPE =
            kotlin.text.StringsKt.substringAfterLast("vnd.android.cursor.item/vnd.com.whatsapp.profile", '/', "vnd.android.cursor.item/vnd.com.whatsapp.profile");
    kotlin.text.StringsKt.substringAfterLast("vnd.android.cursor.item/vnd.com.whatsapp.w4b.profile", '/', "vnd.android.cursor.item/vnd.com.whatsapp.w4b.profile");
  }
}
