package com.chad.library.adapter.base;

import android.view.View;

import androidx.camera.core.impl.utils.executor.i;
import app.search2.SearchBarCallbackProxy;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;

import java.util.ArrayList;

/**
 * Merged click listener: one class for several screens' clicks, told apart by kind. Each caller
 * hands it a target and two more values. Kind 5 is the AI answer's retry icon, kind 9 the shortcut
 * settings' edit button.
 */
public final class a_2 implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9: {
                // Switches the settings screen's edit mode. Nothing else sets isEditable, and
                // only a switch back out of it saves the grid (LaunchGridAdapter.setEditing).
                ShortCutsSettingActivity activity = (ShortCutsSettingActivity) this.target;
                activity.isEditable = !activity.isEditable;
                // The picker entry (second) shows only while editing.
                ((View) this.second).setVisibility(activity.isEditable ? View.VISIBLE : View.GONE);
                if (activity.selectedAdapter != null) {
                    activity.selectedAdapter.setEditing(activity.isEditable);
                }
                if (activity.settingAdapter != null) {
                    activity.settingAdapter.isEditing = activity.isEditable;
                    activity.settingAdapter.notifyDataSetChanged();
                }
                activity.refreshTips();
                return;
            }
            case 5: {
                // The AI answer's retry after an error: the failed result holds the request (query, user info, callback).
                ToggleStateManager request = ((AiRagResult) this.second).getFailCallBak();
                if (request != null) {
                    i.sendAiChatRequest((String) request.context, (ArrayList) request.toggleStates,
                            (SearchBarCallbackProxy) request.delegate);
                }
                return;
            }
            default:
                return;
        }
    }
}
