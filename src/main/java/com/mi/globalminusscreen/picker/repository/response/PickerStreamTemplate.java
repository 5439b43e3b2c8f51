/*
 * Models one row of the picker list: the TEMPLATE_ constants are int codes for kinds of row, and
 * templateType, the item lists and the nested objects carry that row's content. The content can be
 * general widget or Maml items, app groups, categories, third-party entries or gadget items.
 * @SerializedName lets Gson map JSON keys onto Java fields whose names differ, and transient
 * fields are left out of JSON. ThirdPartyDetailTemplateInfo holds further PickerStreamTemplate
 * rows, so templates can nest. isValid is the one check here; everything else is data plus
 * toString.
 */
package com.mi.globalminusscreen.picker.repository.response;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData;
import com.mi.globalminusscreen.widget.entity.GadgetItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class PickerStreamTemplate {
    /**
     * The codes are not contiguous: general layouts use 1, 2, 8, 9, 10, 11 and -1, group and entry
     * kinds use 3 to 7, TEMPLATE_UNKNOW is written as 0xC, which is 12, and the rest sit in the
     * 20s to 50s and at 101. No two constants share a value, so a new code must avoid every value
     * already taken.
     */
    public static final int TEMPLATE_GENERAL_SINGLE = 1;
    public static final int TEMPLATE_GENERAL_DOUBLE = 2;
    /**
     * widget style：4x4
     */
    public static final int TEMPLATE_GENERAL_SINGLE_4x4 = -1;
    /**
     * widget style：4x2
     */
    public static final int TEMPLATE_GENERAL_DOUBLE_4_2 = 10;
    /**
     * widget style：2x4
     */
    public static final int TEMPLATE_GENERAL_DOUBLE_2_4 = 11;
    public static final int TEMPLATE_GENERAL_TRIPLE = 8;
    /**
     * widget style：2x1
     */
    public static final int TEMPLATE_GENERAL_TRIPLE_2x1 = 9;
    /**
     * group widget：app group
     */
    public static final int TEMPLATE_GROUP_APP = 3;
    /**
     * group widget：maml group widget
     */
    public static final int TEMPLATE_GROUP_MAML = 4;

    /**
     * group widget：app group widget
     */
    public static final int TEMPLATE_GROUP_WIDGET = 5;
    /**
     * Android Widget：Android Widget entry template
     */
    public static final int TEMPLATE_ANDROID_WIDGET_ENTRY = 6;
    /**
     * Icon channel banner
     */
    public static final int TEMPLATE_ICON_CHANNEL_BANNER = 7;
    /**
     * 3rd Party Entry
     */
    public static final int TEMPLATE_THIRD_PARTY_ENTRY = 25;

    /**
     * 3rd Party Entry detail
     */
    public static final int TEMPLATE_THIRD_PARTY_DETAIL = 26;

    /**
     * 20 to 22 are consecutive, then 23 and 24 are unused before the third-party codes 25 and 26.
     */
    public static final int TEMPLATE_GENERAL_HORIZONTAL_SCROLL = 20;
    public static final int TEMPLATE_GENERAL_DOUBLE_2x1 = 21;
    public static final int TEMPLATE_GENERAL_HORIZONTAL_PAGE = 22;
    /**
     * category template
     */
    public static final int TEMPLATE_CATEGORY = 30;
    /**
     * recommend title
     */
    public static final int TEMPLATE_RECMD_TITLE = 31;
    /**
     * retry
     */
    public static final int TEMPLATE_RETRY = 101;

    /**
     * picker tab category
     */
    public static final int TEMPLATE_TAB_CATEGORY = 50;

    /**
     * picker more widgets app item
     */
    public static final int TEMPLATE_MORE_WIDGETS_APP_ITEM = 51;

    /**
     * android widget picker 2x2
     */
    public static final int TEMPLATE_ANDROID_WIDGET_PICKER_2x2 = 40;
    /**
     * android widget picker 4x2
     */
    public static final int TEMPLATE_ANDROID_WIDGET_PICKER_4x2 = 41;
    /**
     * android widget picker icon 2x2
     */
    public static final int TEMPLATE_ANDROID_WIDGET_PICKER_ICON_2x2 = 42;
    /**
     * android widget picker icon 4x2
     */
    public static final int TEMPLATE_ANDROID_WIDGET_PICKER_ICON_4_2 = 43;

    /**
     * gadget widget
     */
    public static final int TEMPLATE_GADGET_WIDGET = 52;

    /**
     * gadget shortcuts
     */
    public static final int TEMPLATE_GADGET_SHORTCUTS = 53;

    /**
     * unknown item
     */
    public static final int TEMPLATE_UNKNOW = 0xC;

    /**
     * The JSON key is mamlGroupItems, but the Java field capitalizes the second M, and Gson
     * matches names case-sensitively, so the annotation is what links them.
     */
    @SerializedName("mamlGroupItems")
    public List<MaMlGroupTemplateInfo> maMlGroupItems;

    public List<CategoryTemplateInfo> categoryItems;

    public List<GeneralTemplateInfo> generalItems;

    public List<AppGroupTemplateInfo> appGroupItems;

    /**
     * A single object here, not a list as in PickerDataResponse.Template.
     */
    public ThirdPartyTemplateInfo thirdPartyItems;
    /**
     * Its thirdPartyItems list holds whole PickerStreamTemplate rows, giving one level of
     * templates inside a template.
     */
    public ThirdPartyDetailTemplateInfo thirdPartyDetailItems;

    /**
     * An int, unlike the String groupId in PickerDataResponse.GroupInfo.
     */
    public int groupId;

    public int templateType;

    public String title;

    public String tab;
    public PickerListAppData pickerListAppData;

    /**
     * Starts as an empty string rather than null, like swipeCardGroupId below.
     */
    public String swipeCardGroupTitle = "";

    public String swipeCardGroupId = "";

    public boolean isCache;

    /**
     * Starts at 0 when the object is built through its constructor.
     */
    public int autoDownload = 0;

    public List<GadgetItem> gadgetItems;

    /**
     * transient, so Gson and Java serialization skip it; it is false on every new instance.
     */
    public transient boolean shuffled = false;

    public List<ThirdPartyTemplateItemInfo> thirdPartyDetailUnDownloadShowItems;

    public static class MaMlGroupTemplateInfo {
        public int groupId;
        public String groupTitle;
        public String darkPreviewUrl;
        public String lightPreviewUrl;
    }

    /**
     * Title, icon and an optional list of Integer tags for one category entry.
     */
    public static class CategoryTemplateInfo {
        public String title;
        public String icon;
        @Nullable
        public List<Integer> tags;
    }

    /**
     * Full description of one app widget: app identity and version, install status, provider name
     * and title, previews, size, download URL and tags. providerInfo starts null, isCache false
     * and isMiuiWidget true, and userHandle is Process.myUserHandle() at construction.
     */
    public static class AppWidgetInfo {
        public String id;
        public String appName;
        public String appPackage;
        public String appVersionName;
        public int appVersionCode;
        public String appIcon;
        public int installStatus;
        public String widgetProviderName;
        public String widgetTitle;
        public String lightPreviewUrl;
        public String darkPreviewUrl;
        /**
         * Ints that read 0 when nothing sets them.
         */
        public int appWidgetWidth;
        public int appWidgetHeight;
        public String appDownloadUrl;
        public String desc;
        public String devTag;
        public String expId;
        public boolean isCache = false;
        public AppWidgetProviderInfo providerInfo = null;

        public boolean isMiuiWidget = true;

        public String alias;

        public List<Tags> tags;

        public String recallInfo;

        public UserHandle userHandle = Process.myUserHandle();

        /**
         * Lists every field, including providerInfo through its own toString; strings are wrapped
         * in quotes, so a null shows as 'null'.
         */
        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16959);
            String sb = "AppWidgetInfo{" +
                    "id='" + id + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appPackage='" + appPackage + '\'' +
                    ", appVersionName='" + appVersionName + '\'' +
                    ", appVersionCode=" + appVersionCode +
                    ", appIcon='" + appIcon + '\'' +
                    ", installStatus=" + installStatus +
                    ", widgetProviderName='" + widgetProviderName + '\'' +
                    ", widgetTitle='" + widgetTitle + '\'' +
                    ", lightPreviewUrl='" + lightPreviewUrl + '\'' +
                    ", darkPreviewUrl='" + darkPreviewUrl + '\'' +
                    ", appWidgetWidth=" + appWidgetWidth +
                    ", appWidgetHeight=" + appWidgetHeight +
                    ", appDownloadUrl='" + appDownloadUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", devTag='" + devTag + '\'' +
                    ", isCache=" + isCache +
                    ", providerInfo=" + providerInfo +
                    ", isMiuiWidget=" + isMiuiWidget +
                    ", alias='" + alias + '\'' +
                    ", tags=" + tags +
                    ", recallInfo='" + recallInfo + '\'' +
                    ", expId='" + expId + '\'' +
                    ", userHandle=" + userHandle +
                    '}';
            MethodRecorder.o(16959);
            return sb;
        }
    }

    /**
     * mtzSizeInKb is a long here but an int in PickerDataResponse.MamlImplInfo, so copying from
     * that class widens implicitly, while copying back needs a cast. There is no toString
     * override, so printing an instance gives the default Object form.
     */
    public static class MaMlWidgetInfo {
        public String id;
        public String appName;
        public String appPackage;
        public String appVersionName;
        public int appVersionCode;
        public String appIcon;
        public int installStatus;

        public String mamlTitle;
        public String desc;
        public String mamlDownloadUrl;
        public String darkPreviewUrl;
        public String lightPreviewUrl;
        public boolean isCache;
        public String resourcePath;
        public String configPath;
        public String mamlSize;
        public long mtzSizeInKb;
        public int mamlVersion;
        public int mamlWidth;
        public int mamlHeight;
        public String recallInfo;
        public String productId;
        public String alias;
        public List<Tags> tags;
        public int canEdit;
        /**
         * A String, whereas MamlImplInfo carries customEditLink as an int.
         */
        public String customEditUri;
        public String tag;
        public String tagName;
        /**
         * Both flags start at 0.
         */
        public int autoDownload = 0;
        public int supportLivePreview = 0;
        public String expId;
    }

    /**
     * Inherits abilityCode, abilityName, abilityVersion and implUniqueCode from Ability. The two
     * annotated fields read the JSON keys widgetImplInfo and mamlImplInfo, the same names the impl
     * fields have in PickerDataResponse.Widget and Maml.
     */
    public static class GeneralTemplateInfo extends Ability {
        public int implType;
        public int style;

        @SerializedName("widgetImplInfo")
        public AppWidgetInfo appWidgetInfo;

        @SerializedName("mamlImplInfo")
        public MaMlWidgetInfo maMlWidgetInfo;
        /**
         * tab is not part of toString.
         */
        public String tab;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16958);
            // maMlWidgetInfo prints through the default Object form, because MaMlWidgetInfo has no
            // toString of its own.
            String sb = "GeneralTemplateInfo{" +
                    "implType=" + implType +
                    ", style=" + style +
                    ", appWidgetInfo=" + appWidgetInfo +
                    ", maMlWidgetInfo=" + maMlWidgetInfo +
                    ", abilityCode='" + abilityCode + '\'' +
                    ", abilityName='" + abilityName + '\'' +
                    ", abilityVersion=" + abilityVersion +
                    ", implUniqueCode='" + implUniqueCode + '\'' +
                    '}';
            MethodRecorder.o(16958);
            return sb;
        }
    }

    /**
     * Three JSON keys are renamed: appPackage becomes packageName, appIcon becomes appIconUrl and
     * appWidgetCount becomes widgetCount.
     */
    public static class AppGroupTemplateInfo {
        @SerializedName("appPackage")
        public String packageName;
        public String appName;
        @SerializedName("appIcon")
        public String appIconUrl;
        public Drawable localAppIcon;
        @SerializedName("appWidgetCount")
        public int widgetCount;
        public String appVersionName;
        public int appVersionCode;
        /**
         * transient, so JSON never fills it; it stays null until code assigns it.
         */
        public transient List<PickerDataResponse.Info> groupInfoList;
    }

    public static class ThirdPartyTemplateInfo {
        public String packageName;
        public String title;
        public String icon;
        public int itemType;
        public boolean isInstalled;
        public String appName;
        public String detailBannerIconTitle;
        public String detailBannerIconUrl;
        public String detailBannerDeepLink;

        /**
         * True only when packageName, title, icon, appName, detailBannerIconTitle and
         * detailBannerIconUrl are all non-empty, since TextUtils.isEmpty counts both null and ""
         * as empty. detailBannerDeepLink, itemType and isInstalled are not checked, so an entry
         * whose title is "" fails even if every other field is set.
         */
        public boolean isValid() {
            MethodRecorder.i(16950);
            boolean z = !TextUtils.isEmpty(packageName)
                    && !TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(icon)
                    && !TextUtils.isEmpty(appName)
                    && !TextUtils.isEmpty(detailBannerIconTitle)
                    && !TextUtils.isEmpty(detailBannerIconUrl);
            MethodRecorder.o(16950);
            return z;
        }

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16949);
            String sb = "ThirdPartyTemplateInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", title='" + title + '\'' +
                    ", icon='" + icon + '\'' +
                    ", itemType=" + itemType +
                    ", appName='" + appName + '\'' +
                    ", detailBannerIconTitle='" + detailBannerIconTitle + '\'' +
                    ", detailBannerIconUrl='" + detailBannerIconUrl + '\'' +
                    ", detailBannerDeepLink='" + detailBannerDeepLink +
                    '}';
            MethodRecorder.o(16949);
            return sb;
        }
    }

    /**
     * One preview item with the same title and light and dark URLs as
     * PickerDataResponse.ThirdPartyItem.ThirdPartyItemInfo, plus packageName and
     * downloadDescToast.
     */
    public static class ThirdPartyTemplateItemInfo {
        public String packageName;
        public String downloadDescToast;
        public String title;
        public String lightPreviewUrl;
        public String darkPreviewUrl;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16938);
            String sb = "ThirdPartyTemplateItemInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", downloadDescToast='" + downloadDescToast + '\'' +
                    ", title='" + title + '\'' +
                    ", lightPreviewUrl='" + lightPreviewUrl + '\'' +
                    ", darkPreviewUrl='" + darkPreviewUrl + '\'' +
                    '}';
            MethodRecorder.o(16938);
            return sb;
        }
    }

    public static class ThirdPartyDetailTemplateInfo {
        public List<PickerStreamTemplate> thirdPartyItems;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16946);
            // The nested rows print in the default Object form, because PickerStreamTemplate does
            // not override toString.
            String sb = "ThirdPartyDetailTemplateInfo{" +
                    "thirdPartyItems=" + thirdPartyItems +
                    '}';
            MethodRecorder.o(16946);
            return sb;
        }
    }
}
