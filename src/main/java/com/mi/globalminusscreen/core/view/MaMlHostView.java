/*
 * Hosts a MAML widget in the widget-card system, taking its MaMlItemInfo from the view tag and
 * throwing if the tag holds anything else. Visibility maps onto resume and pause: resume runs at
 * once, restores the saved config and sends "resume". A pause is posted on a main-looper handler
 * 1000 ms later with this view as the token, so a resume or destroy in between cancels it. The
 * view also builds an edit intent from the item's edit URI and reads a priority event from two
 * MAML variables.
 */
package com.mi.globalminusscreen.core.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.card.WidgetCard;
import app.widget.card.WidgetEvent;
import app.dispatch4.DispatchRunnable;
import app.layout.ScreenDimens;
import app.util4.Logger2;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.component.MamlView;
import com.miui.maml.widget.edit.WidgetEditSave;

public class MaMlHostView extends MamlView implements WidgetCard {
    private static final String TAG = "MaMlHostView";
    private int mWidgetId;
    private boolean mResumed;
    /**
     * Every delayed post uses this view as its token, so removeCallbacksAndMessages(this) clears
     * only this view's pending pause.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MaMlHostView(@NonNull Context context, String resPath) {
        this(context, resPath, 1);
    }

    public MaMlHostView(@NonNull Context context, String path, int mode) {
        super(context, path, null, mode, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tag must already hold a MaMlItemInfo when the view attaches, because getItemInfo()
        // throws otherwise.
        invalidateConfig();
    }

    private void invalidateConfig() {
        MaMlItemInfo itemInfo = (MaMlItemInfo) getItemInfo();
        // A null or empty config path skips the restore.
        if (!TextUtils.isEmpty(itemInfo.configPath)) {
            Logger2.info(TAG, "invalidateConfig " + itemInfo.configPath);
            WidgetEditSave.restoreFromConfigPath(this, itemInfo.configPath);
        }
    }

    @Override
    public boolean clipRoundCorner() {
        return !disableCutRoundCorner();
    }

    @Override
    public float getClipRoundCornerRadius() {
        return ScreenDimens.getCornerRadiusValue();
    }

    @Override
    public void setup(@NonNull ViewGroup.LayoutParams rawLayoutParams, @NonNull ItemInfo providerInfo) {
    }

    @Override
    public int getWidgetType() {
        return 6;
    }

    @Override
    public int getWidgetId() {
        return mWidgetId;
    }

    @Override
    public void setWidgetId(int appWidgetId) {
        mWidgetId = appWidgetId;
    }

    @Override
    public Intent getEditIntent() {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // A non-editable item yields a blank edit URI, but the intent is built the same way and
        // carries the widget id.
        intent.setData(Uri.parse(getEditUri()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId());
        return intent;
    }

    @NonNull
    @Override
    public String getEditUri() {
        MaMlItemInfo itemInfo = (MaMlItemInfo) getItemInfo();
        return itemInfo.isEditable ? itemInfo.editUri : "";
    }

    @Override
    public void onAdd() {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onVisible(boolean isCountable) {
        // Becoming visible resumes the MAML view and becoming invisible schedules a pause.
        onResume();
    }

    @Override
    public void onInvisible() {
        onPause();
    }

    @Override
    public void onValidExposure(boolean isCountable) {

    }

    @Override
    public void onInvalidExposure() {

    }

    @Override
    public void onScrollStart() {

    }

    public void onScrollEnd() {

    }

    @Override
    public void onAppDataCleared(String pkg) {

    }

    /**
     * @return 是否是stack里的ItemInfo
     */
    @Override
    public boolean isStackInnerCard() {
        return false;
    }

    /**
     * @return WidgetCard的WidgetEvent
     */
    @Nullable
    @Override
    public WidgetEvent getWidgetEvent() {
        String priorityEventCode = getVariableString("priorityEventCode");
        String priorityEventCodeTimeStamp = getVariableString("priorityTimeStamp");
        // If either variable is empty, an event with a blank code and timestamp is returned rather
        // than null.
        if (TextUtils.isEmpty(priorityEventCode) || TextUtils.isEmpty(priorityEventCodeTimeStamp)) {
            Logger2.debug(TAG, "invalid Maml WidgetEvent");
            return new WidgetEvent("", "");
        }
        Logger2.debug(TAG, "get Maml WidgetEvent, EventCode = " + priorityEventCode
                + " TimeStamp = " + priorityEventCodeTimeStamp);
        return new WidgetEvent(priorityEventCode, priorityEventCodeTimeStamp);
    }

    @Override
    public ItemInfo getItemInfo() {
        Object tag = getTag();
        if (tag instanceof MaMlItemInfo) {
            return (ItemInfo) tag;
        }
        // Throws for any tag that is not a MaMlItemInfo, including null.
        throw LogAndPrefShortcuts.illegalArgument(10420, "wrong type of ItemInfo");
    }

    public void enterPreStack() {

    }

    @Override
    public void exitPreStack() {

    }

    @Override
    public void startDrawSnapShot() {

    }

    @Override
    public void endDrawSnapShot() {

    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public void setSkipNextAutoLayoutAnimation(boolean skip) {

    }

    public boolean getSkipNextAutoLayoutAnimation() {
        return false;
    }

    public boolean isLoadingHolder() {
        return false;
    }

    @Override
    public boolean isPlaceHolder() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // Always false here, so pauseIfHidden depends only on mResumed.
        return false;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public boolean isEntered() {
        return false;
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onResume() {
        // 取消尚未执行的延迟暂停
        mHandler.removeCallbacksAndMessages(this);
        // The pending pause has already been cancelled, so a quick hide and show keeps the view
        // running without a second super.onResume.
        if (mResumed) {
            Logger2.info(TAG, "resumed");
            return;
        }
        mResumed = true;
        super.onResume();
        // The config is restored again on each real resume, after the superclass resumes and
        // before the "resume" command is sent.
        invalidateConfig();
        sendCommand("resume");
    }

    @Override
    public void onPause() {
        if (mResumed) {
            // 以自身为token延迟暂停，便于onResume时取消
            mHandler.postDelayed(new DispatchRunnable(this, 22), this, 1000);
        }
    }

    public static void runDelayedPause(MaMlHostView view) {
        view.pauseIfHidden();
    }

    private void pauseIfHidden() {
        // The flag is cleared before pausing, so a later onResume goes through the full resume
        // path.
        if (!isVisible() && mResumed) {
            mResumed = false;
            super.onPause();
            sendCommand("pause");
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Clears any pending delayed pause so it cannot run after destroy.
        mHandler.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    @Override
    public boolean performLongClick(boolean veto) {
        // Always declines the long click, whatever the argument.
        return false;
    }
}
