// Stand-in for the screen-adaptation library's strategy interface (not served).
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
