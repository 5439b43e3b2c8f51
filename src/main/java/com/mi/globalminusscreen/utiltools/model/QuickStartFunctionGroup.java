/*
 * Groups FunctionLaunch entries under a title and a package name, with a level that orders groups
 * in a list. compareTo sorts groups by level, then installed state, then title. clone copies each
 * entry and re-sorts the copies in a new TreeSet ordered by FunctionLaunch.LaunchComparator under
 * the given context. getGroupDrawable and isInstalled give fixed icons or fixed answers for a few
 * package names and titles before falling back to AppUtils.
 */
package com.mi.globalminusscreen.utiltools.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.TreeSet;

public class QuickStartFunctionGroup implements Serializable, Comparable<QuickStartFunctionGroup> {
    public static final String PACKAGENAME_ALIPAH_SDK_FORMI = "com.alipay.sdk.formi";
    public static final String PACKAGENAME_CLOCK = "com.android.deskclock";
    public static final String PACKAGENAME_RECORD = "com.android.soundrecorder";
    public static final String CALL_TAB_TITLE = "call_a_cab_name";
    /**
     * A list kept separately from mGroupSet; clone copies the set but not this list.
     */
    private ArrayList<FunctionLaunch> array;
    private int level;
    private String packageName;
    private String title;

    /**
     * save data
     */
    private TreeSet<FunctionLaunch> mGroupSet;

    @Override
    public int compareTo(QuickStartFunctionGroup another) {
        int result;
        // 比较优先级
        if (this.getLevel() != another.getLevel()) {
            // Levels sort in ascending order: levels 1 and 3 give -2, so the level-1 group comes
            // first.
            result = this.level - another.level;
            // 比较是否安装
        } else if (this.isInstalled() != another.isInstalled()) {
            // At equal levels, installed groups sort before groups that are not installed.
            result = this.isInstalled() ? -1 : 1;
            // 比较名称
        } else if (!TextUtils.isEmpty(this.getTitle()) && !TextUtils.isEmpty(another.getTitle())) {
            // Titles are collated for the default locale only when both are non-empty.
            result = Collator.getInstance(Locale.getDefault()).compare(this.getTitle(), another.getTitle());
        } else if (TextUtils.isEmpty(this.getTitle())) {
            // An empty or null title sorts before any non-empty one, and two empty titles compare
            // as equal.
            result = TextUtils.isEmpty(another.getTitle()) ? 0 : -1;
        } else {
            result = 1;
        }
        return result;
    }

    public QuickStartFunctionGroup clone(Context context) {
        // Only the title and the entry set carry over; level, packageName and array keep their
        // defaults of 0 and null, which changes how the copy compares and whether it counts as
        // installed.
        QuickStartFunctionGroup copy = new QuickStartFunctionGroup();
        copy.setTitle(title);
        if (mGroupSet == null) {
            copy.setGroupSet(mGroupSet);
        } else {
            Comparator<FunctionLaunch> comparator = new FunctionLaunch.LaunchComparator(context);
            // Copies that LaunchComparator rates as equal collapse into one, so the clone can hold
            // fewer entries than the source set.
            TreeSet<FunctionLaunch> groupSet = new TreeSet<>(comparator);
            for (FunctionLaunch itemLaunch : mGroupSet) {
                FunctionLaunch copyItemLaunch = itemLaunch.copy(itemLaunch);
                groupSet.add(copyItemLaunch);
            }
            copy.setGroupSet(groupSet);
        }
        return copy;
    }

    public ArrayList<FunctionLaunch> getArray() {
        return array;
    }

    public Drawable getGroupDrawable(Context context) {
        if (context == null) {
            // A null context yields no drawable instead of failing.
            return null;
        }
        if (TextUtils.equals(PACKAGENAME_CLOCK, getPackageName())) {
            return ContextCompat.getDrawable(context, R.drawable.clock_alarm);
        }

        if (TextUtils.equals(PACKAGENAME_RECORD, getPackageName())) {
            return ContextCompat.getDrawable(context, R.drawable.shortcut_ic_record_record);
        }

        if (TextUtils.equals(CALL_TAB_TITLE, getTitle())) {
            return ContextCompat.getDrawable(context, R.drawable.icon_ola_fyp);
        }

        if (TextUtils.equals("yandex_taxi_parent", getTitle())) {
            return ContextCompat.getDrawable(context, R.drawable.shortcut_ic_yandex_taxi);
        }
        // Any group without a fixed icon uses the launcher icon of its package.
        return AppUtils.getAppIcon(context, getPackageName());
    }

    public TreeSet<FunctionLaunch> getGroupSet() {
        return mGroupSet;
    }

    public int getLevel() {
        return level;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAppList() {
        // Unlike FunctionLaunch.isAppList, only the package name is checked here.
        return TextUtils.isEmpty(getPackageName());
    }

    public boolean isInstalled() {
        if (TextUtils.equals(PACKAGENAME_ALIPAH_SDK_FORMI, getPackageName())) {
            return true;
        } else if (TextUtils.equals(CALL_TAB_TITLE, getTitle())) {
            return true;
        } else {
            return AppUtils.isAppInstalled(PAApplication.getInstance(), getPackageName(), false);
        }
    }

    public boolean isSettingShow() {
        // Returns true only for the SDK package constant; every other group gives false.
        if (TextUtils.equals(PACKAGENAME_ALIPAH_SDK_FORMI, getPackageName())) {
            return true;
        }
        return false;
    }

    public void setArray(ArrayList<FunctionLaunch> array) {
        this.array = array;
    }

    public void setGroupSet(TreeSet<FunctionLaunch> groupSet) {
        mGroupSet = groupSet;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
