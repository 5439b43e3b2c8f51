// Stand-in for the MIUI system's hidden android.provider.MiuiSettings (sound modes), kept on the public audio/notification APIs.
package android.provider;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

public final class MiuiSettings {

    public static final class SoundMode {

        public static boolean isZenModeOn(Context context) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            return manager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
        }

        public static void setZenModeOn(Context context, boolean on, String reason) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.setInterruptionFilter(on ? NotificationManager.INTERRUPTION_FILTER_PRIORITY
                    : NotificationManager.INTERRUPTION_FILTER_ALL);
        }

        public static boolean isSilenceModeOn(Context context) {
            AudioManager manager = context.getSystemService(AudioManager.class);
            return manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
        }

        public static void setSilenceModeOn(Context context, boolean on) {
            AudioManager manager = context.getSystemService(AudioManager.class);
            manager.setRingerMode(on ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
        }
    }
}
