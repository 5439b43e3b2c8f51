/*
 * Click handler that opens a game's deep link in one fixed store package. If that launch throws,
 * it tries the game's loading-page URL in any handler instead. Afterwards it records a search
 * behavior and stamps its time.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import app.kotlin.collections.SearchHelpers;
import finder.config.SearchConfig;

public final class GameClickListener implements View.OnClickListener {
    public final GameEntity gameEntity;
    public final ActionRunnable host;

    public GameClickListener(GameEntity gameEntity, ActionRunnable actionRunnable) {
        this.gameEntity = gameEntity;
        this.host = actionRunnable;
    }

    @Override
    public final void onClick(View v) {
        ActionRunnable host = this.host;
        Intent intent = new Intent("android.intent.action.VIEW");
        GameEntity gameEntity = this.gameEntity;
        intent.setData(Uri.parse(gameEntity.getDeepLink()));
        // Restricting the package means only that app may handle the link. The new-task flag lets
        // the start work from a context that is not an activity.
        intent.setPackage("com.xiaomi.glgm");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            host.context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the loading page when the game store cannot open the deep link.
            if (TextUtils.isEmpty(gameEntity.getLoadingPageUrl())) {
                // With no loading page, the click ends here and the search behavior below is not
                // recorded.
                return;
            }
            Intent intent4 = new Intent("android.intent.action.VIEW");
            intent4.setData(Uri.parse(gameEntity.getLoadingPageUrl()));
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(host.context, intent4)) {
                Intent intent7 = new Intent("android.intent.action.VIEW");
                intent7.setData(Uri.parse(gameEntity.getLoadingPageUrl()));
                intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(host.context, intent7);
            }
        }
        // Reached after a successful launch or after the fallback attempts, whatever their
        // outcome.
        SearchHelpers.recordSearchBehavior(2);
        SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis());
    }
}
