// Stand-in for the system's quick-toggle manager (miui.app.ToggleManager), written from ToggleManagerUtils' calls: this host has no system toggles.
package miui.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ToggleManager {

    /** No toggles on this host. */
    public static ArrayList<Integer> getAllToggles(Context context) {
        return new ArrayList<>();
    }

    /** No toggle image resource on this host. */
    public static int getGeneralImage(int toggleType) {
        return 0;
    }

    /** No toggle art on this host. */
    public static Drawable getImageDrawable(int imageId, Context context) {
        return null;
    }

    /** No name resource on this host. */
    public static int getName(int toggleType) {
        return 0;
    }

    public static boolean getStatus(int toggleType) {
        return false;
    }

    /** A toggle's string form is its number, as getToggleStringFromId writes it; -1 for any other text. */
    public static int getToggleIdFromString(String source) {
        try {
            return Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getToggleStringFromId(int toggleType) {
        return String.valueOf(toggleType);
    }

    public static void initDrawable(int imageId, Drawable drawable) {
    }
}
