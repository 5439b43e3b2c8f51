/*
 * Routes the result of a count-limit check to one of two screens, chosen by the kind given at
 * construction. For the activity, an all-limited result asks its content fragment to retry. For
 * the fragment, the result sets its limit flag. When the limit is reached and the host is not the
 * replace activity, it also shows placeholders, adds the status header once and refreshes the
 * header adapter. A null result counts as not limited in both paths.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker2.PickerActionListener;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;
import app.picker.holder.HeaderFooterAdapter;
import app.status.StatusCode;

/**
 * Reacts to a finished count-limit check: kind 0 targets a {@link PickerHomeActivity},
 * any other kind targets a {@link PickerHomeFragment}.
 */
public final class CountLimitCallback implements LimitCompleteListener {
    /**
     * 0 casts the target to PickerHomeActivity and any other value casts it to PickerHomeFragment,
     * so a mismatched pair throws ClassCastException when a result arrives.
     */
    public final int kind;

    public final Object target;

    public CountLimitCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCountLimitComplete(LimitResult result) {
        switch (kind) {
            case 0:
                onLimitComplete((PickerHomeActivity) target, result);
                break;
            default:
                onLimitComplete((PickerHomeFragment) target, result);
                break;
        }
    }

    private static void onLimitComplete(PickerHomeActivity activity, LimitResult result) {
        boolean limited = result != null && result.isAllLimited();
        if (limited) {
            // The content fragment is reached through its PickerActionListener interface, and the
            // retry is skipped while it is not set.
            PickerActionListener listener = activity.contentFragment;
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    private static void onLimitComplete(PickerHomeFragment fragment, LimitResult result) {
        // Overwritten on every result, so a later unlimited result clears the flag again.
        // forceRefresh is the fragment's "limit reached" flag; the search page opens with it.
        fragment.forceRefresh = result != null && result.isAllLimited();
        // The rest runs only when a host activity exists, the limit was reached and the host is
        // not a ReplaceMamlWidgetActivity; otherwise only the flag changes.
        if (fragment.pickerActivity != null && fragment.forceRefresh
                && !(fragment.pickerActivity instanceof ReplaceMamlWidgetActivity)) {
            MethodRecorder.i(16697);
            if (fragment.adapter != null) {
                MethodRecorder.i(16545);
                fragment.adapter.showPlaceholder = true;
                MethodRecorder.o(16545);
            }
            // Without a header adapter the method stops after placeholders were switched on but
            // before pendingOffset is reset; the outer recorder pair is closed first.
            if (fragment.headerAdapter == null) {
                MethodRecorder.o(16697);
                return;
            }
            if (fragment.isTabSelectable()) {
                // The status header is created once with code 0 and kept on the fragment, so later
                // results reuse the same object and containsItem can find it.
                if (fragment.statusCode == null) {
                    fragment.statusCode = new StatusCode(0);
                }
                HeaderFooterAdapter headerAdapter = fragment.headerAdapter;
                StatusCode header = fragment.statusCode;
                MethodRecorder.i(16861);
                // Add the status header only once.
                if (header != null && !headerAdapter.containsItem(header)) {
                    headerAdapter.headers.add(header);
                }
                MethodRecorder.o(16861);
            }
            fragment.pendingOffset = 0;
            // With zero content items the redraw is skipped.
            if (fragment.headerAdapter.getContentCount() > 0) {
                fragment.headerAdapter.notifyDataSetChanged();
            }
            MethodRecorder.o(16697);
        }
    }
}
