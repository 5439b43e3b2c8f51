/*
 * Runs one of four jobs on a list of picker stream templates, chosen by the kind passed with the
 * list. Kind 1 hands the list to the MaML widget updater. Kind 2 stores the list as JSON under the
 * DSP preference key, and every other kind except 0 stores it under the game preference key. Kind
 * 0 walks the templates' general items looking for an experiment id and logs a single "icon_style"
 * event carrying it. The runnable keeps no state beyond the two final fields set in the
 * constructor.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.maml.update.updater.AssistantMaMlUpdater;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExpIdTrackRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, 2, or any other value for the default branch.
     */
    public final int kind;
    /**
     * Raw list: kind 0 casts each element to PickerStreamTemplate, while the other kinds pass or
     * serialize the list whole.
     */
    public final ArrayList templates;


    public ExpIdTrackRunnable(ArrayList stream, int kind) {
        this.kind = kind;
        this.templates = stream;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 1:
                AssistantMaMlUpdater.postToUpdateMaMlWidgetsStatic(templates);
                return;

            case 2:
                String preference = GsonUtil.toJson(templates);
                PrefHelpers.putString("app_recommend_inner_dsp_data", preference);
                return;

            case 0: {
                String expId = "";
                // Set once an id is found. It stops the inner loop and then breaks the outer loop,
                // so at most one event is logged per run.
                boolean b = false;

                // Track the first experiment id found among the templates' items.
                Iterator iterator = templates.iterator();
                while(iterator.hasNext()) {
                    PickerStreamTemplate template = (PickerStreamTemplate)iterator.next();

                    // Templates with a null or empty item list are skipped.
                    if ((template.generalItems == null) || template.generalItems.isEmpty()) {
                        continue;
                    }

                    Iterator iteratorItm = template.generalItems.iterator();
                    while(iteratorItm.hasNext() && !b) {

                        PickerStreamTemplate.GeneralTemplateInfo templatInfo = (PickerStreamTemplate.GeneralTemplateInfo)iteratorItm.next();
                        PickerStreamTemplate.AppWidgetInfo appWidgetInfo = templatInfo.appWidgetInfo;
                        // The app widget's id wins over the MaML widget's. When an item has
                        // neither, expId keeps its previous value, which is empty because any
                        // non-empty value would already have ended the search.
                        if (appWidgetInfo != null) {
                            expId = appWidgetInfo.expId;
                        } else {
                            PickerStreamTemplate.MaMlWidgetInfo maMlWidgetInfo = templatInfo.maMlWidgetInfo;
                            if (maMlWidgetInfo != null) {
                                expId = maMlWidgetInfo.expId;
                            }
                        }

                        if (!TextUtils.isEmpty(expId)) {
                            b = true;
                        }

                        else {
                            // Fallback: look up the home track info by the item's implUniqueCode
                            // and use its id only if it is non-empty; otherwise move on to the
                            // next item.
                            HomeTrackInfo homeTrackInfo = PickerDataManager.getInstance().getHomeTrackInfo(templatInfo.implUniqueCode);
                            if ((homeTrackInfo != null) && !TextUtils.isEmpty(homeTrackInfo.expId)) {
                                expId = homeTrackInfo.expId;
                                b = true;
                            }
                        }
                    }

                    if (b) {
                        Bundle bundle = LogAndPrefShortcuts.bundleOf("exp_id", expId);
                        AnalyticsTracker.getInstance().logEvent(bundle, "icon_style");
                        break;
                    }
                }
                // If no item yields an id, nothing is logged.
                return;
            }

            // Any kind other than 0, 1 and 2, negatives included, lands here.
            default:
                String preferenceString = GsonUtil.toJson(templates);
                PrefHelpers.putString("app_recommend_inner_game_data", preferenceString);
                return;
        }
    }
}
