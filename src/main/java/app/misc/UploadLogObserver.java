/*
 * Caches whether the secure setting upload_log_pref equals 1. The value is read on first use into
 * a static field, where -1 means not yet read.
 */
package app.misc;

import app.util4.Logger2;
import android.app.Application;
import android.database.ContentObserver;
import android.provider.Settings;

public abstract class UploadLogObserver extends ContentObserver {

  public static int uploadLogStatus = -1;

  public static boolean isUploadLogEnabled(Application application) {
      int status = uploadLogStatus;
      if (status == -1) {
          try {
              uploadLogStatus = Settings.Secure.getInt(application.getContentResolver(), "upload_log_pref", 0);
          } catch (Exception e) {
              Logger2.e("UserExperienceObserver", "get ue status failed: " + e);
              // A failed read caches 0, so later calls return false without trying again.
              uploadLogStatus = 0;
          }
      }

      return uploadLogStatus == 1;
  }

  protected UploadLogObserver() {
    super(null);
  }
}
