/*
 * Translates drag and add actions from the overlay into bundles for the home screen. Each send
 * method builds a Bundle and copies any MotionEvent into it. It then passes the bundle with a
 * method name such as "drag_start" or "drag_end" to dispatch, which posts it as a TaskRunnable on
 * TaskExecutor. putItemInfo is the shared serializer that flattens an ItemInfo into the keys home
 * reads, and OverlayHomeMessenger reuses it as well. requestPrepare is the one call here that
 * expects an answer: it runs the command on the CardState in the background and hands the result
 * to a callback.
 */
package overlay2;

import android.appwidget.AppWidgetProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import app.ads.Strings;
import app.ads.Strings;

import app.helper.TaskRunnable;
import app.widget.RecorderUtils;
import app.stat.PickerStatHelper;
import app.util3.AppUtils;
import app.util4.BlockingTask;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.overlay.IAssistantOverlayWindow;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.widget.entity.GadgetInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.entity.ShortcutPlaceholderProviderInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class OverlayDragSender implements IAssistantOverlayWindow.OverlayOpenListener {
    /**
     * The CardState passed to the constructor, held as a ContextThemeWrapper; requestPrepare casts
     * it back to CardState to run commands on it.
     */
    public final ContextThemeWrapper context;
    public final AtomicBoolean dragInProgress = new AtomicBoolean(false);

    public OverlayDragSender(CardState cardState) {
        // The cast requires cardState to also be a ContextThemeWrapper; any other implementation
        // throws ClassCastException at construction.
        this.context = (ContextThemeWrapper) cardState;
    }

    /**
     * Writes every field home needs to render or install the item, and chooses extra keys by the
     * item's runtime subtype: MaMl item, app widget, gadget or shortcut placeholder. The common
     * keys are written after the subtype block, so a key set in that block, such as
     * widget_download_uri, can be replaced further down. Callers can likewise override keys
     * afterwards, as sendDragToHomeStart does with add_source.
     */
    public static void putItemInfo(Bundle bundle, ItemInfo itemInfo) {
        MethodRecorder.i(10605);
        boolean isMaMl = false;
        int statusCode = itemInfo.status;
        bundle.putInt("widget_type", itemInfo.itemType);
        bundle.putInt("widget_status", statusCode);
        int originId = itemInfo.originWidgetId;
        // Only positive origin ids are stored; 0 or a negative value leaves the key out of the
        // bundle.
        if (originId > 0) {
            bundle.putInt("widget_origin_id", originId);
        }
        if (itemInfo instanceof MaMlItemInfo) {
            isMaMl = true;
            MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
            bundle.putInt("widget_id", maMlItemInfo.gadgetId);
            // With no resource path there is nothing to share, so maml_uri is left out entirely.
            if (!TextUtils.isEmpty(maMlItemInfo.resPath)) {
                PAApplication paApplication = PAApplication.getInstance();
                String productId = maMlItemInfo.productId;
                String resPath = maMlItemInfo.resPath;
                AtomicInteger counter = MamlWidgetCompat.idCounter;
                MethodRecorder.i(16027);
                // The zip path comes from a version picked from resPath and productId. The check
                // below runs only with debug logging on, and then a missing or empty zip path
                // falls back to resDir plus productId plus ".zip" when that file exists.
                int version = MamlWidgetCompat.pickVersionFromResPath(resPath, productId);
                String resZipPath = MamlWidgetCompat.getVersionResZipPath(version, paApplication, productId);
                if (Logger2.isDebugEnabled()) {
                    if (TextUtils.isEmpty(resZipPath) || !Strings.fileExists(resZipPath)) {
                        String resDir = MamlWidgetCompat.getResDir(paApplication);
                        // Ensures a trailing separator, so joining the directory with the product
                        // id gives a file inside it rather than a name glued onto the directory.
                        if (!resDir.endsWith(File.separator)) {
                            resDir = Strings.concat(resDir, File.separator);
                        }
                        String fallbackPath = Strings.concat(resDir, productId, ".zip");
                        if (Strings.fileExists(fallbackPath)) {
                            AppUtils.logConcat("grantHomeZipPermission: using fallback path: ", fallbackPath, "MaMlWidgetCompat");
                            resZipPath = fallbackPath;
                        }
                    }
                }
                // An empty zip path stores a null maml_uri instead of attempting a read grant.
                Uri uri = TextUtils.isEmpty(resZipPath) ? null : MamlWidgetCompat.grantHomeReadPermission(paApplication, resZipPath);
                MethodRecorder.o(16027);
                Logger2.debug("f", "maMlInfo.resUri = " + uri);
                bundle.putParcelable("maml_uri", uri);
            }
            bundle.putString("maml_tag", maMlItemInfo.maMlTag);
            bundle.putString("maml_tag_category", maMlItemInfo.maMlTagId);
            bundle.putString("maml_product_id", maMlItemInfo.productId);
            bundle.putString("maml_type", maMlItemInfo.type);
            bundle.putBoolean("maml_editable", maMlItemInfo.isEditable);
            RecorderUtils.logBuilder(new StringBuilder("maMlInfo.MAML_EDITABLE = "), "f", maMlItemInfo.isEditable);
            bundle.putLong("maml_mtz_file_size", maMlItemInfo.mtzSizeInKb);
            bundle.putInt("maml_version", maMlItemInfo.versionCode);
            bundle.putString("maml_title", maMlItemInfo.title);
            // Download URLs, previews and the bitmap are sent only when status is not 1; items
            // with status 1 skip them.
            if (statusCode != 1) {
                bundle.putString("maml_download_url", maMlItemInfo.maMlDownloadUrl);
                bundle.putString("widget_download_uri", maMlItemInfo.appDownloadUrl);
                bundle.putString("preview_light_url", maMlItemInfo.lightPreviewUrl);
                bundle.putString("preview_dark_url", maMlItemInfo.darkPreviewUrl);
                bundle.putParcelable("preview_content", itemInfo.bitmap);
            }
            // The config URI and the custom edit URI are optional; an empty value leaves its key
            // out.
            if (!TextUtils.isEmpty(maMlItemInfo.configPath)) {
                bundle.putParcelable("maml_config_uri", MamlWidgetCompat.grantHomeReadPermission(PAApplication.getInstance(), maMlItemInfo.configPath));
            }
            if (!TextUtils.isEmpty(maMlItemInfo.customEditUri)) {
                bundle.putString("maml_custom_edit_uri", maMlItemInfo.customEditUri);
            }
        } else if (itemInfo instanceof AppWidgetItemInfo) {
            AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) itemInfo;
            bundle.putInt("widget_id", appWidgetItemInfo.appWidgetId);
            AppWidgetProviderInfo providerInfo = appWidgetItemInfo.providerInfo;
            // Without provider info, or when status is not 1, home gets preview data (icon URL,
            // provider class name, light and dark previews, bitmap) instead of the
            // AppWidgetProviderInfo and refresh settings. This path reads provider.getClassName(),
            // so it needs provider to be non-null.
            if (providerInfo == null || itemInfo.status != 1) {
                bundle.putString("widget_app_icon_preview_url", itemInfo.appIconUrl);
                bundle.putString("widget_info_name", appWidgetItemInfo.provider.getClassName());
                bundle.putString("preview_light_url", itemInfo.lightPreviewUrl);
                bundle.putString("preview_dark_url", itemInfo.darkPreviewUrl);
                bundle.putParcelable("preview_content", itemInfo.bitmap);
            } else {
                bundle.putParcelable("widget_info", providerInfo);
                bundle.putBoolean("widget_miui", appWidgetItemInfo.isMIUIWidget);
                bundle.putString("widget_refresh", appWidgetItemInfo.miuiWidgetRefresh);
                bundle.putInt("widget_refresh_min_interval", appWidgetItemInfo.miuiWidgetRefreshMinInterval);
            }
        } else if (itemInfo instanceof GadgetInfo) {
            GadgetInfo gadgetInfo = (GadgetInfo) itemInfo;
            bundle.putInt("gadget_id", gadgetInfo.getGadgetId());
            bundle.putParcelable("gadget_uri", gadgetInfo.getMtzUri());
        } else if (itemInfo instanceof ShortcutPlaceholderProviderInfo) {
            // Placeholder shortcuts add only their toggle id to the common keys.
            bundle.putInt("toggle_id", ((ShortcutPlaceholderProviderInfo) itemInfo).toggleId);
        }
        bundle.putString("widget_title", itemInfo.title);
        // For MaMl items this overwrites the value stored under the same key inside the status
        // check above.
        bundle.putString("widget_download_uri", itemInfo.appDownloadUrl);
        bundle.putInt("widget_app_version", itemInfo.appVersionCode);
        // MaMl items whose package is one of the two listed packages get empty package and
        // app-name strings. All other items, MaMl or not, pass both values through unchanged.
        if (isMaMl) {
            MethodRecorder.i(10606);
            boolean isFramework = TextUtils.equals(itemInfo.appPackageName, "com.mi.globalminusscreen")
                    || TextUtils.equals(itemInfo.appPackageName, "com.android.thememanager");
            MethodRecorder.o(10606);
            if (isFramework) {
                bundle.putString("widget_app_package", "");
                bundle.putString("widget_app_name", "");
            } else {
                bundle.putString("widget_app_package", itemInfo.appPackageName);
                bundle.putString("widget_app_name", itemInfo.appName);
            }
        } else {
            bundle.putString("widget_app_package", itemInfo.appPackageName);
            bundle.putString("widget_app_name", itemInfo.appName);
        }
        bundle.putInt("widget_span_x", itemInfo.spanX);
        bundle.putInt("widget_span_y", itemInfo.spanY);
        bundle.putInt("add_source", itemInfo.addWay);
        // Refreshed just before being read, so the flag reflects the item's current state.
        itemInfo.updateCanDragFromHomeToPA();
        bundle.putBoolean("widget_can_drag_from_home_to_pa", itemInfo.canDragFromHomeToPA);
        bundle.putBoolean("widget_show_warning_toast", itemInfo.showCountWarningToast);
        bundle.putString("widget_warning_toast", itemInfo.countLimitWarningToast);
        bundle.putBoolean("widget_show_add_toast", itemInfo.showAddSuccessToast);
        Bundle ext = itemInfo.widgetExtras;
        if (ext != null) {
            bundle.putBundle("widgetExtraData", ext);
        }
        // The added-toast text is sent only when showAddSuccessToast is true, matching the flag
        // written above.
        if (itemInfo.showAddSuccessToast) {
            bundle.putString("widget_added_toast", itemInfo.widgetAddToast);
        }
        bundle.putInt("default_source", itemInfo.defaultSource);
        // The version name is the numeric version code turned into a string; for example, 1203
        // becomes "1203".
        bundle.putString("widget_package_version_name", "" + itemInfo.appVersionCode);
        bundle.putString("picker_id", itemInfo.implUniqueCode);
        MethodRecorder.o(10605);
    }

    /**
     * None of the three overlay callbacks does anything besides the recorder pair; no state
     * changes on overlay events.
     */
    @Override
    public final void onOverlayOpen() {
        MethodRecorder.i(10615);
        MethodRecorder.o(10615);
    }

    @Override
    public final void onOverlayClose() {
        MethodRecorder.i(10616);
        MethodRecorder.o(10616);
    }

    @Override
    public final void onOverlayHidden() {
        MethodRecorder.i(10614);
        MethodRecorder.o(10614);
    }

    /**
     * Asks home for the command's answer in the background. The same callback is handed to both
     * the success and the error path of the wrapped task; on an error it gets null.
     */
    public final void requestPrepare(String type, Bundle data, androidx.core.util.Consumer callback) {
        MethodRecorder.i(10612);
        // handleCommand takes data before type, the reverse of this method's parameter order.
        BlockingTask.wrap(() -> ((CardState) context).handleCommand(data, type)).executeOn(callback, error -> callback.accept(null));
        MethodRecorder.o(10612);
    }

    public final void sendDragPointer(MotionEvent motionEvent) {
        Logger2.info("f", RecorderUtils.newRecordedBuilder(10599, "ixsaZoPointer ").append(motionEvent.toString()).toString());
        Bundle pointerData = new Bundle();
        // A copy is sent, so the bundle keeps valid event data even if the caller recycles or
        // reuses its own MotionEvent.
        MotionEvent motionEvent2 = MotionEvent.obtain(motionEvent);
        pointerData.putParcelable("drag_event", motionEvent2);
        dispatch(pointerData, "drag_pointer");
        MethodRecorder.o(10599);
    }

    /**
     * The flag is forwarded as assistant_enable; nothing else is sent or changed.
     */
    public final void sendDragPrepare(boolean enable) {
        MethodRecorder.i(10608);
        Logger2.info("f", "dragToHomePrepare " + enable);
        Bundle prepareData = new Bundle();
        prepareData.putBoolean("assistant_enable", enable);
        dispatch(prepareData, "drag_prepare");
        MethodRecorder.o(10608);
    }

    public final void sendDragToHomeStart(String dragSource, MotionEvent motionEvent, View currentView, ItemInfo itemInfo, int[] previewLocation) {
        MethodRecorder.i(10594);
        // A null item stops the drag before anything is sent, so home never gets a drag_start
        // without item data.
        if (itemInfo == null) {
            Logger2.error("f", "dragToHomeStart: itemInfo is null");
            MethodRecorder.o(10594);
            return;
        }
        Logger2.info("f", "dragToHomeStart " + motionEvent.toString());
        Logger2.info("f", "dragToHomeStart " + itemInfo.toString());
        Bundle startData = new Bundle();
        MethodRecorder.i(10613);
        // Rebuilds the event with action 0 (ACTION_DOWN) at the same position, time and device.
        // Home therefore sees the start of a gesture, whatever action the caller's event had.
        MotionEvent motionEvent2 = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), 0, motionEvent.getX(), motionEvent.getY(), motionEvent.getPressure(), motionEvent.getSize(), motionEvent.getMetaState(), motionEvent.getXPrecision(), motionEvent.getYPrecision(), motionEvent.getDeviceId(), motionEvent.getEdgeFlags());
        MethodRecorder.o(10613);
        startData.putParcelable("drag_event", motionEvent2);
        startData.putString("drag_source", dragSource);
        startData.putInt("picker_tip_source", 0);
        putItemInfo(startData, itemInfo);
        // Drags from the assistant replace the add_source that putItemInfo wrote from
        // itemInfo.addWay.
        if (dragSource.equals("assistant")) {
            startData.putInt("add_source", 1004);
        }
        // Records the item's session before dispatch; OverlayHomeMessenger reads such records back
        // with getItemSession.
        PickerStatHelper.recordItemSession(itemInfo);
        // previewLocation needs at least two entries, left then top. Together with the view's size
        // they give home the preview rectangle: {40, 300} with a 200 by 100 view describes a box
        // from (40,300) to (240,400).
        int srcX = previewLocation[0];
        int srcY = previewLocation[1];
        MethodRecorder.i(10607);
        startData.putInt("preview_left", srcX);
        startData.putInt("preview_top", srcY);
        startData.putInt("preview_width", currentView.getWidth());
        startData.putInt("preview_height", currentView.getHeight());
        MethodRecorder.o(10607);
        dispatch(startData, "drag_start");
        MethodRecorder.o(10594);
    }

    /**
     * Every send in this class, and the add and replace sends from OverlayHomeMessenger, end here.
     * The method name and bundle go to TaskExecutor.post inside a TaskRunnable, together with this
     * sender.
     */
    public final void dispatch(Bundle data, String method) {
        MethodRecorder.i(10611);
        TaskExecutor.post(new TaskRunnable(this, 13, method, data));
        MethodRecorder.o(10611);
    }

    public final void sendDragCancel(MotionEvent motionEvent) {
        Bundle cancelData = RecorderUtils.newRecordedBundle(10601);
        // A cancel can arrive without an event; then drag_cancel is sent with no drag_event key.
        if (motionEvent != null) {
            Logger2.info("f", "paDragToHomeCancel " + motionEvent.toString());
            cancelData.putParcelable("drag_event", MotionEvent.obtain(motionEvent));
        }
        dispatch(cancelData, "drag_cancel");
        MethodRecorder.o(10601);
    }

    public final void sendDragEnd(MotionEvent motionEvent) {
        MethodRecorder.i(10597);
        Logger2.info("f", "ixsaZoToHomeEnd");
        Bundle endData = new Bundle();
        // Copied like the pointer events, so the caller may recycle its own instance.
        MotionEvent motionEvent2 = MotionEvent.obtain(motionEvent);
        endData.putParcelable("drag_event", motionEvent2);
        dispatch(endData, "drag_end");
        MethodRecorder.o(10597);
    }
}
