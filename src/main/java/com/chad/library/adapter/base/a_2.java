package com.chad.library.adapter.base;

import android.view.View;

import androidx.camera.core.impl.utils.executor.i;
import app.finder.globalsearch.SearchBarController;
import app.search.ui2.SearchContainerHolder;
import app.search2.SearchBarCallbackProxy;
import app.support3.AppHelper;
import app.tracking.util.AbstractTrackingDecoder;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager;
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
            case 12: {
                // The best match's app cell beside its shortcuts (ShortcutAdapter): opens the app
                // and records the click, as the shortcut slots beside it do (ItemClickHandler type 3).
                AppEntity app = (AppEntity) this.target;
                app.open(((View) this.first).getContext());
                SearchItemDbManager.INSTANCE.insertSearchItemForClick("APP", app);
                AbstractTrackingDecoder.trackResultPageType("1");
                AppHelper.trackResultPageClick("best_match", SearchBarController.hintSource);
                SearchBarController bar = SearchContainerHolder.getSearchBarController();
                SearchItemDbManager.INSTANCE.insertSearchCardForClick("BEST_MATCH",
                        bar == null || bar.getQuery() == null ? "" : bar.getQuery());
                return;
            }
            case 16: {
                // A row of the search page's Shortcuts card (ShortcutItemProvider): the launcher
                // service starts the shortcut, and the click is recorded for the shortcut and the card.
                ShortcutEntity shortcut = (ShortcutEntity) this.first;
                shortcut.open(view.getContext());
                SearchItemDbManager.INSTANCE.insertSearchItemForClick("SHORTCUT", shortcut);
                AppHelper.trackResultPageClick("shortcuts", SearchBarController.hintSource);
                SearchBarController bar = SearchContainerHolder.getSearchBarController();
                SearchItemDbManager.INSTANCE.insertSearchCardForClick("SHORTCUT",
                        bar == null || bar.getQuery() == null ? "" : bar.getQuery());
                return;
            }
            default:
                return;
        }
    }
}
