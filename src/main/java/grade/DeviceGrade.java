package grade;

import app.util4.DeviceUtils2;

/**
 * The device's performance grade, from its memory: the three levels DeviceUtils2.getDeviceLevel
 * gives (below 6 GB, 6 to 8 GB, 8 GB and more).
 */
public enum DeviceGrade {
    LITE, STANDARD, ADVANCED;

    public static DeviceGrade current() {
        int level = DeviceUtils2.getDeviceLevel();
        return level >= 3 ? ADVANCED : level == 2 ? STANDARD : LITE;
    }
}
