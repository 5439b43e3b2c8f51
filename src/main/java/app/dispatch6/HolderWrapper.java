package app.dispatch6;

import android.widget.TextView;

import app.config2.RemoteConfigManager;
import app.dialog.UiController;
import app.finder.state.LoadingStateController;
import app.icon2.DalveLinHelper;
import app.misc.ResourceTarget;
import app.util4.TaskExecutor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.gdpr.UpdateVersionRunnable;

import picker.viewholder.DalveLinViewHolder;
import picker.viewholder.GeneralTemplateViewHolder;
import picker.viewholder.TemplateStreamHolder;

/**
 * Runs one small deferred action on holder, selected by kind: 0-3 the search page's UiController
 * steps (0 on the io executor when the page is built and on each new intent, 1 and 2 on the io
 * executor in initSearchPage, 3 on the main thread 500 ms after the privacy agreement is known);
 * 7 and 9, posted on a title once its text is set, give the shown titles of a picker row of two
 * (GeneralTemplateViewHolder) or three (TemplateStreamHolder) widgets the lines of the longest, so
 * the cells line up; 8, on a worker as the icon channel's banner row is made, reads the banner's
 * image url (the configured one, else the default) and loads the image into the row, which then
 * shows it with its close button (ResourceTarget kind 1); 10, the settings' forced version check
 * on a worker, whose answer PASettingFragment shows on the main thread (UpdateVersionRunnable: the
 * update dialog, or the latest-version toast); 11, the finder's loading view shown once a loading
 * state has lasted 300 ms (LoadingStateController hides it on every other state). Any other kind
 * does nothing.
 */
public final class HolderWrapper implements Runnable {
    public final Object holder;
    public final int kind;

    public HolderWrapper(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Permissions granted in the system settings meanwhile are recorded.
                ((UiController) this.holder).recordPermissionGranted();
                return;
            case 1:
                ((UiController) this.holder).resetSession();
                return;
            case 2:
                ((UiController) this.holder).scheduleSettingsUpdate();
                return;
            case 3:
                // The next guide after the privacy agreement, at most one.
                ((UiController) this.holder).showPrivacyOrGuideDialog();
                return;
            case 7: {
                GeneralTemplateViewHolder row = (GeneralTemplateViewHolder) this.holder;
                alignLines(row.firstItem == null ? null : row.firstTitle, row.secondItem == null ? null : row.secondTitle);
                return;
            }
            case 8: {
                DalveLinHelper.initBannerUrl();
                String imageUrl = PrefHelpers.getString("banner_image_url", DalveLinHelper.defaultBannerUrl);
                ResourceTarget target = new ResourceTarget(this, 1);
                TaskExecutor.post(() -> Glide.with(((DalveLinViewHolder) this.holder).bannerImage).load(imageUrl).into(target));
                return;
            }
            case 9: {
                TemplateStreamHolder row = (TemplateStreamHolder) this.holder;
                alignLines(row.info1 == null ? null : row.title1, row.info2 == null ? null : row.title2,
                        row.info3 == null ? null : row.title3);
                return;
            }
            case 10:
                TaskExecutor.post(new UpdateVersionRunnable(this, RemoteConfigManager.getInstance().getApkLatestVersionCode(), 3));
                return;
            case 11: {
                LoadingStateController controller = (LoadingStateController) this.holder;
                controller.setViewVisible(controller.loadingView, true);
                return;
            }
            default:
                return;
        }
    }

    /**
     * The shown titles (null for a hidden cell) take at least the lines that the longest shows (at
     * most its maxLines, which is 1 while the picker downloads).
     */
    private static void alignLines(TextView... titles) {
        int lines = 0;
        for (TextView title : titles) {
            if (title != null) {
                lines = Math.max(lines, Math.min(title.getLineCount(), title.getMaxLines()));
            }
        }
        for (TextView title : titles) {
            if (title != null) {
                title.setMinLines(lines);
            }
        }
    }
}
