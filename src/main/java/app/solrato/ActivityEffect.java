/*
 * Base for effects applied to an activity's window. Subclasses implement setRatio and setEnabled,
 * and reach the activity only through getActivity.
 */
package app.solrato;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.AppCompatActivity;

/**
 * 为Activity设置窗口效果的抽象类
 */
public abstract class ActivityEffect {
    /**
     * Held weakly so the effect does not keep the activity alive; it must be assigned before any
     * effect can act.
     */
    public WeakReference<AppCompatActivity> activityRef;

    /**
     * 设置当前效果比例
     */
    public abstract void setRatio(float ratio);

    /**
     * 设置此效果是否启用
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * Returns null when the reference is unset or the activity has already been collected.
     */
    public final AppCompatActivity getActivity() {
        if (activityRef != null) {
            AppCompatActivity activity = activityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }
}
