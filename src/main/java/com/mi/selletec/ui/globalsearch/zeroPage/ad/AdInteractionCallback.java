/*
 * Declares a callback that binds an ad to a WorkflowAdapter and registers a view for interaction.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import android.view.View;

import app.util5.WorkflowAdapter;

public interface AdInteractionCallback {
    void bindAd(WorkflowAdapter workflowAdapter);

    void registerViewForInteraction(View view);
}
