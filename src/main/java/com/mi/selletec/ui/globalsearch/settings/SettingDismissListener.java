/*
 * Dismiss callback that stores an action but does nothing for any value, 0, 1 or others, so
 * dialogs using it close with no side effect.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

/**
 * 弹窗关闭回调，各类型均无需额外处理
 */
public final class SettingDismissListener implements DialogInterface.OnDismissListener {
    public final int action;

    public SettingDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (action){
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
