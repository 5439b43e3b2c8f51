/*
 * Holds the picker data payload: a GroupInfo, a list of per-app Info entries that each carry Maml
 * and Widget lists, and a list of Template rows under home. Widget and Maml share the fields of
 * BaseWidget, and each adds an impl-info object with preview URLs, Tags, recallInfo and exp_id.
 * The classes are public-field holders with no logic beyond toString. Each toString builds its
 * text between a MethodRecorder.i and a MethodRecorder.o call with the same id.
 */
package com.mi.globalminusscreen.picker.repository.response;

import android.os.Process;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

/**
 * picker data response data
 */
public final class PickerDataResponse {
    /**
     * Public fields with no initializer start null and stay null when nothing sets them.
     */
    public GroupInfo groupInfo;
    public List<Info> infos;
    public List<Template> home;

    /**
     * Prints only infos and home, so groupInfo never shows in this output.
     */
    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(16957);
        String sb = "PickerDataResponse{" +
                "infos=" + infos +
                ", home=" + home +
                '}';
        MethodRecorder.o(16957);
        return sb;
    }

    /**
     * One app's entry: package, name and icon, with its Maml and Widget lists.
     */
    public static final class Info {
        public String id;
        public String appPackage;
        public String appName;
        public String appIcon;
        public List<Maml> mamls;
        public List<Widget> widgets;

        /**
         * Strings are wrapped in quotes, so a null appName prints as appName='null', while lists
         * print bare through their elements' toString.
         */
        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16939);
            String sb = "Info{" +
                    "id='" + id + '\'' +
                    ", appPackage='" + appPackage + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appIcon='" + appIcon + '\'' +
                    ", mamls=" + mamls +
                    ", widgets=" + widgets +
                    '}';
            MethodRecorder.o(16939);
            return sb;
        }
    }

    /**
     * autoDownload starts at 0 and both swipe card strings start as empty text instead of null;
     * the other fields start at null or 0.
     */
    public static final class Template {
        public List<GeneralItem> generalItems;
        public List<String> appGroupItems;
        public List<String> allPackages;
        public List<ThirdPartyItem> thirdPartyItems;
        public List<CategoryItem> categoryItems;
        public int group;
        public int templateType;
        public String exp_id;
        public int autoDownload = 0;
        public String swipeCardGroupTitle = "";
        public String swipeCardGroupId = "";

        /**
         * Leaves out thirdPartyItems, categoryItems, exp_id and both swipe card fields.
         */
        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16940);
            String sb = "Template{" +
                    "generalItems=" + generalItems +
                    ", appGroupItems=" + appGroupItems +
                    ", allPackages=" + allPackages +
                    ", group=" + group +
                    ", templateType=" + templateType +
                    ", autoDownload=" + autoDownload +
                    '}';
            MethodRecorder.o(16940);
            return sb;
        }
    }

    /**
     * One third-party entry: package, title, icon and itemType, plus detail banner fields and a
     * list of preview items.
     */
    public static final class ThirdPartyItem {
        public String packageName;
        public String title;
        public String icon;
        public int itemType;
        public String appName;
        // detail banner
        public String detailBannerIconTitle;
        public String detailBannerIconUrl;
        public String detailBannerDeepLink;
        public String downloadDescToast;

        /**
         * Each element carries a title and light and dark preview URLs.
         */
        public List<ThirdPartyItemInfo> items;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16941);
            String sb = "ThirdPartyItem{" +
                    "packageName='" + packageName + '\'' +
                    ", title='" + title + '\'' +
                    ", icon='" + icon + '\'' +
                    ", itemType=" + itemType +
                    ", appName='" + appName + '\'' +
                    ", detailBannerIconTitle='" + detailBannerIconTitle + '\'' +
                    ", detailBannerIconUrl='" + detailBannerIconUrl + '\'' +
                    ", detailBannerDeepLink='" + detailBannerDeepLink + '\'' +
                    ", downloadDescToast='" + downloadDescToast + '\'' +
                    ", items=" + items +
                    '}';
            MethodRecorder.o(16941);
            return sb;
        }

        /**
         * Static nested class, so an instance holds no reference to an enclosing ThirdPartyItem.
         */
        public static class ThirdPartyItemInfo {
            public String title;
            public String lightPreviewUrl;
            public String darkPreviewUrl;

            @NonNull
            @Override
            public String toString() {
                MethodRecorder.i(16942);
                String sb = "ThirdPartyItemInfo{" +
                        "title='" + title + '\'' +
                        ", lightPreviewUrl='" + lightPreviewUrl + '\'' +
                        ", darkPreviewUrl='" + darkPreviewUrl + '\'' +
                        '}';
                MethodRecorder.o(16942);
                return sb;
            }
        }
    }

    /**
     * tags holds boxed Integer values, so unboxing a null element throws NullPointerException.
     */
    public static final class CategoryItem {
        public String title;
        public String icon;
        public List<Integer> tags;
    }

    /**
     * Points at an implementation only through implUniqueCode.
     */
    public static final class GeneralItem {
        public String implUniqueCode;
    }

    /**
     * Fields shared by Widget and Maml; abilityCode starts as an empty string rather than null,
     * the ints at 0 and span at null.
     */
    public static class BaseWidget {
        public int implType;
        public String implUniqueCode;
        public String abilityCode = "";
        public int abilityVersion;
        public int style;
        public int sort;
        /**
         * A boxed androidx Pair; first and second may each be null, and neither subclass's
         * toString prints it.
         */
        public Pair<Integer, Integer> span;
    }


    /**
     * Adds widgetImplInfo, which toString leaves out along with span.
     */
    public static final class Widget extends BaseWidget {
        public WidgetImplInfo widgetImplInfo;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16947);
            String sb = "Widget{" +
                    "implUniqueCode='" + implUniqueCode + '\'' +
                    ", abilityCode='" + abilityCode + '\'' +
                    ", abilityVersion=" + abilityVersion +
                    ", style=" + style +
                    ", implType=" + implType +
                    ", sort=" + sort +
                    '}';
            MethodRecorder.o(16947);
            return sb;
        }
    }


    /**
     * autoDownload and supportLivePreview start at 0; toString shows autoDownload but not
     * supportLivePreview or mamlImplInfo.
     */
    public static final class Maml extends BaseWidget {
        public MamlImplInfo mamlImplInfo;
        public int autoDownload = 0;
        public int supportLivePreview = 0;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16955);
            String sb = "Maml{" +
                    "implUniqueCode='" + implUniqueCode + '\'' +
                    ", abilityCode='" + abilityCode + '\'' +
                    ", abilityVersion=" + abilityVersion +
                    ", style=" + style +
                    ", implType=" + implType +
                    ", sort=" + sort +
                    ", autoDownload=" + autoDownload +
                    '}';
            MethodRecorder.o(16955);
            return sb;
        }
    }

    /**
     * mamlSize is a String while mtzSizeInKb is an int, and canEdit and customEditLink are ints
     * rather than booleans.
     */
    public static final class MamlImplInfo {
        public String mamlTitle;
        public String lightPreviewUrl;
        public String darkPreviewUrl;
        public String mamlDownloadUrl;
        public String desc;
        public String alias;
        public List<Tags> tags;
        public String recallInfo;
        public String exp_id;

        public String mamlSize;
        public int mamlVersion;
        public int mtzSizeInKb;

        public String productId;

        public String tag;
        public String tagName;
        public int customEditLink;
        public int canEdit;

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16948);
            // Prints exp_id under the label expId and wraps the tags list in quotes, so a two-tag
            // list appears as tags='[Tags{...}, Tags{...}]'.
            String sb = "MamlImplInfo{" +
                    "canEdit=" + canEdit +
                    ", customEditLink=" + customEditLink +
                    ", lightPreviewUrl='" + lightPreviewUrl + '\'' +
                    ", darkPreviewUrl='" + darkPreviewUrl + '\'' +
                    ", mamlDownloadUrl='" + mamlDownloadUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", alias='" + alias + '\'' +
                    ", tags='" + tags + '\'' +
                    ", recallInfo='" + recallInfo + '\'' +
                    ", expId='" + exp_id + '\'' +
                    ", mamlSize='" + mamlSize + '\'' +
                    ", mamlTitle='" + mamlTitle + '\'' +
                    ", mamlVersion=" + mamlVersion +
                    ", mtzSizeInKb=" + mtzSizeInKb +
                    ", productId='" + productId + '\'' +
                    ", tag='" + tag + '\'' +
                    ", tagName='" + tagName + '\'' +
                    '}';
            MethodRecorder.o(16948);
            return sb;
        }
    }

    /**
     * isMiuiWidget starts true, and userHandle starts as Process.myUserHandle(), the user the
     * current process runs as, taken when each instance is built.
     */
    public static final class WidgetImplInfo {
        public String lightPreviewUrl;
        public String darkPreviewUrl;
        public String desc;
        public String alias;
        public List<Tags> tags;
        public String recallInfo;
        public String exp_id;
        public int sort;

        public String widgetProviderName;
        public String widgetTitle;

        public boolean isMiuiWidget = true;
        public UserHandle userHandle = Process.myUserHandle();

        @NonNull
        @Override
        public String toString() {
            MethodRecorder.i(16945);
            String sb = "WidgetImplInfo{" +
                    "lightPreviewUrl='" + lightPreviewUrl + '\'' +
                    ", darkPreviewUrl='" + darkPreviewUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", alias='" + alias + '\'' +
                    ", tags='" + tags + '\'' +
                    ", recallInfo='" + recallInfo + '\'' +
                    ", expId='" + exp_id + '\'' +
                    ", sort=" + sort +
                    ", widgetProviderName='" + widgetProviderName + '\'' +
                    ", widgetTitle='" + widgetTitle + '\'' +
                    ", isMiuiWidget=" + isMiuiWidget +
                    ", userHandle=" + userHandle +
                    '}';
            MethodRecorder.o(16945);
            return sb;
        }
    }

    /**
     * groupId is a String here, while PickerStreamTemplate declares groupId as an int.
     */
    public static final class GroupInfo {
        public String groupId;
        public String groupName;
        public String exp_id;
    }
}
