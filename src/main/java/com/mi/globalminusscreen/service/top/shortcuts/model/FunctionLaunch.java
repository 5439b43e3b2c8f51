/*
 * Models one entry in a shortcut list: an app, native action, deep link, web link, a "more"
 * container holding child entries, or a gadget, together with its icon, labels, list position and
 * tracking data. The kind of entry is not stored; predicates and getItemType derive it from
 * drawableId, drawableUrl, packageName, uri and actionType. The entry travels as a Parcelable
 * whose read and write orders must stay in step, and obtainActionIntent turns its fields into a
 * launch Intent. Equality and hashing use only the launch target, and FLComparator orders entries
 * by position, install state, parent name, space and name. isInstalled(Context) can rewrite
 * packageName, which changes equals and hashCode for that entry afterwards.
 */
package com.mi.globalminusscreen.service.top.shortcuts.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.common3.CommonUtils;


import io.sentry.config.SystemHelpers;

import java.text.Collator;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.util4.Logger2;

public class FunctionLaunch implements Parcelable, MultiItemEntity {
    /**
     * Key strings for the fields; toString uses them as keys. FIELD_DRAWABLENAME and
     * FIELD_DRAWABLE_NAME hold the same string, as do FIELD_PACKAGENAME and FIELD_PACKAGE_NAME,
     * and FIELD_IS_X_SPACE and FIELD_ISXSPACE.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_URI = "uri";
    public static final String FIELD_PARENTNAME = "parentName";
    public static final String FIELD_PACKAGENAME = "packageName";
    public static final String FIELD_CLASSNAME = "className";
    public static final String FIELD_ACTIONNAME = "actionName";
    public static final String FIELD_DRAWABLENAME = "drawableName";
    public static final String FIELD_GROUP_ID = "groupId";
    public static final String FIELD_APP_NAME = "appName";
    public static final String FIELD_ACTION_TYPE = "actionType";
    public static final String FIELD_IS_X_SPACE = "isXspace";
    public static final String FIELD_DEEPLINK = "deeplink";
    public static final String FIELD_DRAWABLE_NAME = "drawableName";
    public static final String FIELD_DRAWABLE_URL = "drawableUrl";
    public static final String FIELD_PACKAGE_NAME = "packageName";
    public static final String FIELD_DRAWABLEID = "drawableId";
    public static final String FIELD_RES_ID = "resId";
    public static final String FIELD_ISXSPACE = "isXspace";
    public static final String FIELD_TRACK_DETAIL = "track_detail";
    public static final String FIELD_IS_NATIVE_ADD = "isNativeAdd";
    public static final String FIELD_POSITION = "position";
    /**
     * Values returned by getItemType, which tells gadget, "more" and plain shortcut rows apart.
     */
    public static final int TYPE_SHORTCUT = 100;
    public static final int TYPE_GADGET = 101;
    public static final int TYPE_MORE = 102;
    /**
     * String fields start as "", but reading from a Parcel stores whatever was written, so they
     * can hold null. Getters that pass a value through isNullOrEmpty or TextUtils.isEmpty return
     * "" in that case. The plain getters can return null.
     */
    private String name = "";
    private int drawableId;
    private String uri = "";
    private String deeplink = "";
    private String parentName = "";
    private String packageName = "";
    private String className = "";
    private String actionName = "";
    private String id = "";
    private String resId = "";
    private String drawableName = "";
    private String drawableUrl = "";
    private String groupId = "";
    private String appName = "";
    private String actionType = "";
    private String trackDetail = "";
    /**
     * With no position set, an entry sorts after any entry with a smaller position in
     * FLComparator. Its getIndex is then Integer.MAX_VALUE - 1.
     */
    private int position = Integer.MAX_VALUE;
    /**
     * Parcelled and copied like the other fields, but toString writes it under the key
     * "sourceKey", not under a FIELD_ constant.
     */
    private String key = "";
    private boolean isXspace;
    private boolean isNativeAdd;

    /**
     * Not written to the Parcel and not carried over by copy. An entry built by any constructor,
     * including the Parcel one, starts with an empty Bundle.
     */
    private transient Bundle mTrackExtras = new Bundle();

    /**
     * Unparcels through the Parcel constructor, so the field order lives in that constructor and
     * in writeToParcel.
     */
    public static final Creator<FunctionLaunch> CREATOR =
            new Creator<FunctionLaunch>() {
                @Override
                public FunctionLaunch createFromParcel(Parcel source) {
                    MethodRecorder.i(14606);
                    FunctionLaunch appUsageData = new FunctionLaunch(source);
                    MethodRecorder.o(14606);
                    return appUsageData;
                }

                @Override
                public FunctionLaunch[] newArray(int size) {
                    MethodRecorder.i(14607);
                    FunctionLaunch[] newArray = new FunctionLaunch[size];
                    MethodRecorder.o(14607);
                    return newArray;
                }
            };
    /**
     * Child entries shown under a "more" entry. The field is final and transient, so it is neither
     * parcelled nor copied, and updateMoreFunList refills this same list in place.
     */
    private transient final List<FunctionLaunch> moreFunList = new LinkedList<>();

    public FunctionLaunch() {
    }

    /**
     * The default action type "native" makes isNative() true for entries built from a package name
     * alone.
     */
    public FunctionLaunch(String pkgName) {
        this(pkgName, "native");
    }

    public FunctionLaunch(String pkgName, String type) {
        this.packageName = pkgName;
        this.actionType = type;
    }

    /**
     * Must read the same fields in the same order and with the same types as writeToParcel. One
     * read out of step shifts every later field. isXspace travels as a byte (non-zero means true)
     * and isNativeAdd as a boolean.
     */
    public FunctionLaunch(Parcel source) {
        id = source.readString();
        name = source.readString();
        drawableId = source.readInt();
        uri = source.readString();
        parentName = source.readString();
        packageName = source.readString();
        className = source.readString();
        actionName = source.readString();
        drawableName = source.readString();
        drawableUrl = source.readString();
        isXspace = source.readByte() != 0;
        appName = source.readString();
        actionType = source.readString();
        groupId = source.readString();
        key = source.readString();
        position = source.readInt();
        isNativeAdd = source.readBoolean();
        deeplink = source.readString();
        resId = source.readString();
        trackDetail = source.readString();
    }

    /**
     * Treats null, "" and the text "null" in any letter case as empty. For example, "NULL"
     * lowercases to "null" and returns true. The uri, deeplink, packageName, className and
     * actionName getters rely on this.
     */
    private boolean isNullOrEmpty(String string) {
        MethodRecorder.i(14685);
        if (TextUtils.isEmpty(string)) {
            MethodRecorder.o(14685);
            return true;
        }
        if (TextUtils.equals(string.toLowerCase(), "null")) {
            MethodRecorder.o(14685);
            return true;
        }

        MethodRecorder.o(14685);
        return false;
    }

    /**
     * Builds a new entry from the argument, not from this instance. The values go through the
     * getters, so uri, deeplink, packageName, className and actionName come out normalized (a
     * stored "null" becomes ""), and null id or resId become "". The track extras and the child
     * list are not carried over.
     */
    public FunctionLaunch copy(FunctionLaunch merger) {
        MethodRecorder.i(14676);
        FunctionLaunch copy = new FunctionLaunch();
        copy.setId(merger.getId());
        copy.setName(merger.getName());
        copy.setDrawableId(merger.getDrawableId());
        copy.setUri(merger.getUri());
        copy.setPackageName(merger.getPackageName());
        copy.setClassName(merger.getClassName());
        copy.setActionName(merger.getActionName());
        copy.setDrawableName(merger.getDrawableName());
        copy.setDrawableUrl(merger.getDrawableUrl());
        copy.setAppName(merger.getAppName());
        copy.setParentName(merger.getParentName());
        copy.setActionType(merger.getActionType());
        copy.setGroupId(merger.getGroupId());
        copy.setXspace(merger.isXspace());
        copy.setKey(merger.getKey());
        copy.setPosition(merger.getPosition());
        copy.setNativeAdd(merger.isNativeAdd());
        copy.setDeeplink(merger.getDeeplink());
        copy.setResId(merger.getResId());
        copy.setTrackDetail(merger.getTrackDetail());
        MethodRecorder.o(14676);
        return copy;
    }

    @Override
    public int describeContents() {
        MethodRecorder.i(14674);
        MethodRecorder.o(14674);
        return 0;
    }

    /**
     * Compares only launch-target fields: the space flag, the native-add flag, package, class,
     * action and deeplink. uri counts only when this entry's package is the host package. Names,
     * ids, icons and position are ignored. Because the getters normalize, null, "" and "null"
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        MethodRecorder.i(14677);

        if (!(obj instanceof FunctionLaunch)) {
            MethodRecorder.o(14677);
            return false;
        }
        boolean isEqual = isXspace() == ((FunctionLaunch) obj).isXspace()
                && isNativeAdd() == ((FunctionLaunch) obj).isNativeAdd()
                && TextUtils.equals(getPackageName(), ((FunctionLaunch) obj).getPackageName())
                && TextUtils.equals(getClassName(), ((FunctionLaunch) obj).getClassName())
                && TextUtils.equals(getActionName(), ((FunctionLaunch) obj).getActionName())
                && (!TextUtils.equals("com.mi.globalminusscreen", getPackageName()) || TextUtils.equals(getUri(), ((FunctionLaunch) obj).getUri()))
                && TextUtils.equals(getDeeplink(), ((FunctionLaunch) obj).getDeeplink());
        MethodRecorder.o(14677);
        return isEqual;
    }

    /**
     * A stored null, "" or "null" comes back as "". That lets equals, hashCode and getItemType
     * compare without null checks.
     */
    public String getActionName() {
        MethodRecorder.i(14641);
        String str = isNullOrEmpty(actionName) ? "" : actionName;
        MethodRecorder.o(14641);
        return str;
    }

    public String getActionType() {
        MethodRecorder.i(14637);
        String str = actionType;
        MethodRecorder.o(14637);
        return str;
    }

    public String getAppName() {
        MethodRecorder.i(14625);
        String str = appName;
        MethodRecorder.o(14625);
        return str;
    }

    @NonNull
    public String getClassName() {
        MethodRecorder.i(14639);
        String str = isNullOrEmpty(className) ? "" : className;
        MethodRecorder.o(14639);
        return str;
    }

    /**
     * Picks the first non-empty of name, appName and then the installed app's label looked up from
     * the raw packageName. If the package is not found it falls back to the package name itself,
     * and it returns "" when all three are empty.
     */
    public String getContentDescription() {
        MethodRecorder.i(14686);
        String des = "";
        if (!TextUtils.isEmpty(name)) {
            des = name;
        } else if (!TextUtils.isEmpty(appName)) {
            des = appName;
        } else if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = PAApplication.getInstance().getPackageManager();
            try {
                des = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                des = packageName;
            }
        }
        MethodRecorder.o(14686);
        return des;
    }

    public String getDeeplink() {
        MethodRecorder.i(14631);
        String str = isNullOrEmpty(deeplink) ? "" : deeplink;
        MethodRecorder.o(14631);
        return str;
    }

    /**
     * A cloud web link carries a literal name. Any other entry treats name as a resource name and
     * passes it with the context to CommonUtils.getStringResource.
     */
    public String getDisplayName(@NonNull Context context) {
        MethodRecorder.i(14683);
        if (isCloudWeblink()) {
            String str = name;
            MethodRecorder.o(14683);
            return str;
        } else {
            String str = CommonUtils.getStringResource(context, name);
            MethodRecorder.o(14683);
            return str;
        }
    }

    /**
     * Uses the same split as getDisplayName, applied to parentName.
     */
    public String getDisplayParentName(@NonNull Context context) {
        MethodRecorder.i(14684);
        if (isCloudWeblink()) {
            String str = parentName;
            MethodRecorder.o(14684);
            return str;
        } else {
            String str = CommonUtils.getStringResource(context, parentName);
            MethodRecorder.o(14684);
            return str;
        }
    }

    public int getDrawableId() {
        MethodRecorder.i(14627);
        int i = drawableId;
        MethodRecorder.o(14627);
        return i;
    }

    public String getDrawableName() {
        MethodRecorder.i(14643);
        String str = drawableName;
        MethodRecorder.o(14643);
        return str;
    }

    public String getDrawableUrl() {
        MethodRecorder.i(14663);
        String str = drawableUrl;
        MethodRecorder.o(14663);
        return str;
    }

    public String getGroupId() {
        MethodRecorder.i(14617);
        String str = groupId;
        MethodRecorder.o(14617);
        return str;
    }

    @NonNull
    public String getId() {
        MethodRecorder.i(14619);
        String str = TextUtils.isEmpty(id) ? "" : id;
        MethodRecorder.o(14619);
        return str;
    }

    /**
     * Turns the stored position into an index one lower. Position 1 gives index 0, and the default
     * Integer.MAX_VALUE gives Integer.MAX_VALUE - 1.
     */
    public int getIndex() {
        MethodRecorder.i(14653);
        int index = position - 1;
        MethodRecorder.o(14653);
        return index;
    }

    /**
     * The gadget check runs first, so an entry whose action name matches GadgetClearView.isCleanupAction is
     * TYPE_GADGET even if its actionType is "more".
     */
    @Override
    public int getItemType() {
        MethodRecorder.i(14682);
        if (GadgetClearView.isCleanupAction(getActionName())) {
            MethodRecorder.o(14682);
            return TYPE_GADGET;
        } else if (TextUtils.equals(getActionType(), "more")) {
            MethodRecorder.o(14682);
            return TYPE_MORE;
        } else {
            MethodRecorder.o(14682);
            return TYPE_SHORTCUT;
        }
    }

    public String getKey() {
        MethodRecorder.i(14649);
        String str = key;
        MethodRecorder.o(14649);
        return str;
    }

    public String getName() {
        MethodRecorder.i(14623);
        String str = name;
        MethodRecorder.o(14623);
        return str;
    }

    @NonNull
    public String getPackageName() {
        MethodRecorder.i(14635);
        String str = isNullOrEmpty(packageName) ? "" : packageName;
        MethodRecorder.o(14635);
        return str;
    }

    public String getParentName() {
        MethodRecorder.i(14633);
        String str = parentName;
        MethodRecorder.o(14633);
        return str;
    }

    public int getPosition() {
        MethodRecorder.i(14651);
        int i = position;
        MethodRecorder.o(14651);
        return i;
    }

    @NonNull
    public String getResId() {
        MethodRecorder.i(14621);
        String str = TextUtils.isEmpty(resId) ? "" : resId;
        MethodRecorder.o(14621);
        return str;
    }

    /**
     * Prefers an explicit trackDetail, then "more" for "more" entries, and otherwise builds
     * "shortcuts_id_" plus the normalized resId. For example, resId "7" gives "shortcuts_id_7",
     * and an empty resId gives "shortcuts_id_".
     */
    public String getShortcutsDetail() {
        MethodRecorder.i(14673);
        if (!TextUtils.isEmpty(trackDetail)) {
            String str = trackDetail;
            MethodRecorder.o(14673);
            return str;
        } else if (isMoreIcon()) {
            MethodRecorder.o(14673);
            return "more";
        } else {
            String str = "shortcuts_id_" + getResId();
            MethodRecorder.o(14673);
            return str;
        }
    }

    public String getTrackDetail() {
        MethodRecorder.i(14660);
        String str = trackDetail;
        MethodRecorder.o(14660);
        return str;
    }

    /**
     * Returns the live Bundle, so changes made by the caller are seen by every later reader of
     * this entry. After setTrackExtras(null) this returns null.
     */
    public Bundle getTrackExtras() {
        MethodRecorder.i(14665);
        Bundle bundle = mTrackExtras;
        MethodRecorder.o(14665);
        return bundle;
    }

    public String getUri() {
        MethodRecorder.i(14629);
        String str = isNullOrEmpty(uri) ? "" : uri;
        MethodRecorder.o(14629);
        return str;
    }

    /**
     * Must agree with equals. The uri joins the hash only for the host package, which is exactly
     * when equals compares it. Any field added to equals has to be added here too.
     */
    @Override
    public int hashCode() {
        MethodRecorder.i(14678);
        if (TextUtils.equals("com.mi.globalminusscreen", getPackageName())) {
            int hash = Objects.hash(getPackageName(), getClassName(), getActionName(), getUri(), getDeeplink(), isXspace(), isNativeAdd());
            MethodRecorder.o(14678);
            return hash;
        } else {
            int hash = Objects.hash(getPackageName(), getClassName(), getActionName(), getDeeplink(), isXspace(), isNativeAdd());
            MethodRecorder.o(14678);
            return hash;
        }
    }

    /**
     * Builds the intent with obtainActionIntent, which returns null when uri, deeplink or
     * packageName is empty, and passes the result unchanged to the resolvability check.
     */
    public boolean isActionValid(Context context) {
        MethodRecorder.i(14671);
        boolean valid = app.util.AppUtils.Companion.isIntentResolvable(context, obtainActionIntent());
        MethodRecorder.o(14671);
        return valid;
    }

    /**
     * An app entry has no local drawable (drawableId <= 0), a non-empty raw package name, and no
     * cloud icon.
     */
    public boolean isApplication() {
        MethodRecorder.i(14669);
        boolean is = drawableId <= 0
                && !TextUtils.isEmpty(packageName)
                && !isCloudIcon();
        MethodRecorder.o(14669);
        return is;
    }

    public boolean isCloudApp() {
        MethodRecorder.i(14680);
        boolean isCloudApp = isCloudIcon()
                && !TextUtils.isEmpty(packageName)
                && !"com.mi.globalminusscreen".equals(packageName);
        MethodRecorder.o(14680);
        return isCloudApp;
    }

    /**
     * Needs no local drawable and a drawableUrl that starts with "http". A URL starting with
     * "https" also matches. isApplication, isCloudApp and isCloudWeblink all build on this check.
     */
    public boolean isCloudIcon() {
        MethodRecorder.i(14679);
        boolean cloudIcon = drawableId <= 0
                && !TextUtils.isEmpty(drawableUrl)
                && drawableUrl.startsWith("http");
        MethodRecorder.o(14679);
        return cloudIcon;
    }

    /**
     * A cloud icon that belongs to the host package and has a uri counts as a web link.
     * getDisplayName and getDisplayParentName then use the raw names instead of resource lookups.
     */
    public boolean isCloudWeblink() {
        MethodRecorder.i(14681);
        boolean cloudWeblink = isCloudIcon()
                && "com.mi.globalminusscreen".equals(packageName)
                && !TextUtils.isEmpty(uri);
        MethodRecorder.o(14681);
        return cloudWeblink;
    }

    public boolean isMoreIcon() {
        MethodRecorder.i(14654);
        boolean equals = TextUtils.equals(actionType, "more");
        MethodRecorder.o(14654);
        return equals;
    }

    /**
     * The match is exact and case-sensitive, so "Native" does not count.
     */
    public boolean isNative() {
        MethodRecorder.i(14670);
        boolean isNative = !TextUtils.isEmpty(actionType)
                && "native".equals(actionType);
        MethodRecorder.o(14670);
        return isNative;
    }

    public boolean isNativeAdd() {
        MethodRecorder.i(14647);
        boolean z = isNativeAdd;
        MethodRecorder.o(14647);
        return z;
    }

    /**
     * These checks compare actionType exactly, so a null or differently cased type matches none of
     * them.
     */
    public boolean isPlaceHolder() {
        MethodRecorder.i(14657);
        boolean equals = TextUtils.equals(actionType, "placeholder");
        MethodRecorder.o(14657);
        return equals;
    }

    public boolean isRecentUsed() {
        MethodRecorder.i(14658);
        boolean equals = TextUtils.equals(actionType, "recentUsed");
        MethodRecorder.o(14658);
        return equals;
    }

    public boolean isRecentUsedMost() {
        MethodRecorder.i(14659);
        boolean equals = TextUtils.equals(actionType, "mostUsed");
        MethodRecorder.o(14659);
        return equals;
    }

    /**
     * Two hard-coded cases report true without asking the system: one by package name, one by
     * action name. Unlike the Context overload, this one ignores isXspace and never rewrites
     * packageName.
     */
    public boolean isInstalled() {
        MethodRecorder.i(14667);

        if (TextUtils.equals("com.alipay.sdk.formi", getPackageName())) {
            MethodRecorder.o(14667);
            return true;
        }

        if (TextUtils.equals("com.mi.globalminusscreen.CAB", getActionName())) {
            MethodRecorder.o(14667);
            return true;
        }

        boolean isInstalled = AppUtils.isAppInstalled(PAApplication.getInstance(), getPackageName());
        MethodRecorder.o(14667);
        return isInstalled;
    }

    /**
     * Rewrites packageName for the browser and cleaner aliases before checking. Because
     * packageName feeds equals and hashCode, calling this changes both results for that entry.
     */
    public boolean isInstalled(Context context) {
        MethodRecorder.i(14668);
        String packageName = getPackageName();
        // Both browser packages are redirected to the default browser package and checked with
        // isPackageInstalled, without regard to isXspace.
        if (TextUtils.equals(packageName, "com.android.browser")
                || TextUtils.equals(packageName, "com.mi.globalbrowser")) {
            packageName = BrowserConstants.DEFAULT_BROWSER_PACKAGE;
            setPackageName(packageName);
            boolean installed = AppUtils.isPackageInstalled(context, packageName);
            MethodRecorder.o(14668);
            return installed;
        }

        if (TextUtils.equals(packageName, "com.miui.cleanmaster")) {
            // resolve the clean master package once and cache it
            MethodRecorder.i(9927);
            // The resolved cleaner package is cached in a static field shared by all entries. If
            // the lookup returns empty, it is retried on the next call.
            if (TextUtils.isEmpty(SystemHelpers.cleanerPackage)) {
                SystemHelpers.cleanerPackage = SystemHelpers.getCleanerPackage(context);
            }
            packageName = SystemHelpers.cleanerPackage;
            MethodRecorder.o(9927);
            setPackageName(packageName);
        }

        // Checks whichever space the isXspace flag selects, using the package name after any
        // rewrite above.
        boolean installed = AppUtils.isAppInstalledInSpace(context, packageName, isXspace);
        MethodRecorder.o(14668);
        return installed;
    }

    public boolean isXspace() {
        MethodRecorder.i(14645);
        boolean z = isXspace;
        MethodRecorder.o(14645);
        return z;
    }

    /**
     * Returns the live list, so the caller sees later updateMoreFunList calls.
     */
    public List<FunctionLaunch> moreFunList() {
        MethodRecorder.i(14656);
        List<FunctionLaunch> list = moreFunList;
        MethodRecorder.o(14656);
        return list;
    }

    /**
     * Reads the raw fields, not the normalizing getters, so a stored "null" counts as non-empty
     * here. It returns null unless uri, deeplink and packageName are all non-empty, even for h5
     * entries, which only use uri. For types other than the two branches below, the intent carries
     * only the package and the new-task flag.
     */
    public Intent obtainActionIntent() {
        MethodRecorder.i(14672);
        String uri = this.uri;
        String deeplink = this.deeplink;
        String packageName = this.packageName;
        String actionType = this.actionType;
        MethodRecorder.i(15080);
        Intent intent = null;
        // Every i call in this class is matched by an o call with the same number before every
        // return, including the nested pair here. Keep that pairing when adding a return path.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(packageName)) {
            try {
                intent = new Intent();
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Host-package h5 entries open their uri in the default browser when it is
                // installed. Clearing the package otherwise lets any app that handles the uri
                // resolve it, and CLEAR_TASK starts it in a fresh task.
                if ("h5".equals(actionType) && "com.mi.globalminusscreen".equals(packageName)) {
                    intent.setData(Uri.parse(uri));
                    PAApplication application = PAApplication.getInstance();
                    String browserPackage = BrowserConstants.DEFAULT_BROWSER_PACKAGE;
                    // open web links in the browser when it is available, otherwise let the system choose
                    if (AppUtils.isPackageInstalled(application, browserPackage)) {
                        intent.setPackage(browserPackage);
                    } else {
                        intent.setPackage(null);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if ("deeplink".equals(actionType)) {
                    intent.setData(Uri.parse(deeplink));
                }
            } catch (Exception e) {
                Logger2.e("IntentUtil", "obtainActionIntent", e);
            }
        }
        MethodRecorder.o(15080);
        MethodRecorder.o(14672);
        return intent;
    }

    public void setActionName(String actionName) {
        MethodRecorder.i(14642);
        this.actionName = actionName;
        MethodRecorder.o(14642);
    }

    public void setActionType(String actionType) {
        MethodRecorder.i(14636);
        this.actionType = actionType;
        MethodRecorder.o(14636);
    }

    public void setAppName(String appName) {
        MethodRecorder.i(14626);
        this.appName = appName;
        MethodRecorder.o(14626);
    }

    public void setClassName(String className) {
        MethodRecorder.i(14640);
        this.className = className;
        MethodRecorder.o(14640);
    }

    public void setDeeplink(String deeplink) {
        MethodRecorder.i(14632);
        this.deeplink = deeplink;
        MethodRecorder.o(14632);
    }

    public void setDrawableId(int drawableId) {
        MethodRecorder.i(14628);
        this.drawableId = drawableId;
        MethodRecorder.o(14628);
    }

    public void setDrawableName(String drawableName) {
        MethodRecorder.i(14644);
        this.drawableName = drawableName;
        MethodRecorder.o(14644);
    }

    public void setDrawableUrl(String drawableUrl) {
        MethodRecorder.i(14664);
        this.drawableUrl = drawableUrl;
        MethodRecorder.o(14664);
    }

    public void setGroupId(String groupId) {
        MethodRecorder.i(14618);
        this.groupId = groupId;
        MethodRecorder.o(14618);
    }

    public void setId(String id) {
        MethodRecorder.i(14620);
        this.id = id;
        MethodRecorder.o(14620);
    }

    public void setKey(String key) {
        MethodRecorder.i(14650);
        this.key = key;
        MethodRecorder.o(14650);
    }

    public void setName(String name) {
        MethodRecorder.i(14624);
        this.name = name;
        MethodRecorder.o(14624);
    }

    public void setNativeAdd(boolean nativeAdd) {
        MethodRecorder.i(14648);
        isNativeAdd = nativeAdd;
        MethodRecorder.o(14648);
    }

    public void setPackageName(String packageName) {
        MethodRecorder.i(14638);
        this.packageName = packageName;
        MethodRecorder.o(14638);
    }

    public void setParentName(String parentName) {
        MethodRecorder.i(14634);
        this.parentName = parentName;
        MethodRecorder.o(14634);
    }

    public void setPosition(int position) {
        MethodRecorder.i(14652);
        this.position = position;
        MethodRecorder.o(14652);
    }

    public void setResId(String resId) {
        MethodRecorder.i(14622);
        this.resId = resId;
        MethodRecorder.o(14622);
    }

    public void setTrackDetail(String trackDetail) {
        MethodRecorder.i(14661);
        this.trackDetail = trackDetail;
        MethodRecorder.o(14661);
    }

    public void setTrackExtras(Bundle extras) {
        MethodRecorder.i(14666);
        this.mTrackExtras = extras;
        MethodRecorder.o(14666);
    }

    public void setUri(String uri) {
        MethodRecorder.i(14630);
        this.uri = uri;
        MethodRecorder.o(14630);
    }

    public void setXspace(boolean xspace) {
        MethodRecorder.i(14646);
        isXspace = xspace;
        MethodRecorder.o(14646);
    }

    /**
     * Produces a JSON-like string. Values are appended as they are, so a null field shows as
     * "null" in quotes, and trackDetail is written under a literal "trackDetail" key rather than
     * FIELD_TRACK_DETAIL.
     */
    @Override
    public String toString() {
        MethodRecorder.i(14662);
        StringBuilder builder = new StringBuilder()
                .append("{")
                .append("\"" + FIELD_NAME + "\":\"")
                .append(name).append("\",")
                .append("\"" + FIELD_DRAWABLEID + "\":")
                .append(drawableId).append(",")
                .append("\"" + FIELD_URI + "\":\"")
                .append(uri).append("\",")
                .append("\"" + FIELD_PARENTNAME + "\":\"")
                .append(parentName).append("\",")
                .append("\"" + FIELD_PACKAGENAME + "\":\"")
                .append(packageName).append("\",")
                .append("\"" + FIELD_CLASSNAME + "\":\"")
                .append(className).append("\",")
                .append("\"" + FIELD_ACTIONNAME + "\":\"")
                .append(actionName).append("\",")
                .append("\"" + FIELD_ID + "\":\"")
                .append(id).append("\",")
                .append("\"" + FIELD_DRAWABLE_NAME + "\":\"")
                .append(drawableName).append("\",")
                .append("\"" + FIELD_DRAWABLE_URL + "\":\"")
                .append(drawableUrl).append("\",")
                .append("\"" + FIELD_GROUP_ID + "\":\"")
                .append(groupId).append("\",")
                .append("\"" + FIELD_APP_NAME + "\":\"")
                .append(appName).append("\",")
                .append("\"" + FIELD_ACTION_TYPE + "\":\"")
                .append(actionType).append("\",")
                .append("\"" + FIELD_IS_X_SPACE + "\":")
                .append(isXspace).append(",")
                .append("\"" + "sourceKey" + "\":\"")
                .append(key).append("\",")
                .append("\"" + FIELD_POSITION + "\":")
                .append(position).append(",")
                .append("\"" + FIELD_IS_NATIVE_ADD + "\":")
                .append(isNativeAdd).append(",")
                .append("\"" + FIELD_DEEPLINK + "\":\"")
                .append(deeplink).append("\",")
                .append("\"" + FIELD_RES_ID + "\":\"")
                .append(resId).append("\",")
                .append("\"" + "trackDetail" + "\":\"")
                .append(trackDetail).append("\"")
                .append("}");
        String s = builder.toString();
        MethodRecorder.o(14662);
        return s;
    }

    /**
     * Clears first and then copies. Passing the list returned by moreFunList() therefore leaves it
     * empty, and a null argument throws after the list has already been cleared.
     */
    public void updateMoreFunList(List<FunctionLaunch> newMoreFunList) {
        MethodRecorder.i(14655);
        moreFunList.clear();
        moreFunList.addAll(newMoreFunList);
        MethodRecorder.o(14655);
    }

    /**
     * Must match the read order in the Parcel constructor field for field. Track extras and the
     * child list are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodRecorder.i(14675);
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
        dest.writeString(groupId);
        dest.writeString(key);
        dest.writeInt(position);
        dest.writeBoolean(isNativeAdd);
        dest.writeString(deeplink);
        dest.writeString(resId);
        dest.writeString(trackDetail);
        MethodRecorder.o(14675);
    }

    /**
     * Keys in order: position, installed before not installed, collated parent name, main space
     * before the other space, and then display name. It keeps the context to resolve labels and
     * install state.
     */
    public static class FLComparator implements Comparator<FunctionLaunch> {
        private Context mContext;

        public FLComparator(Context context) {
            mContext = context;
        }

        @Override
        public int compare(FunctionLaunch fl1, FunctionLaunch fl2) {
            MethodRecorder.i(14589);
            // Returns only the sign of the difference. For example, positions 3 and 7 give a gap
            // of -4, so the result is -1.
            if (fl1.getPosition() != fl2.getPosition()) {
                int gap = fl1.getPosition() - fl2.getPosition();
                MethodRecorder.o(14589);
                return gap > 0 ? 1 : -1;
            }

            // These calls can rewrite packageName on the entries being sorted, as
            // isInstalled(Context) does for the browser and cleaner aliases.
            boolean isInstalled1 = fl1.isInstalled(mContext);
            boolean isInstalled2 = fl2.isInstalled(mContext);

            if (isInstalled1 != isInstalled2) {
                MethodRecorder.o(14589);
                return isInstalled1 ? -1 : 1;
            }

            String parentName1 = fl1.getDisplayParentName(mContext);
            String parentName2 = fl2.getDisplayParentName(mContext);

            // Parent names decide the order unless they collate equal; empty or null names count as
            // "" and sort first. Otherwise the comparison falls through to the next key.
            int parentResult = Collator.getInstance(Locale.getDefault()).compare(
                    TextUtils.isEmpty(parentName1) ? "" : parentName1,
                    TextUtils.isEmpty(parentName2) ? "" : parentName2);
            if (parentResult != 0) {
                MethodRecorder.o(14589);
                return parentResult;
            }

            // Entries in the other space sort after main-space entries that tie on the earlier
            // keys.
            if (fl1.isXspace() != fl2.isXspace()) {
                MethodRecorder.o(14589);
                return fl1.isXspace() ? 1 : -1;
            }

            // Names are compared with String.compareTo, by UTF-16 code units rather than the
            // collator. This applies only when both names are non-empty and differ, so "b" against
            // "a" is positive, and an empty name ties with anything.
            String name1 = fl1.getDisplayName(mContext);
            String name2 = fl2.getDisplayName(mContext);

            if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)
                    && !TextUtils.equals(name1, name2)) {
                int result = name1.compareTo(name2);
                MethodRecorder.o(14589);
                return result;
            }

            MethodRecorder.o(14589);
            return 0;
        }
    }
}
