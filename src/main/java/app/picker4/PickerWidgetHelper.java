/*
 * Handles picker item interactions: limit toasts, opening a widget's detail page, starting a
 * long-press drag, and building ItemInfo objects from a GeneralTemplateInfo. implType 1 means the
 * data is in appWidgetInfo and 2 means it is in maMlWidgetInfo; other values produce no action or
 * a null item. handleLongClick calls createItemInfo, which may allocate a widget id on a
 * WidgetAppWidgetHost with host id 2048, and frees that id if the drag setup throws.
 * setSpanByStyle turns the template style into grid spans, and startAddWidget delegates navigation
 * to PickerNavigator.startDetail.
 */
package app.picker4;

import app.utils.CommonUtils;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.MultiViewRunnable;

import app.preview.PickerItemHolder;
import app.util4.Logger2;
import app.widget.WidgetAppWidgetHost;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil;
import com.mi.globalminusscreen.picker.business.home.pages.PickerSearchActivity;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class PickerWidgetHelper {
    public static final int DEFAULT_FLAG = 0;

    /**
     * reason 1 selects the type-limit toast and the widgetTypeLimit event; any other reason,
     * including 0, selects the number-limit pair. Tracking is requested before the toast is shown.
     */
    public static void showWidgetLimitToast(Context context, int reason, ItemInfo info, String cacheNamespace, int indexInList) {
        MethodRecorder.i(16375);
        int stringRes = reason == 1 ? R.string.picker_widget_type_limit_toast : R.string.picker_widget_number_limit_toast;
        TrackReporter.trackItemAsync(indexInList, info, reason == 1 ? "widgetTypeLimit" : "widgetNumberLimit", cacheNamespace);
        CommonUtils.showToast(context, stringRes);
        MethodRecorder.o(16375);
    }

    /**
     * Opens the detail page for a template item and does nothing for a null info or an implType
     * other than 1 or 2. It expects appWidgetInfo to be set for implType 1 and maMlWidgetInfo for
     * implType 2, since neither is null-checked.
     */
    public static void startAddWidget(Context context, int openSource, PickerStreamTemplate.GeneralTemplateInfo info, boolean local, boolean internal, int indexInList, boolean widgetCenter, boolean forbidden) {
        MethodRecorder.i(16377);
        if (info == null) {
            MethodRecorder.o(16377);
            return;
        }
        int from;
        MethodRecorder.i(16378);
        // forbidden is checked first, so it overrides every other flag and gives 22. Outside the
        // widget center, local gives 17 and otherwise 6. Inside it, openSource 1 gives 20, 2 gives
        // 21, and anything else gives 0. Example: widgetCenter true, forbidden false and
        // openSource 2 yield 21.
        if (forbidden) {
            from = 22;
        } else if (!widgetCenter) {
            from = local ? 17 : 6;
        } else if (openSource == 1) {
            from = 20;
        } else {
            from = openSource == 2 ? 21 : 0;
        }
        MethodRecorder.o(16378);
        int implType = info.implType;
        if (implType == 1) {
            PickerStreamTemplate.AppWidgetInfo appWidgetInfo = info.appWidgetInfo;
            PickerNavigator.startDetail(
                    context,
                    appWidgetInfo.appPackage,  
                    appWidgetInfo.id,         
                    appWidgetInfo.appName,     
                    info.implUniqueCode,       
                    true,                      
                    appWidgetInfo.isMiuiWidget, 
                    openSource, from, internal, indexInList, info.tab
            );
        } else if (implType == 2) {
            // The title is appName, or tagName when appName is null or empty. Passing both widget
            // flags as false makes startDetail use type 2.
            String title = TextUtils.isEmpty(info.maMlWidgetInfo.appName) ? info.maMlWidgetInfo.tagName : info.maMlWidgetInfo.appName;
            PickerNavigator.startDetail(
                    context,
                    info.maMlWidgetInfo.appPackage,
                    info.maMlWidgetInfo.id,
                    title,
                    info.implUniqueCode,
                    false,
                    false,
                    openSource, from, internal, indexInList, info.tab
            );
        }
        MethodRecorder.o(16377);
    }

    /**
     * Starts a drag from a long-pressed item and reports whether it began. Each failure before the
     * drag (missing host, holder, preview view or item info) logs, tracks an "others" click and
     * returns false. Any exception during drag setup also returns false.
     */
    public static boolean handleLongClick(PickerActivity dragHost, PickerItemHolder previewHost, PickerStreamTemplate.GeneralTemplateInfo info, int position, int slop) {
        MethodRecorder.i(16380);
        if (dragHost == null) {
            Logger2.error("g", "onLongClick failed: mDragActivity == null");
            TrackReporter.trackItemClickById("others");
            MethodRecorder.o(16380);
            return false;
        }
        if (previewHost == null) {
            Logger2.error("g", "onLongClick failed: previewHost == null");
            TrackReporter.trackItemClickById("others");
            MethodRecorder.o(16380);
            return false;
        }
        // The holder's preview image: the bitmap below takes its size.
        View previewView = (View) previewHost.imageView;
        if (previewView == null) {
            Logger2.error("g", "onLongClick failed: previewView == null");
            TrackReporter.trackItemClickById("others");
            MethodRecorder.o(16380);
            return false;
        }

        // For an isMiuiWidget app widget this already allocates a widget id, which the catch block
        // must release if the drag setup fails.
        ItemInfo itemInfo = createItemInfo(dragHost.getApplicationContext(), info);
        if (itemInfo == null) {
            Logger2.error("g", "onLongClick failed: itemInfo == null");
            TrackReporter.trackItemClickById("others");
            MethodRecorder.o(16380);
            return false;
        }

        // createItemInfo leaves tab unset, so it is copied here before the item is tracked and
        // dragged.
        itemInfo.tab = info.tab;
        TrackReporter.trackIxbeNoItemClick(position, itemInfo, dragHost.mSessionFrom, dragHost.getPageType().getValue());

        // On the search page only, a MultiViewRunnable with argument 2 is posted to the focused
        // view, if there is one. Because it is posted, it runs after this handler returns.
        if (dragHost instanceof PickerSearchActivity) {
            MethodRecorder.i(5039);
            View currentFocus = dragHost.getCurrentFocus();
            MethodRecorder.i(5040);
            if (currentFocus != null) {
                currentFocus.post(new MultiViewRunnable(currentFocus, 2));
            }
            MethodRecorder.o(5040);
            MethodRecorder.o(5039);
        }

        try {
            Drawable drawable = previewHost.getContentDrawable();
            // The item carries this bitmap into the drag call. It is built from previewView even
            // when a different view is chosen as dragView next.
            itemInfo.bitmap = PickerDetailUtil.transDrawableToBitmap(drawable, previewView);

            MethodRecorder.i(16887);
            View dragView;
            // Preference order: livePreview if present and VISIBLE, then contentContainer under
            // the same test, otherwise imageView. INVISIBLE and GONE views are passed over.
            if (previewHost.livePreview != null && previewHost.livePreview.getVisibility() == View.VISIBLE) {
                dragView = previewHost.livePreview;
            } else if (previewHost.contentContainer != null && previewHost.contentContainer.getVisibility() == View.VISIBLE) {
                dragView = previewHost.contentContainer;
            } else {
                dragView = previewHost.imageView;
            }
            MethodRecorder.o(16887);

            com.bumptech.glide.BaseRequestCallback.G(dragHost, dragView, drawable, itemInfo, position, slop);
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the id that createItemInfo allocated for an isMiuiWidget app widget, using the
            // same host id 2048, so a failed drag does not keep it allocated. MaMl gadget ids are
            // not released here.
            if (itemInfo instanceof AppWidgetItemInfo && info.appWidgetInfo.isMiuiWidget) {
                new WidgetAppWidgetHost(dragHost.getApplicationContext(), 2048).deleteAppWidgetId(((AppWidgetItemInfo) itemInfo).originWidgetId);
            }
            MethodRecorder.o(16380);
            return false;
        }
        
        MethodRecorder.o(16380);
        return true;
    }

    /**
     * Builds an AppWidgetItemInfo for implType 1 or a MaMlItemInfo for implType 2. It returns null
     * for a null info, any other implType, missing nested info or missing key fields. Both kinds
     * get addWay 1002 and copies of the template's app, tag, recall, experiment and preview
     * fields.
     */
    public static ItemInfo createItemInfo(Context context, PickerStreamTemplate.GeneralTemplateInfo info) {
        MethodRecorder.i(16382);
        if (info == null) {
            MethodRecorder.o(16382);
            return null;
        }
        ItemInfo itemInfo = null;
        int impl = info.implType;
        int style = info.style;
        if (impl == 1) {
            PickerStreamTemplate.AppWidgetInfo appWidgetInfo = info.appWidgetInfo;
            String code = info.implUniqueCode;
            MethodRecorder.i(16383);
            if (appWidgetInfo == null) {
                MethodRecorder.o(16383);
            } else if (TextUtils.isEmpty(appWidgetInfo.widgetProviderName)) {
                Logger2.error("g", "createAppWidgetItemInfo failed: missing key parameter -> provider");
                MethodRecorder.o(16383);
            } else {
                ComponentName provider = new ComponentName(appWidgetInfo.appPackage, appWidgetInfo.widgetProviderName);
                AppWidgetItemInfo appWidgetItem = new AppWidgetItemInfo(provider);

                appWidgetItem.appPackageName = appWidgetInfo.appPackage;
                appWidgetItem.appName = appWidgetInfo.appName;
                appWidgetItem.appVersionCode = appWidgetInfo.appVersionCode;
                appWidgetItem.appIconUrl = appWidgetInfo.appIcon;
                appWidgetItem.implUniqueCode = code;

                appWidgetItem.alias = appWidgetInfo.alias;
                appWidgetItem.tags = appWidgetInfo.tags;
                appWidgetItem.recallInfo = appWidgetInfo.recallInfo;
                appWidgetItem.expId = appWidgetInfo.expId;
                appWidgetItem.status = appWidgetInfo.installStatus;

                appWidgetItem.providerInfo = appWidgetInfo.providerInfo;
                appWidgetItem.provider = provider;

                appWidgetItem.appDownloadUrl = appWidgetInfo.appDownloadUrl;
                appWidgetItem.lightPreviewUrl = appWidgetInfo.lightPreviewUrl;
                appWidgetItem.darkPreviewUrl = appWidgetInfo.darkPreviewUrl;

                appWidgetItem.title = appWidgetInfo.widgetTitle;
                appWidgetItem.addWay = 1002;
                appWidgetItem.user = appWidgetInfo.userHandle;

                // isMiuiWidget items get a fresh id on host 2048 and spans from the template
                // style. Other widgets with providerInfo get spans from computeSpan, first as
                // spanX and second as spanY. Widgets with neither keep the constructor's spans.
                if (appWidgetInfo.isMiuiWidget) {
                    // Every call allocates a new id, so calling createItemInfo only to inspect a
                    // template still consumes one.
                    int buildInWidgetId = new WidgetAppWidgetHost(context, 2048).allocateAppWidgetId();
                    appWidgetItem.originWidgetId = buildInWidgetId;
                    setSpanByStyle(appWidgetItem, style);
                } else if (appWidgetInfo.providerInfo != null) {
                    androidx.core.util.Pair span = AndroidWidgetsDataManager.INSTANCE.computeSpan(
                            appWidgetInfo.appPackage,
                            appWidgetInfo.providerInfo
                    );
                    int spanX = (int) span.first;
                    int spanY = (int) span.second;
                    appWidgetItem.spanX = spanX;
                    appWidgetItem.spanY = spanY;
                }

                itemInfo = appWidgetItem;
                MethodRecorder.o(16383);
            }
        } else if (impl == 2) {
            PickerStreamTemplate.MaMlWidgetInfo mamlInfo = info.maMlWidgetInfo;
            String implUniqueCode = info.implUniqueCode;
            MethodRecorder.i(16384);
            if (mamlInfo == null) {
                MethodRecorder.o(16384);
            } else if (TextUtils.isEmpty(mamlInfo.tagName) || TextUtils.isEmpty(mamlInfo.productId)) {
                Logger2.error("g", "createMaMlItemInfo failed: missing key parameter -> tag or productId");
                MethodRecorder.o(16384);
            } else {
                // This combined title goes to the constructor, while the title field is later set
                // to the raw mamlTitle.
                String title = PickerDetailUtil.generateMaMlTagForDesktopShown(mamlInfo.appName, mamlInfo.tagName, mamlInfo.mamlTitle);
                MaMlItemInfo mamlItem = new MaMlItemInfo(
                        title,
                        mamlInfo.productId,
                        mamlInfo.mamlSize,
                        mamlInfo.mamlVersion,
                        mamlInfo.canEdit == 1,
                        mamlInfo.mtzSizeInKb,
                        mamlInfo.mamlDownloadUrl
                );
                // One id from nextGadgetId serves as both originWidgetId and gadgetId, and
                // configPath is derived from it, which keeps all three consistent.
                int gadgetId = MamlWidgetCompat.nextGadgetId();
                mamlItem.originWidgetId = gadgetId;
                mamlItem.maMlTagId = mamlInfo.tag;
                mamlItem.appPackageName = mamlInfo.appPackage;
                mamlItem.appName = mamlInfo.appName;
                mamlItem.appVersionCode = mamlInfo.appVersionCode;
                mamlItem.appIconUrl = mamlInfo.appIcon;
                mamlItem.implUniqueCode = implUniqueCode;

                mamlItem.alias = mamlInfo.alias;
                mamlItem.tags = mamlInfo.tags;
                mamlItem.recallInfo = mamlInfo.recallInfo;
                mamlItem.expId = mamlInfo.expId;
                mamlItem.versionCode = mamlInfo.mamlVersion;
                mamlItem.status = mamlInfo.installStatus;

                mamlItem.appDownloadUrl = "";
                mamlItem.lightPreviewUrl = mamlInfo.lightPreviewUrl;
                mamlItem.darkPreviewUrl = mamlInfo.darkPreviewUrl;

                mamlItem.title = mamlInfo.mamlTitle;
                mamlItem.addWay = 1002;
                mamlItem.resPath = mamlInfo.resourcePath;

                // Only canEdit == 1 counts as editable. Any other value makes the item
                // non-editable and leaves configPath unset.
                boolean canEdit = mamlInfo.canEdit == 1;
                mamlItem.isEditable = canEdit;
                mamlItem.customEditUri = mamlInfo.customEditUri;
                setSpanByStyle(mamlItem, style);
                mamlItem.gadgetId = gadgetId;
                if (canEdit) {
                    PAApplication application = PAApplication.getInstance();
                    mamlItem.configPath = MamlWidgetCompat.getConfigPath(mamlItem.gadgetId, application);
                }
                mamlItem.isMIUIWidget = true;

                mamlItem.autoDownload = mamlInfo.autoDownload;
                itemInfo = mamlItem;
                MethodRecorder.o(16384);
            }
        }
        MethodRecorder.o(16382);
        return itemInfo;
    }

    /**
     * Maps a style to spanX by spanY: 1 is 2x2, 6 is 2x1, 2 is 4x2, 3 is 4x1 and 4 is 4x4. Any
     * other style, such as 5, leaves both spans untouched, and a null item is ignored.
     */
    public static void setSpanByStyle(ItemInfo outItem, int style) {
        MethodRecorder.i(16385);
        if (outItem == null) {
            MethodRecorder.o(16385);
            return;
        }
        if (style == 1) {
            outItem.spanX = 2;
            outItem.spanY = 2;
        } else if (style == 6) {
            outItem.spanX = 2;
            outItem.spanY = 1;
        } else if (style == 2) {
            outItem.spanX = 4;
            outItem.spanY = 2;
        } else if (style == 3) {
            outItem.spanX = 4;
            outItem.spanY = 1;
        } else if (style == 4) {
            outItem.spanX = 4;
            outItem.spanY = 4;
        }
        MethodRecorder.o(16385);
    }
}
