/*
 * Static state for a text carousel, shared with AutoScrollTask: the item list, the index last
 * shown, the text last set and the TextView it appears in. setData appends items and posts a task
 * that shows the item at index 0. findCurrentIndex works out which item the view currently shows
 * and falls back to the stored position. Every member is static, so all callers share one
 * carousel.
 */
package app.autoscroll;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.MaintenanceTask;
import logging.Logger;
import app.util4.TaskExecutor;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A utility object for automatically scrolling text items in a carousel-like display.
 */
public abstract class AutoScrollText {

    /**
     * Entries are read back as Strings; setData only appends, so earlier items and duplicates stay
     * in the list.
     */
    public static final ArrayList items = new ArrayList();
    public static final long intervalMs = 5000;
    public static MaintenanceTask executor;
    public static boolean enabled;
    public static RelativeLayout container;
    public static TextView textView;
    public static String currentText = "";
    /**
     * Last index chosen by AutoScrollTask after clamping; findCurrentIndex returns it when no
     * match is found.
     */
    public static int position;

    static {
        MethodRecorder.i(9006);
        // executor is still null when this block runs at class initialization, so a
        // MaintenanceTask(12) is created here.
        if (executor == null) {
            executor = new MaintenanceTask(12);
        }
        MaintenanceTask task = executor;
        MethodRecorder.o(9006);
        executor = task;
    }

    /**
     * Returns the first index in items of the text the view shows when that text equals
     * currentText, and otherwise the first index of currentText. With no view, no view text or no
     * match it returns position. Example: items [a, b, a] with position 2 and the view showing a,
     * which is also currentText, gives 0, because the scan stops at the first equal entry.
     */
    public static int findCurrentIndex() {
        CharSequence charSequence;
        Integer index;
        MethodRecorder.i(9000);
        Integer otherIndex = null;
        TextView view = textView;
        if (view != null) {
            charSequence = view.getText();
        } else {
            charSequence = null;
        }
        if (charSequence != null) {
            String shownText = charSequence.toString();
            if (shownText != null) {
                boolean equals = TextUtils.equals(currentText, shownText);
                ArrayList arrayList = items;
                if (equals) {
                    Iterator iterator = arrayList.iterator();
                    int i = 0;
                    while (true) {
                        if (iterator.hasNext()) {
                            if (TextUtils.equals((String) iterator.next(), shownText)) {
                                index = Integer.valueOf(i);
                                break;
                            }
                            i++;
                        } else {
                            index = null;
                            break;
                        }
                    }
                    if (index != null) {
                        int intValue = index.intValue();
                        MethodRecorder.o(9000);
                        return intValue;
                    }
                    int i2 = position;
                    MethodRecorder.o(9000);
                    return i2;
                }
                Iterator iterator2 = arrayList.iterator();
                int i3 = 0;
                while (true) {
                    if (iterator2.hasNext()) {
                        if (TextUtils.equals((String) iterator2.next(), currentText)) {
                            otherIndex = Integer.valueOf(i3);
                            break;
                        }
                        i3++;
                    } else {
                        break;
                    }
                }
                if (otherIndex != null) {
                    int intValue2 = otherIndex.intValue();
                    MethodRecorder.o(9000);
                    return intValue2;
                }
                int i4 = position;
                MethodRecorder.o(9000);
                return i4;
            }
        }
        int i5 = position;
        MethodRecorder.o(9000);
        return i5;
    }

    /**
     * Appends the given items and shows the first item.
     */
    public static void setData(List list) {
        MethodRecorder.i(9004);
        if (Logger.isDebugEnabled()) {
            Logger.debug("AIAutoScrollTextUtil", "setDataList,size = " + list.size() + ", data : " + list);
        }
        // Appends instead of replacing, so the item shown next is index 0 of the whole list, not
        // of the new data.
        items.addAll(list);
        MethodRecorder.i(9005);
        TaskExecutor.post(new AutoScrollTask(0));
        MethodRecorder.o(9005);
        MethodRecorder.o(9004);
    }
}
