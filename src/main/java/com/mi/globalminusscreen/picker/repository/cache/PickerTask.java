/*
 * One Runnable type serves five jobs by packing their inputs into seven untyped fields whose
 * meaning depends on kind. The typed constructors fix kind at 1, 2 or 4, while the generic one
 * takes kind from the caller. run casts the fields back in each branch, so every branch relies on
 * its constructor having put the matching types in the matching slots. The merge branch changes
 * the given SearchResponse in place: it fills and prunes the template list using the
 * PickerDataManager maps, then posts a TaskRunnable to deliver the result. The tracking branches
 * build a Bundle for AnalyticsTracker, and the dialog and booking branches work on views.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.airbnb.lottie.LottieAnimationView;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener;
import com.mi.globalminusscreen.devmode.DialogDismissListener;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.dialog.AdaptDarkModeDialogBuilder;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;
import com.mi.globalminusscreen.picker.repository.response.Tags;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.booking.BaseBookingWidgetProvider;
import com.mi.globalminusscreen.service.booking.data.BookingItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.utils.CommonUtils;
import com.mi.globalminusscreen.R;

import kotlin.jvm.functions.Function0;

import newsfeed.request.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several tasks chosen by kind: 0 merges server and local search data,
 * 1 tracks a widget shown in the picker, 2 tracks a MAML download failure,
 * 3 shows the edit guide dialog, any other binds a booking widget image.
 */
public final class PickerTask implements Runnable {
    /**
     * Chooses the branch in run. The booking constructor stores 4, but any value other than 0 to 3
     * reaches the booking branch.
     */
    public final int kind;
    /**
     * All slots are untyped. Storing the wrong type in a slot for a kind only fails later, with
     * ClassCastException when run executes.
     */
    public final Object data;
    /**
     * Holds the auto-download value for kinds 0 and 1, the fail code for kind 2, the number sent
     * as event source for kind 3, and the app widget id for kind 4.
     */
    public final int autoDownload;
    public final Object pageName;
    public final Object info;
    public final Object size;
    public final Object callback;

    /**
     * Used for kinds 0 and 3. For kind 0, data is the manager, info the search response, size the
     * local templates and callback the WidgetHolder. For kind 3, data is a Context, info the
     * custom View, size the Lottie view and callback the Function0 that shows the success tips.
     */
    public PickerTask(Object data, Object info, String pageName, int autoDownload, Object size, Object callback, int kind) {
        this.data = data;
        this.info = info;
        this.pageName = pageName;
        this.autoDownload = autoDownload;
        this.size = size;
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * Kind 1 slots: data holds the template item, pageName the source page, info the group, size
     * the category and callback the show type.
     */
    public PickerTask(int autoDown, PickerStreamTemplate.GeneralTemplateInfo information, String from, String group, String category, String widgetType) {
        this.kind = 1;
        this.data = information;
        this.autoDownload = autoDown;
        this.pageName = from;
        this.info = group;
        this.size = category;
        this.callback = widgetType;
    }

    /**
     * Kind 2 slots: pageName holds the widget name, data the download origin, info the fail
     * message, autoDownload the fail code, size the file size and callback its formatted form.
     */
    public PickerTask(String widgetName, String downloadFrom, String failMessage, String fileSize, String fileSizeFormat, int failCode) {
        this.kind = 2;
        this.pageName = widgetName;
        this.data = downloadFrom;
        this.info = failMessage;
        this.autoDownload = failCode;
        this.size = fileSize;
        this.callback = fileSizeFormat;
    }

    /**
     * Kind 4 slots: pageName holds the RemoteViews, autoDownload the app widget id, and info, size
     * and callback hold the provider, context and manager.
     */
    public PickerTask(BookingItem info, BaseBookingWidgetProvider provider, RemoteViews views, Context context, AppWidgetManager manager, int appWidgetId) {
        this.kind = 4;
        this.data = info;
        this.info = provider;
        this.pageName = views;
        this.size = context;
        this.callback = manager;
        this.autoDownload = appWidgetId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PickerDataManager manager = (PickerDataManager) data;
                SearchResponse response = (SearchResponse) info;
                // Null lists are replaced with empty ones on the response object itself, so the
                // loops below, and whoever receives the posted response, never see null.
                if (response.searchDatas == null) {
                    response.searchDatas = new ArrayList();
                }
                if (response.infos == null) {
                    response.infos = new ArrayList();
                }
                List<PickerStreamTemplate> searchDatas = response.searchDatas;
                List<PickerDataResponse.Info> salesNewsInfos = response.infos;
                MethodRecorder.i(17071);
                String pageName = (String) this.pageName;
                // Computed once and used both by the merge and by the style filter further down.
                boolean ixbeNo = PickerDataManager.isIxbeNoChannel(pageName);
                // Gathers the impl codes of all server items, so that local templates the server
                // already offers can be left out.
                ArrayList codeList = new ArrayList();
                for (PickerStreamTemplate template : searchDatas) {
                    // A null template or item list adds no codes here. It is logged again and
                    // skipped in the enrichment pass.
                    if (template == null || template.generalItems == null) {
                        Logger2.warn("PickerDataManager", "serverSearchData template is null");
                    } else {
                        for (PickerStreamTemplate.GeneralTemplateInfo info1 : template.generalItems) {
                            codeList.add(info1.implUniqueCode);
                        }
                    }
                }
                ArrayList tobeAddList = new ArrayList();
                ArrayList localSearchData = (ArrayList) this.size;
                for (PickerStreamTemplate generals : (ArrayList<PickerStreamTemplate>) localSearchData) {
                    List<PickerStreamTemplate.GeneralTemplateInfo> templateInfos = generals.generalItems;
                    // Only the first item of each local template is checked. With server codes {A,
                    // B}, local templates led by A and by C leave only the C template. A local
                    // template with an empty item list is never added, and every local template
                    // must have a non-null item list.
                    if (!templateInfos.isEmpty() && templateInfos.get(0) != null && !codeList.contains(templateInfos.get(0).implUniqueCode)) {
                        tobeAddList.add(generals);
                    }
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("PickerDataManager", "serverSearchData size = " + searchDatas.size() + ", localSearchData size: " + localSearchData.size() + ", tobeAddList size: " + tobeAddList.size());
                }
                // The kept local templates are merged into the shared server list; the app-vault
                // flag skips the merge of type 21.
                tobeAddList.forEach(new TemplateMerger(searchDatas, ixbeNo));
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("PickerDataManager", "final search size = " + searchDatas.size());
                }
                manager.handleDataResponseInfo(pageName, salesNewsInfos, autoDownload, false);
                // Templates to drop are collected and removed after the loop, because removing
                // from searchDatas while iterating over it would throw
                // ConcurrentModificationException.
                ArrayList toRemoveTemplates = new ArrayList();
                for (PickerStreamTemplate template : searchDatas) {
                    if (template == null || template.generalItems == null) {
                        Logger2.warn("PickerDataManager", "generalItems is null");
                    } else {
                        for (PickerStreamTemplate.GeneralTemplateInfo info2 : template.generalItems) {
                            // The primary map is tried first, then the backup map. An item missing
                            // from both marks its whole template for removal.
                            PickerDataResponse.BaseWidget baseWidget = manager.widgetsByImplCode.get(info2.implUniqueCode);
                            if (baseWidget == null) {
                                baseWidget = manager.backupWidgetsByImplCode.get(info2.implUniqueCode);
                            }
                            if (baseWidget == null) {
                                // One unresolved item removes the entire template, even if sibling
                                // items were already enriched. A template may be queued more than
                                // once; removeAll handles the repeats.
                                toRemoveTemplates.add(template);
                                Logger2.warn("PickerDataManager", "can not find: " + info2.implUniqueCode);
                            } else {
                                MethodRecorder.i(17072);
                                int style = baseWidget.style;
                                int supported = 1;
                                // Styles 1, 2 and 4 are supported; style 6 only outside the app vault
                                if (style != 1 && (ixbeNo || style != 6) && style != 2 && style != 4) {
                                    // Trace: style 6 with ixbeNo false passes, style 6 with ixbeNo
                                    // true gives 0 and its template is dropped, and style 3 is
                                    // dropped in either case.
                                    supported = 0;
                                }
                                MethodRecorder.o(17072);
                                if (supported == 0) {
                                    toRemoveTemplates.add(template);
                                    Logger2.warn("PickerDataManager", "not support style " + baseWidget.style + ", " + info2.implUniqueCode);
                                } else {
                                    // Copies the server-side widget definition onto the item,
                                    // overwriting what the template carried, including its impl
                                    // code.
                                    info2.style = baseWidget.style;
                                    info2.implType = baseWidget.implType;
                                    info2.abilityCode = baseWidget.abilityCode;
                                    info2.abilityVersion = baseWidget.abilityVersion;
                                    info2.implUniqueCode = baseWidget.implUniqueCode;
                                    // The info is looked up by id first and by package second. If
                                    // both miss, the item keeps the copied fields but gets no app
                                    // widget or MAML info, and its template is still kept.
                                    PickerDataResponse.Info info3 = PickerDataManager.findInfo(baseWidget.implUniqueCode, "", manager.infosById);
                                    if (info3 == null && (info3 = PickerDataManager.findInfo(baseWidget.implUniqueCode, "", manager.infosByPackage)) == null) {
                                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("can not find info: "), info2.implUniqueCode, "PickerDataManager");
                                    } else if (!(baseWidget instanceof PickerDataResponse.Widget)) {
                                        if (baseWidget instanceof PickerDataResponse.Maml) {
                                            PickerDataResponse.Maml widget = (PickerDataResponse.Maml) baseWidget;
                                            if (widget.mamlImplInfo != null) {
                                                info2.maMlWidgetInfo = PickerDataManager.toMaMlWidgetInfo(info3, widget);
                                            } else {
                                                com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("can not find info-maml: "), info2.implUniqueCode, "PickerDataManager");
                                            }
                                        }
                                    } else {
                                        PickerDataResponse.Widget widget2 = (PickerDataResponse.Widget) baseWidget;
                                        if (widget2.widgetImplInfo != null) {
                                            info2.appWidgetInfo = PickerDataManager.toAppWidgetInfo(info3, widget2);
                                        } else {
                                            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("can not find info-widget: "), info2.implUniqueCode, "PickerDataManager");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                searchDatas.removeAll(toRemoveTemplates);
                // Runs only on the pruned list, so unknown and unsupported templates are already
                // gone.
                manager.checkWidgetInfoForLocal(pageName, searchDatas);
                MethodRecorder.o(17071);
                // The mutated response is delivered through TaskRunnable kind 1 only after
                // filtering and enrichment are complete.
                TaskExecutor.post(new TaskRunnable(1, (WidgetHolder) this.callback, response));
                return;
            }
            case 1: {
                boolean tag = false;
                PickerStreamTemplate.GeneralTemplateInfo info4 = (PickerStreamTemplate.GeneralTemplateInfo) this.data;
                int autoDownload = this.autoDownload;
                String from = (String) this.pageName;
                String group = (String) this.info;
                String category = (String) this.size;
                String widgetType = (String) this.callback;
                Bundle bundle = new Bundle();
                PickerStreamTemplate.AppWidgetInfo appWidget = info4.appWidgetInfo;
                String widgetName = "";
                List<Tags> tags = null;
                // For app widgets, widget_name is the provider short name; otherwise it is the
                // impl code. A missing alias or package leaves that key out, and a missing
                // experiment id is sent as "none".
                if (appWidget != null) {
                    String providerShortName = RequestHelper.getProviderShortName(appWidget.widgetProviderName);
                    if (!TextUtils.isEmpty(info4.appWidgetInfo.alias)) {
                        bundle.putString("widget_alias", info4.appWidgetInfo.alias);
                    }
                    tags = info4.appWidgetInfo.tags;
                    // Only non-MIUI app widgets report widget_native "1". MIUI widgets, MAML items
                    // and items with neither info report "0".
                    bundle.putString("widget_native", appWidget.isMiuiWidget ? "0" : "1");
                    if (!TextUtils.isEmpty(info4.appWidgetInfo.expId)) {
                        bundle.putString("exp_id", info4.appWidgetInfo.expId);
                    } else {
                        bundle.putString("exp_id", "none");
                    }
                    String pkg = info4.appWidgetInfo.appPackage;
                    if (!TextUtils.isEmpty(pkg)) {
                        bundle.putString("package_name", pkg);
                    }
                    widgetName = providerShortName;
                } else {
                    PickerStreamTemplate.MaMlWidgetInfo maMlWidgetInfo = info4.maMlWidgetInfo;
                    if (maMlWidgetInfo != null) {
                        widgetName = info4.implUniqueCode;
                        if (!TextUtils.isEmpty(maMlWidgetInfo.alias)) {
                            bundle.putString("widget_alias", info4.maMlWidgetInfo.alias);
                        }
                        tags = info4.maMlWidgetInfo.tags;
                        bundle.putString("widget_native", "0");
                        // auto_download is reported only for MAML items.
                        bundle.putString("auto_download", String.valueOf(autoDownload));
                        if (!TextUtils.isEmpty(info4.maMlWidgetInfo.expId)) {
                            bundle.putString("exp_id", info4.maMlWidgetInfo.expId);
                        } else {
                            bundle.putString("exp_id", "none");
                        }
                    } else {
                        widgetName = info4.implUniqueCode;
                        bundle.putString("widget_native", "0");
                    }
                }
                // On the third-party detail page the group slot holds a package name. It
                // overwrites any package_name set above and adds whether that package is
                // installed.
                if (TextUtils.equals(from, "third_party_detail") && !TextUtils.isEmpty(group)) {
                    tag = com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(PAApplication.getInstance(), group);
                    bundle.putString("package_name", group);
                    bundle.putString("package_installed", tag ? "1" : "0");
                }
                bundle.putString("widget_name", widgetName);
                bundle.putString("picker_channel", category);
                bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                bundle.putString("show_type", widgetType);
                bundle.putString("picker_page", from);
                bundle.putString("from_name", AnalyticsTracker.eventSource);
                // picker_tab is added only when the item carries a non-empty tab.
                if (info4.tab != null && !TextUtils.isEmpty(info4.tab)) {
                    bundle.putString("picker_tab", info4.tab);
                }
                // The tags come from whichever info was present. They stay null when the item has
                // neither.
                AnalyticsTracker.getInstance().addWidgetTags("picker_widget_show", bundle, tags);
                return;
            }
            case 2: {
                MethodRecorder.i(4395);
                Bundle bundle = new Bundle();
                MethodRecorder.i(4390);
                String source = (String) this.pageName;
                // A null or empty widget name or fail message is reported as "unKnown".
                bundle.putString("widget_name", TextUtils.isEmpty(source) ? "unKnown" : source);
                bundle.putString("network_type", CommonUtils.getNetworkType(PAApplication.getInstance()));
                bundle.putString("download_from", (String) this.data);
                MethodRecorder.o(4390);
                String msg = (String) this.info;
                bundle.putString("maml_super_download_fail_message", TextUtils.isEmpty(msg) ? "unKnown" : msg);
                // autoDownload holds the fail code in this branch. String.valueOf on a null size
                // string yields the text "null" rather than throwing.
                bundle.putString("maml_super_download_fail_code", String.valueOf(this.autoDownload));
                bundle.putString("download_file_size", String.valueOf((String) this.size));
                bundle.putString("download_file_size_format", (String) this.callback);
                AnalyticsTracker.getInstance().logEvent(bundle, "maml_super_download_fail");
                // The bundle is turned into JSON only for the debug log. The event has already
                // been logged, so a conversion error is just printed.
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("DownloadTrack", "maml_super_download_fail : " + com.bumptech.glide.BaseRequestCallback.bundleToJson(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MethodRecorder.o(4395);
                return;
            }
            case 3: {
                MethodRecorder.i(8951);
                AdaptDarkModeDialogBuilder adaptDarkModeDialogBuilder = new AdaptDarkModeDialogBuilder((Context) this.data);
                adaptDarkModeDialogBuilder.setIcon(R.string.picker_edit_guide_title);
                adaptDarkModeDialogBuilder.setCustomView((View) this.info);
                // The dialog is not cancelable, so it is closed through its button. On dismiss,
                // DialogDismissListener receives the Lottie view and the Function0 from the
                // constructor.
                adaptDarkModeDialogBuilder.setNotCancelable();
                String message = ((Context) this.data).getString(R.string.picker_edit_guide_dont_show);
                MethodRecorder.i(17513);
                // The don't-show-again checkbox starts unchecked.
                adaptDarkModeDialogBuilder.setCheckBox(false, message);
                MethodRecorder.o(17513);
                adaptDarkModeDialogBuilder.setDismissListener(new DialogDismissListener((LottieAnimationView) this.size, 1, (Function0) this.callback));
                adaptDarkModeDialogBuilder.setNegativeButton(R.string.picker_edit_guide_ok, new DevModeDialogClickListener(9));
                adaptDarkModeDialogBuilder.a().show();
                // The shared static flag is set right after show(), whether or not the tracking
                // below runs.
                app.kotlin.reflect.MergedUtils.hasShownEditGuide = true;
                MethodRecorder.i(8939);
                String from = (String) this.pageName;
                // Tracking is skipped when the page name is empty, when the state manager is
                // disabled, or while the privacy flow still needs to run. Otherwise the report
                // runs with autoDownload turned into text as its event source.
                if (TextUtils.isEmpty(from)) {
                    MethodRecorder.o(8939);
                } else {
                    String eventSource = String.valueOf(this.autoDownload);
                    int launchCount = TrackReporter.launchCount;
                    MethodRecorder.i(14093);
                    AssistStateManager.getInstance();
                    if (!AssetTextReader.stateManager.isEnabled() || PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(14093);
                    } else {
                        TaskExecutor.execute(new TrackReportTask(from, eventSource, 17));
                        MethodRecorder.o(14093);
                    }
                    MethodRecorder.o(8939);
                }
                MethodRecorder.o(8951);
                return;
            }
            default: {
                int state = BaseBookingWidgetProvider.DEFAULT_INDEX;
                String headImage = ((BookingItem) this.data).getHeadImage();
                PAApplication application = PAApplication.getInstance();
                BaseBookingWidgetProvider baseBookingWidgetProvider = (BaseBookingWidgetProvider) this.info;
                // The views are reset before the new images are set into them.
                baseBookingWidgetProvider.resetViews();
                Context context = (Context) this.size;
                // The placeholder drawable goes in first; the head image replaces it once loaded.
                int width = baseBookingWidgetProvider.getWidgetWidth(context);
                int height = baseBookingWidgetProvider.getWidgetHeight(context);
                int radius = context.getResources().getDimensionPixelSize(R.dimen.pa_cell_content_radius);
                app.util.ImageUtil.displayWidgetIdImage(2131233328, application, R.id.booking_image, (RemoteViews) this.pageName, width, height, radius);
                app.util.ImageUtil.displayWidgetUrlImage(headImage, application, R.id.booking_image, (RemoteViews) this.pageName, width, height, radius);
                ((AppWidgetManager) this.callback).updateAppWidget(this.autoDownload, (RemoteViews) this.pageName);
                return;
            }
        }
    }
}
