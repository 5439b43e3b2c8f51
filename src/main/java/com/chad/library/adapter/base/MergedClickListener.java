package com.chad.library.adapter.base;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.utils.executor.i;
import app.booking.BookingManager;
import app.common3.CommonUtils;
import app.finder.globalsearch.SearchBarController;
import app.finder.sms.SmsEntity;
import app.search.source.SuggestionInfo;
import app.search.ui2.SearchContainerHolder;
import app.search2.BookingItemProvider;
import app.search2.ContentItemProvider;
import app.search2.SearchBarCallbackProxy;
import app.search2.SearchableAdapter;
import app.search3.SearchableItemBean;
import app.support3.AppHelper;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.maml.MamlEditContext;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.service.track.ActionTask;
import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;

import java.util.ArrayList;

import miuix.appcompat.app.DatePickerDialog$OnDateSetListener;
import miuix.pickerwidget.date.Calendar;

/**
 * Merged click listener: one class for several screens' clicks, told apart by kind. Each caller
 * hands it a target and two more values. Kind 5 is the AI answer's retry icon, 8 the MaML editor's
 * date row, 9 the shortcut settings' edit button, 11 a booking result, 12 the best match's app cell
 * beside its shortcuts, 15 a message result, 16 a row of the search page's Shortcuts card and 17 the
 * widget result's action button.
 */
public final class MergedClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public MergedClickListener(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 8: {
                // The MaML editor's date row: a date picker on the date that the row shows (second); the picked day
                // goes to the row's listener (first), which shows and keeps it.
                java.util.Calendar shown = java.util.Calendar.getInstance();
                shown.setTimeInMillis(((Calendar) this.second).getTimeInMillis());
                new DatePickerDialog(((MamlEditContext) this.target).getContext(), (DatePickerDialog$OnDateSetListener) this.first,
                        shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH),
                        shown.get(java.util.Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 11: {
                // A booking result opens its link in the booking app (BookingManager adds the partner's parameters).
                BookingManager.openDeepLink(((BookingItemProvider) this.target).context, ((SuggestionInfo) this.first).targetUrl);
                return;
            }
            case 15: {
                // A message result opens the conversation with its sender.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + ((SmsEntity) this.first).address));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.startActivitySafely(((ContentItemProvider) this.second).context, intent);
                return;
            }
            case 17: {
                // The widget result's action button adds its widget: the app's MaML provider is asked to add the
                // result's widget code (its extra; ActionTask 2), off the main thread, as that call waits for the add.
                SearchableAdapter adapter = (SearchableAdapter) this.target;
                TaskExecutor.execute(new ActionTask(adapter.getHostContext(),
                        ((SearchableItemBean) this.second).getSearchableEntity().extra, 2));
                return;
            }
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
