/*
 * Answers drag requests that arrive as named method calls. "drag_start" and "dragging" go through
 * onInvoke, and "drag_end_with_result" through onCall. A drag start needs an authorized assistant
 * view, builds an ItemInfo from the request bundle with buildItemInfo, and passes it to a
 * background task. A "dragging" call is forwarded as a task only when a drag object exists. The
 * end call blocks its caller: it queues a task paired with a BlockingCallable and waits up to five
 * seconds, through submitAndWait, for the resulting Bundle. The dragObject field is read both with
 * and without the instance lock.
 */
package app.widget.drag;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.layout.ScreenDimens;
import app.util2.HandlerExecutor;
import app.util4.BlockingCallable;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.util7.AppUtils;
import app.widget.AssistHolderController;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.entity.WidgetMovement;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.util.TaskRunnable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import overlay2.CallInterface;

public final class WidgetDragSource implements DragSource, CallInterface {

    /**
     * Used as the log tag and as the name of the fallback HandlerThread.
     */
    private static final String TAG = "LauncherDragSource";

    /**
     * Volatile because onCall reads it before taking the lock, so a value written on another
     * thread is seen there.
     */
    public volatile DragObject dragObject;
    public OverlayDragDelegate dragDelegate;
    /**
     * Created on the first submitAndWait call and reused for every later call.
     */
    public HandlerExecutor handler;

    @Override
    public int getSourceId() {
        return 1;
    }

    @Override
    public void setDragDelegate(OverlayDragDelegate delegate) {
        dragDelegate = delegate;
    }

    @Override
    public Bundle onCall(String method, String arg, Bundle extras) {
        if ("drag_end_with_result".equals(method)) {
            if (dragObject == null) {
                Logger2.info(TAG, "METHOD_DRAG_END_WITH_RESULT mDragObject is null");
                // Waits for an empty task on the handler's looper, so tasks queued there earlier
                // run before the check is repeated under the lock.
                submitAndWait(() -> null);
            }
            synchronized (this) {
                if (dragObject == null) {    // Reinforcement insurance
                    Logger2.info(TAG, "METHOD_DRAG_END_WITH_RESULT return null cause of null mDragObject");
                    return null;
                }
                Logger2.info(TAG, "onCall " + method);
                BlockingCallable callable = new BlockingCallable();
                TaskExecutor.execute(new TaskRunnable(this, extras, callable));
                // The lock is held for the whole wait, so a drag start or a dragging check on
                // another thread can block for up to five seconds; a timeout yields null.
                return (Bundle) submitAndWait(callable);
            }
        }
        return null;
    }

    // Runs the task on the system background thread and waits up to five seconds for its result.
    public final Object submitAndWait(Callable<?> task) {
        if (handler == null) {
            try {
                // BackgroundThread is a hidden platform class reached by reflection; any failure
                // is printed and the fallback below creates a private HandlerThread.
                Object backgroundThread = Class.forName("com.android.internal.os.BackgroundThread").getMethod("get").invoke(null);
                Method method = backgroundThread.getClass().getMethod("getLooper");
                //noinspection ConstantConditions
                handler = new HandlerExecutor((Looper) method.invoke(backgroundThread), 2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (handler == null) {
                HandlerThread thread = new HandlerThread(TAG);
                thread.start();
                handler = new HandlerExecutor(thread.getLooper(), 2);
            }
        }
        try {
            // A timeout, an interruption or an exception from the task is printed and turns into
            // null, the same value a task that returns null gives.
            return handler.submit(task).get(5000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onInvoke(String method, String arg, Bundle extras) {
        Logger2.debug(TAG, "onInvoke " + method);
        switch (method) {
        case "drag_start":
            AssistantBaseView view = AssistHolderController.getInstance().getAssistantView();
            // Refusing returns false, so the caller learns that the drag did not start.
            if (view == null || !view.isAuthorized()) {
                Logger2.error(TAG, "METHOD_DRAG_START: have not agree, can't drag");
                return false;
            }
            synchronized (this) {
                ItemInfo itemInfo = buildItemInfo(extras);
                if (itemInfo == null) {
                    Logger2.error(TAG, "METHOD_DRAG_START: itemInfo is null");
                    return false;
                }
                Logger2.info(TAG, "METHOD_DRAG_START " + itemInfo.toString());
                // The ItemInfo is built on the calling thread while the lock is held, and the rest
                // of the start runs as a background task.
                TaskExecutor.execute(new TaskRunnable(this, 16, itemInfo, extras));
                return true;
            }

        case "dragging":
            AssistantBaseView view1 = AssistHolderController.getInstance().getAssistantView();
            if (view1 == null || !view1.isAuthorized()) {
                Logger2.error(TAG, "METHOD_DRAGGING: have not agree, can't drag");
                return false;
            }
            synchronized (this) {
                if (dragObject == null) {
                    Logger2.info(TAG, "METHOD_DRAGGING mDragObject is null");
                    // With no drag object, the move is dropped but still reported as handled.
                    return true;
                }
            }
            TaskExecutor.execute(new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(16, this, extras));
            return true;
        }
        // Any other method name is reported as not handled.
        return false;
    }

    /**
     * Chooses the item type from "widget_type": 1 builds an app widget item and 2 builds a Maml
     * item. Any other value, or type 1 with neither provider info nor a component name, returns
     * null.
     */
    public static ItemInfo buildItemInfo(Bundle bundle) {
        AppWidgetProviderInfo tempWidgetProviderInfo = bundle.getParcelable("widget_info");
        ComponentName tempAppWidgetName = bundle.getParcelable("widget_component_name");
        int tempAppWidgetId = bundle.getInt("widget_id");
        int tempAppWidgetOriginId = bundle.getInt("widget_origin_id", -1);

        ItemInfo itemInfo = null;
        AppWidgetItemInfo tempAppWidget = null;
        MaMlItemInfo mamlItemInfo;
        // A requested span wider than the screen is clamped: 6 with 4 columns gives 4. A missing
        // key gives 0.
        int tempSpanX = Math.min(ScreenDimens.columnCount, bundle.getInt("widget_span_x"));
        int tempWidgetType = bundle.getInt("widget_type");
        if (tempWidgetType == 1) {  // Widget
            // Provider info takes priority over the component name. Only the component-name path
            // copies app, download, preview and picker data from the bundle and sets status 0.
            if (tempWidgetProviderInfo != null) {
                tempAppWidget = new AppWidgetItemInfo(tempWidgetProviderInfo);
                tempAppWidget.title = tempWidgetProviderInfo.loadLabel(PAApplication
                        .getInstance().getPackageManager());
                itemInfo = tempAppWidget;
            } else if (tempAppWidgetName != null) {
                tempAppWidget = new AppWidgetItemInfo(tempAppWidgetName);
                itemInfo = tempAppWidget;
                itemInfo.appName = bundle.getString("widget_app_name");
                itemInfo.appPackageName = bundle.getString("widget_app_package");
                itemInfo.appDownloadUrl = bundle.getString("widget_download_uri");
                itemInfo.appIconUrl = bundle.getString("widget_app_icon_preview_url");
                itemInfo.appVersionCode = bundle.getInt("widget_app_version");
                itemInfo.lightPreviewUrl = bundle.getString("preview_light_url");
                itemInfo.darkPreviewUrl = bundle.getString("preview_dark_url");
                itemInfo.status = 0;
                itemInfo.implUniqueCode = bundle.getString("picker_id");
            }

            if (itemInfo != null && tempAppWidget != null) {
                tempAppWidget.appWidgetId = tempAppWidgetId;
                // When "widget_miui" is absent, it defaults to true.
                itemInfo.isMIUIWidget = bundle.getBoolean("widget_miui", true);
                tempAppWidget.miuiWidgetRefresh = bundle.getString("widget_refresh", "");
                tempAppWidget.miuiWidgetRefreshMinInterval = bundle.getInt("widget_refresh_min_interval", 0);
                itemInfo.spanY = bundle.getInt("widget_span_y");
                itemInfo.spanX = tempSpanX;
            }

        } else if (tempWidgetType == 2) {  // Maml
            mamlItemInfo = new MaMlItemInfo();
            // A fresh gadget id on each call means each drag start imports its own copy of the
            // widget resources and config file.
            mamlItemInfo.gadgetId = MamlWidgetCompat.nextGadgetId();
            mamlItemInfo.productId = bundle.getString("maml_product_id");
            mamlItemInfo.maMlTag = bundle.getString("maml_tag");
            mamlItemInfo.type = bundle.getString("maml_type");
            mamlItemInfo.spanY = bundle.getInt("widget_span_y");
            mamlItemInfo.spanX = tempSpanX;
            int version = bundle.getInt("maml_version", 0);
            mamlItemInfo.versionCode = version;
            String path = MamlWidgetCompat.importMamlWidget(mamlItemInfo.productId, version, mamlItemInfo.spanX,
                    mamlItemInfo.spanY, bundle.getParcelable("maml_uri"));
            mamlItemInfo.resPath = path;
            mamlItemInfo.maMlDownloadUrl = bundle.getString("maml_download_url");
            mamlItemInfo.lightPreviewUrl = bundle.getString("preview_light_url");
            mamlItemInfo.darkPreviewUrl = bundle.getString("preview_dark_url");
            mamlItemInfo.appName = bundle.getString("widget_app_name");      // application name
            mamlItemInfo.appPackageName = bundle.getString("widget_app_package");  // application pkgName
            mamlItemInfo.appDownloadUrl = bundle.getString("widget_download_uri");    // application market url
            mamlItemInfo.appVersionCode = bundle.getInt("widget_app_version");
            mamlItemInfo.title = bundle.getString("maml_title");
            mamlItemInfo.clipCorner = bundle.getBoolean("maml_clip_corner");     // whether the Maml widget's corners are clipped
            mamlItemInfo.implUniqueCode = bundle.getString("picker_id");
            mamlItemInfo.maMlTagId = bundle.getString("maml_tag_category");
            mamlItemInfo.isMIUIWidget = bundle.getBoolean("widget_miui", true);

            // An empty import path sets status 0; otherwise the status is left as the constructor
            // set it.
            if (TextUtils.isEmpty(path)) {
                mamlItemInfo.status = 0;
            }

            String configPath = null;
            Uri configUri = bundle.getParcelable("maml_config_uri");
            if (configUri != null) {
                mamlItemInfo.isEditable = true;
                configPath = MamlWidgetCompat.getConfigPath(mamlItemInfo.gadgetId, PAApplication.getInstance());
                File file = new File(MamlWidgetCompat.getConfigPath(mamlItemInfo.gadgetId, PAApplication.getInstance()));
                try {
                    // The config content is copied only when the file is newly created. If the
                    // file already exists or the copy fails, configPath is still set below.
                    if (file.createNewFile()) {
                        AppUtils.copyUriToFile(PAApplication.getInstance(), configUri, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mamlItemInfo.configPath = configPath;
            }
            String customEditUri = bundle.getString("maml_custom_edit_uri");
            mamlItemInfo.customEditUri = customEditUri;
            // The non-short-circuit OR keeps the true set by a config URI, so either a config URI
            // or a non-empty custom edit URI makes the item editable.
            mamlItemInfo.isEditable = !TextUtils.isEmpty(customEditUri) | mamlItemInfo.isEditable;
            itemInfo = mamlItemInfo;
        }

        if (itemInfo != null) {
            itemInfo.bitmap = bundle.getParcelable("preview_content");
            // A positive origin id wins: origin 5 with widget 12 gives 5, and a missing origin
            // (-1) gives 12.
            itemInfo.originWidgetId = (tempAppWidgetOriginId > 0) ? tempAppWidgetOriginId : tempAppWidgetId;
            itemInfo.defaultSource = bundle.getInt("default_source", 0);
            int addWay = bundle.getInt("add_source", -1);
            // A missing or non-positive "add_source" becomes 1004. For addSource, a positive
            // default source gives 999. Otherwise exactly 1012 gives 997, and anything else gives
            // 998. For example, default 0 with add_source 1012 gives 997.
            itemInfo.addWay = addWay > 0 ? addWay : 1004;
            if (itemInfo.defaultSource > 0) {
                itemInfo.addSource = 999;
            } else if (addWay == 1012) {
                itemInfo.addSource = 997;
            } else {
                itemInfo.addSource = 998;
            }
            // Every built item starts with a direction-2 movement whose home widget id is
            // "widget_id" and whose screen id is "home_screen_id" (0 when absent), while
            // finishDrop sets direction 1.
            WidgetMovement move = new WidgetMovement();
            itemInfo.movement = move;
            move.direction = 2;
            move.homeWidgetId = tempAppWidgetId;
            move.screenId = bundle.getLong("home_screen_id");  // screen id
        }

        return itemInfo;
    }
}
