/*
 * Models one quick-launch entry: an app, a component, a scheme or web link, or a cloud-served
 * icon. Entries move between processes through Parcelable, and writeToParcel and the Parcel
 * constructor share one field order. The is* predicates classify an entry from drawableId,
 * drawableUrl, packageName and uri, and the display getters turn name and parentName into shown
 * text. LaunchComparator orders entries for a TreeSet by install state, parent name, isXspace and
 * name. It calls isInstalled(Context), which can rewrite packageName to a resolved browser or
 * cleaner package during sorting.
 */
package com.mi.globalminusscreen.utiltools.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import app.common3.CommonUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

public class FunctionLaunch implements Parcelable {
    /**
     * Rebuilds entries through the Parcel constructor, so it depends on that constructor reading
     * fields in the same order writeToParcel writes them.
     */
    public static final Creator<FunctionLaunch> CREATOR = new Creator<FunctionLaunch>() {
        @Override
        public FunctionLaunch createFromParcel(Parcel source) {
            return new FunctionLaunch(source);
        }

        @Override
        public FunctionLaunch[] newArray(int size) {
            return new FunctionLaunch[size];
        }
    };
    public static final String FIELD_ID = "id";
    public static final String FIELD_GROUP_ID = "groupId";
    /**
     * 名称
     */
    public static final String FIELD_NAME = "name";
    /**
     * 图标文件名
     */
    public static final String FIELD_DRAWABLENAME = "drawableName";

    /**
     * url 网络图标名
     */
    public static final String FIELD_DRAWABLE_URL = "drawableUrl";
    /**
     * 资源 id
     */
    public static final String FIELD_DRAWABLEID = "drawableId";

    /**
     * 父级名称
     */
    public static final String FIELD_PARENTNAME = "parentName";
    /**
     * 包名
     */
    public static final String FIELD_PACKAGENAME = "packageName";
    /**
     * 类名
     */
    public static final String FIELD_CLASSNAME = "className";

    public static final String FIELD_APP_NAME = "appName";
    /**
     * scheme url
     */
    public static final String FIELD_URI = "uri";
    /**
     * action
     */
    public static final String FIELD_ACTIONNAME = "actionName";
    /**
     * action
     */
    public static final String FIELD_ACTION_TYPE = "actionType";
    /**
     * isXspace
     */
    public static final String FIELD_ISXSPACE = "isXspace";

    /**
     * These three hold the same strings as FIELD_PACKAGENAME, FIELD_DRAWABLENAME and
     * FIELD_ISXSPACE, so either spelling names the same key.
     */
    public static final String FIELD_PACKAGE_NAME = "packageName";
    public static final String FIELD_DRAWABLE_NAME = "drawableName";
    public static final String FIELD_IS_X_SPACE = "isXspace";
    /**
     * String fields start as empty strings, so TextUtils checks and toString see an empty string
     * rather than null unless a setter or the Parcel stores null; key alone starts as null.
     */
    private String name = "";
    /**
     * A value above zero marks a bundled resource; zero or below is what lets isCloudIcon and
     * isApplication return true.
     */
    private int drawableId;
    //匹配scheme url
    //打开网页
    private String uri = "";
    private String parentName = "";
    //包名
    private String packageName = "";
    //类名
    private String className = "";
    //动作名
    private String actionName = "";
    private String id = "";
    private String drawableName = "";
    private String drawableUrl = "";
    private String appName = "";
    private String actionType = "";
    private boolean isXspace;
    private int groupId;
    // 记录该item属于哪一个数据源
    private String key;

    public FunctionLaunch() {
    }

    /**
     * 重写equal方法
     */
    @Override
    public boolean equals(Object obj) {
        // Only id, isXspace, packageName and className decide equality; entries that differ only
        // in name, uri, drawable fields or key are equal, and TextUtils.equals counts two nulls as
        // equal.
        boolean result = false;
        if (obj instanceof FunctionLaunch) {
            FunctionLaunch cell = (FunctionLaunch) obj;
            if (TextUtils.equals(getId(), cell.getId())
                    && (isXspace() == cell.isXspace())
                    && TextUtils.equals(getPackageName(), cell.getPackageName())
                    && TextUtils.equals(getClassName(), cell.getClassName())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal entries always share a hash code.
        return Objects.hash(getId(), isXspace(), getPackageName(), getClassName());
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAppName() {
        return appName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Cloud icons keep their name as given. Other entries pass the stored name through
     * CommonUtils.getStringResource with the context. getDisplayParentName follows the same rule.
     */
    public String getDisplayName(@NonNull Context context) {
        if (isCloudIcon()) {
            return name;
        } else {
            return CommonUtils.getStringResource(context, name);
        }
    }

    public String getDisplayParentName(@NonNull Context context) {
        if (isCloudIcon()) {
            return parentName;
        } else {
            return CommonUtils.getStringResource(context, parentName);
        }
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public String getDrawableUrl() {
        return drawableUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getUri() {
        return uri;
    }

    /**
     * 是否为应用列表
     *
     * @return true  应用列表  false  具体应用
     */
    public boolean isAppList() {
        // True only when packageName, className and uri are all empty, meaning the entry targets
        // no particular app, component or link.
        return TextUtils.isEmpty(getPackageName()) && TextUtils.isEmpty(getClassName()) && TextUtils.isEmpty(getUri());
    }

    public boolean isApplication() {
        // A plain app entry: no bundled drawable, a non-empty package, and no http icon URL.
        return drawableId <= 0 && !TextUtils.isEmpty(packageName) && !isCloudIcon();
    }

    public boolean isCloudApp() {
        // Cloud icons split by package: any package other than this app's own makes a cloud app,
        // while this app's own package with a non-empty uri makes a cloud weblink; this app's own
        // package with an empty uri is neither.
        return isCloudIcon() && !TextUtils.isEmpty(packageName) && !"com.mi.globalminusscreen".equals(packageName);
    }

    public boolean isCloudIcon() {
        // startsWith("http") accepts both http and https URLs; a null or empty URL, or any
        // positive drawableId, makes every cloud predicate false.
        return (drawableId <= 0) && (!TextUtils.isEmpty(drawableUrl)) && (drawableUrl.startsWith("http"));
    }

    public boolean isCloudWeblink() {
        return isCloudIcon() && "com.mi.globalminusscreen".equals(packageName) && !TextUtils.isEmpty(uri);
    }

    public boolean isInstalled() {
        // Uses the application instance instead of a passed context; the SDK package and the CAB
        // action count as installed without querying AppUtils, and the fallback passes false
        // rather than isXspace.
        if (TextUtils.equals(QuickStartFunctionGroup.PACKAGENAME_ALIPAH_SDK_FORMI, getPackageName())) {
            return true;
        } else if (TextUtils.equals("com.mi.globalminusscreen.CAB", getActionName())) {
            return true;
        } else {
            return AppUtils.isAppInstalled(PAApplication.getInstance(), getPackageName(), false);
        }
    }

    public boolean isXspace() {
        return isXspace;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public void setDrawableUrl(String drawableUrl) {
        this.drawableUrl = drawableUrl;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setXspace(boolean xspace) {
        isXspace = xspace;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds JSON-like text by appending raw values without escaping; a null field prints as
        // null, and key is written under the name sourceKey.
        StringBuilder builder = new StringBuilder("{\"name\":\"");
        builder.append(name).append('"').append(",\"drawableId\":");
        builder.append(drawableId);
        builder.append(",\"uri\":\"");
        builder.append(uri).append('"').append(",\"parentName\":\"");
        builder.append(parentName).append('"').append(",\"packageName\":\"");
        builder.append(packageName).append('"').append(",\"className\":\"");
        builder.append(className).append('"').append(",\"actionName\":\"");
        builder.append(actionName).append('"').append(",\"id\":\"");
        builder.append(id).append('"').append(",\"drawableName\":\"");
        builder.append(drawableName).append('"').append(",\"drawableUrl\":\"");
        builder.append(drawableUrl).append('"').append(",\"groupId\":");
        builder.append(groupId);
        builder.append(",\"appName\":\"");
        builder.append(appName).append('"').append(",\"actionType\":\"");
        builder.append(actionType).append('"').append(",\"isXspace\":");
        return builder.append(isXspace).append(",\"sourceKey\":\"").append(key).append('"').append("}").toString();
    }

    public boolean isInstalled(Context context) {

        // Unlike the no-argument isInstalled, this overload can change state: it may replace
        // packageName with a resolved package. Because packageName feeds equals and hashCode, the
        // rewrite changes both for this entry.
        String currentPackageName = getPackageName();
        String packgeName = null;
        if (TextUtils.equals(currentPackageName, "com.android.browser") || TextUtils.equals(currentPackageName, "com.mi.globalbrowser")) {
            packgeName = BrowserConstants.DEFAULT_BROWSER_PACKAGE;
            this.setPackageName(packgeName);
            // The browser branch returns here with the two-argument check, so isXspace plays no
            // part for browser entries.
            return AppUtils.isAppInstalled(context, packgeName);
        } else if (TextUtils.equals(currentPackageName, "com.miui.cleanmaster")) {
            // The cleaner package is resolved once and cached in io.sentry.config.SystemHelpers.cleanerPackage, as the
            // shortcuts' FunctionLaunch does. com.miui.cleaner wins when installed; otherwise
            // com.miui.cleanmaster is kept.
            if (TextUtils.isEmpty(io.sentry.config.SystemHelpers.cleanerPackage)) {
                // Resolves the cleaner package lazily into the shared static field; since only an
                // empty value triggers resolution, an empty result is resolved again on the next
                // call.
                io.sentry.config.SystemHelpers.cleanerPackage = io.sentry.config.SystemHelpers.getCleanerPackage(context);
            }
            packgeName = io.sentry.config.SystemHelpers.cleanerPackage;
            this.setPackageName(packgeName);
        } else {
            packgeName = currentPackageName;
        }

        // Every other package, including a resolved cleaner package, is checked with this entry's
        // isXspace flag.
        return AppUtils.isAppInstalled(context, packgeName, isXspace);
    }


    /**
     * Raw Comparator that casts both arguments to FunctionLaunch, so any other type throws
     * ClassCastException; the context drives install checks and display-name lookup.
     */
    public static final class LaunchComparator implements Comparator {
        public Context context;

        public LaunchComparator(Context context) {
            this.context = context;
        }

        /**
         * 安装的放置在未安装前面，之后分类名进行比较，如果再相同，按照名字顺序进行排序
         * 如果之间的起来的都不为空，那么通过分类名比较，如果分类名相同
         * 名字相同的话，返回0，将会去重
         */
        @Override
        public final int compare(Object o1, Object o2) {
            FunctionLaunch left = (FunctionLaunch) o1;
            FunctionLaunch right = (FunctionLaunch) o2;
            // Each comparison queries install state for both sides, so sorting n entries runs many
            // package checks and may rewrite packageName on any entry it touches.
            boolean isLeftInstalled = left.isInstalled(context);
            boolean isRightInstalled = right.isInstalled(context);
            if (isRightInstalled != isLeftInstalled) {
                return isLeftInstalled ? -1 : 1;
            } else {
                String leftParent = left.getDisplayParentName(context);
                String rightParent = right.getDisplayParentName(context);
                if (!TextUtils.isEmpty(leftParent) && !TextUtils.isEmpty(rightParent) && !TextUtils.equals(leftParent, rightParent)) {
                    // Locale-aware collation applies only when both parent names are non-empty and
                    // differ; otherwise the order falls through to the isXspace and name checks.
                    return Collator.getInstance(Locale.getDefault()).compare(leftParent, rightParent);
                } else {
                    if (left.isXspace() == right.isXspace()) {
                        /**
                         * 直接先通过名字排序
                         */
                        String tLeftName = left.getDisplayName(context);
                        String tRightName = right.getDisplayName(context);
                        if (!TextUtils.isEmpty(tLeftName) && !TextUtils.isEmpty(tRightName) && !TextUtils.equals(tLeftName, tRightName)) {
                            // Names use String.compareTo, which compares UTF-16 code units rather
                            // than collating by locale; for example "Pay" against "Scan" is
                            // negative, so "Pay" sorts first.
                            return tLeftName.compareTo(tRightName);
                        } else {
                            // Equal names, or an empty name on either side, give 0, so a TreeSet
                            // keeps only the first of the two and drops the other as a duplicate.
                            return 0;
                        }
                    } else {
                        // When the isXspace flags differ, the entry whose flag is false sorts
                        // first.
                        return left.isXspace() ? 1 : -1;
                    }
                }
            }
        }
    }

    public FunctionLaunch(Parcel in) {
        // Reads fifteen values in exactly the order writeToParcel writes them; adding or moving a
        // field in one method without the other shifts every later value.
        id = in.readString();
        name = in.readString();
        drawableId = in.readInt();
        uri = in.readString();
        parentName = in.readString();
        packageName = in.readString();
        className = in.readString();
        actionName = in.readString();
        drawableName = in.readString();
        drawableUrl = in.readString();
        // The boolean travels as a byte; any non-zero byte reads as true.
        isXspace = in.readByte() != 0;
        appName = in.readString();
        actionType = in.readString();
        groupId = in.readInt();
        key = in.readString();
    }

    public FunctionLaunch copy(FunctionLaunch launch) {
        // Ignores the receiver and copies every field, including key, from the argument into a new
        // instance; QuickStartFunctionGroup.clone calls it as itemLaunch.copy(itemLaunch).
        FunctionLaunch copy = new FunctionLaunch();
        copy.setId(launch.getId());
        copy.setName(launch.getName());
        copy.setDrawableId(launch.getDrawableId());
        copy.setUri(launch.getUri());
        copy.setPackageName(launch.getPackageName());
        copy.setClassName(launch.getClassName());
        copy.setActionName(launch.getActionName());
        copy.setDrawableName(launch.getDrawableName());
        copy.setDrawableUrl(launch.getDrawableUrl());
        copy.setAppName(launch.getAppName());
        copy.setParentName(launch.getParentName());
        copy.setActionType(launch.getActionType());
        copy.setGroupId(launch.getGroupId());
        copy.setXspace(launch.isXspace());
        copy.setKey(launch.getKey());
        return copy;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(drawableId);
        dest.writeString(uri);
        dest.writeString(parentName);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(actionName);
        dest.writeString(drawableName);
        dest.writeString(drawableUrl);
        dest.writeByte((byte) (isXspace ? 1 : 0));
        dest.writeString(appName);
        dest.writeString(actionType);
        dest.writeInt(groupId);
        dest.writeString(key);
    }
}
