/*
 * Describes a shortcut-configuration activity as a 1x1 grid item that keeps its component and user
 * and can start that activity so the user can create a shortcut. Subclasses supply the label and
 * icon. The VO variant reads them from a LauncherActivityInfo and can start an activity of another
 * user profile through LauncherApps. The VL variant loads its label through a PackageManager and
 * is tied to the current process user. In both variants a label set with setLabel overrides the
 * loaded one, and loadInfo turns the label and a fixed launcher icon into title and bitmap.
 */
package com.mi.globalminusscreen.widget.entity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Method;

import app.util4.Logger2;

import app.util.ImageUtil;

import app.picker4.HomeResourceUtils;

public abstract class ShortcutConfigActivityInfo extends ItemInfo {

    private static final String TAG = "SCActivityInfo";

    /**
     * Optional override; when null or empty, getLabel in both subclasses falls back to the label
     * from the activity info.
     */
    protected String mLabel;

    private final ComponentName mCn;

    private final UserHandle mUser;

    public int mWidgetCategory = 10;

    /**
     * Sets item type 20 and a 1x1 span; component and user are final, so they cannot change after
     * construction.
     */
    public ShortcutConfigActivityInfo(ComponentName cn, UserHandle user) {
        itemType = 20;
        spanX = 1;
        spanY = 1;
        mCn = cn;
        mUser = user;
    }

    abstract public CharSequence getLabel();

    public abstract Drawable getFullResIcon();

    /**
     * The base returns null and neither subclass here overrides it, so callers must handle a null
     * result.
     */
    public ShortcutInfo createShortcutInfo() {
        return null;
    }

    public ComponentName getComponent() {
        return mCn;
    }

    public UserHandle getUser() {
        return mUser;
    }

    public int getWidgetCategoryId() {
        return mWidgetCategory;
    }

    /**
     * The category string is the component's package name, so shortcuts from the same app share
     * it.
     */
    public String getWidgetCategoryString() {
        return getComponent().getPackageName();
    }

    public boolean isPersistable() {
        return true;
    }

    /**
     * The title comes from the subclass label, but the bitmap is always the shared "icon_launcher"
     * resource, not getFullResIcon. Any exception is logged, and a failure in the icon step leaves
     * the new title in place.
     */
    public void loadInfo() {
        try {
            title = getLabel().toString();
            Drawable shortcutDrawable = HomeResourceUtils.getDrawableByName("icon_launcher");
            bitmap = ImageUtil.drawableToBitmap(shortcutDrawable);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "construct error...", e);
        }
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Sends ACTION_CREATE_SHORTCUT explicitly to this component, so the result comes back to the
     * activity under requestCode. A failed launch returns false instead of throwing.
     */
    public boolean startConfigActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(getComponent());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static class ShortcutConfigActivityInfoVO
            extends ShortcutConfigActivityInfo {
        private final LauncherActivityInfo mInfo;

        public ShortcutConfigActivityInfoVO(LauncherActivityInfo info) {
            super(info.getComponentName(), info.getUser());
            mInfo = info;
        }

        @Override
        public CharSequence getLabel() {
            MethodRecorder.i(17133);
            // The override wins only when it is non-empty; after setLabel("") the system label is
            // still returned.
            CharSequence label = TextUtils.isEmpty(mLabel) ? mInfo.getLabel() : mLabel;
            MethodRecorder.o(17133);
            return label;
        }

        @Override
        public Drawable getFullResIcon() {
            MethodRecorder.i(17134);
            Drawable drawable = mInfo.getIcon(0);
            MethodRecorder.o(17134);
            return drawable;
        }

        @Override
        public boolean startConfigActivity(Activity activity, int requestCode) {
            MethodRecorder.i(17135);
            // When the activity belongs to another user profile, a plain intent is not used;
            // LauncherApps supplies an IntentSender instead.
            if (!getUser().equals(Process.myUserHandle())) {
                try {
                    // The method is found by reflection and invoked with mInfo; a failure in the
                    // lookup, the invocation or the launch is caught and returns false.
                    Method method = LauncherApps.class.getDeclaredMethod("getShortcutConfigActivityIntent",
                            LauncherActivityInfo.class);
                    LauncherApps launcherApps = activity.getSystemService(LauncherApps.class);
                    IntentSender intentSender = (IntentSender) method.invoke(launcherApps, mInfo);
                    activity.startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0);
                } catch (Exception e) {
                    Log.e(TAG, "Error calling new API", e);
                    MethodRecorder.o(17135);
                    return false;
                }
                MethodRecorder.o(17135);
                return true;
            } else {
                // The same-user case reuses the base explicit ACTION_CREATE_SHORTCUT intent.
                boolean startConfigActivity = super.startConfigActivity(activity, requestCode);
                MethodRecorder.o(17135);
                return startConfigActivity;
            }
        }
    }

    public static class ShortcutConfigActivityInfoVL
            extends ShortcutConfigActivityInfo {

        private final ActivityInfo mInfo;

        private final PackageManager mPm;

        public ShortcutConfigActivityInfoVL(
                ActivityInfo info, PackageManager pm) {
            // The component is rebuilt from the package and class names, and the user is always
            // the current process user, so only the base start path applies.
            super(new ComponentName(info.packageName, info.name),
                    Process.myUserHandle());
            mInfo = info;
            mPm = pm;
        }

        @Override
        public CharSequence getLabel() {
            MethodRecorder.i(17105);
            CharSequence label = TextUtils.isEmpty(mLabel) ? mInfo.loadLabel(mPm) : mLabel;
            MethodRecorder.o(17105);
            return label;
        }

        @Override
        public Drawable getFullResIcon() {
            MethodRecorder.i(17106);
            MethodRecorder.o(17106);
            // Returns no icon, so callers of getFullResIcon must accept null from this variant.
            return null;
        }
    }
}
