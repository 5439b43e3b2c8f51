/*
 * UI helpers: a clamped percentage, a minutes:seconds formatter, and system UI visibility flags
 * chosen by SDK level.
 */
package app.ui;

import android.os.Build;
import android.view.View;

public abstract class MiscUtils {

  public static final int SDK_INT = Build.VERSION.SDK_INT;

  /**
   * The result is truncated and clamped to 0..100. For example, cur 1 and total 3 give 33, cur
   * above total gives 100, and total ≤ 0 gives 0.
   */
  public static int getPercent(long cur, long total) {
    int percent = 0;
    if (total > 0) {
      double d = cur * 1.0 / total * 100;
      percent = (int)d;

    }
    return Math.min(Math.max(0, percent), 100);
  }

  /**
   * 将毫秒数格式化为 分:秒
   * @param mil 毫秒数
   * */
  public static String formatTime(long mil) {
    StringBuilder sb = new StringBuilder();
    // Minutes are the total count, not wrapped at an hour: 75 minutes prints "75". The two modulo
    // steps leave mil % 60000, so 125000 ms formats as "02:05".
    long mins = mil / (1000 * 60);
    long remainingMins = mil % (1000 * 60 * 60);
    long s = remainingMins % (1000 * 60);
    long ts = s / 1000;
    // Zero or negative minutes print "00"; negative seconds also print "00".
    if (mins >= 10) {
      sb.append(mins);
    } else if (mins > 0 && mins <10) {
      sb.append(0);
      sb.append(mins);
    } else {
      sb.append("00");
    }
    sb.append(":");
    if (ts >= 10) {
      sb.append(ts);
    } else if (ts > 0 && ts <10) {
      sb.append(0);
      sb.append(ts);
    } else {
      sb.append("00");
    }
    return sb.toString();
  }

  public static void setFullscreen(View playBox, boolean isFull) {
    if (playBox == null) return;
    // true clears every flag to 0. false applies hiding flags by API level: the immersive set from
    // 19, fullscreen plus low profile from 16, and low profile alone below that.
    if (isFull)
      playBox.setSystemUiVisibility(0);//普通模式
    else
      if (MiscUtils.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19及以上的逻辑
        playBox.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
      } else {
        if (MiscUtils.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          playBox.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        else
          playBox.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);//低调模式
      }
  }


}
