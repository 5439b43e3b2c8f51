/*
 * Static helpers that pair a MethodRecorder call with creating a bundle, string builder or list,
 * plus list indexing and debug-log shortcuts.
 */
package app.widget;

import android.os.Bundle;

import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecorderUtils {

    /**
     * Integer.hashCode(i) is i itself, so the result is i2 + i with int wraparound; for example
     * (3, 31, id) gives 34.
     */
    public static int hashWithRecord(int i, int i2, int i3) {
        int hashCode = i2 + Integer.hashCode(i);
        MethodRecorder.o(i3);
        return hashCode;
    }

    public static Bundle newRecordedBundle(int i) {
        MethodRecorder.i(i);
        return new Bundle();
    }

    /**
     * Counts from the end, so i = 1 gives the last element; an i of 0 or above the list size
     * throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int i, List list) {
        return list.get(list.size() - i);
    }

    public static StringBuilder newRecordedBuilder(int i, String str) {
        MethodRecorder.i(i);
        return new StringBuilder(str);
    }

    public static ArrayList newRecordedList(int i) {
        MethodRecorder.i(i);
        return new ArrayList();
    }

    /**
     * The flag is appended as "true" or "false" before the text is logged.
     */
    public static void logBuilder(StringBuilder sb, String str, boolean z) {
        sb.append(z);
        Logger2.debug(str, sb.toString());
    }
}
