/*
 * Builds insertable cards from Operation entries, stores the result, and tracks touch state.
 * createCards drives the flow: each Operation that passes verify() goes to createWidgetInfo or
 * createMaMlInfo, chosen by implInfo.isWidget(). Both call parseCommonProperty, and either may
 * return null to drop the card. updateSettings saves a card list as JSON with a timestamp, and
 * onIntercept keeps mTouching current.
 */
package com.mi.globalminusscreen.homepage.operation;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import b.g.b.d0.p0;
import b.g.b.d0.t;
import b.g.b.d0.u0.a_2;
import b.g.b.f0.p;
import b.g.b.f0.q;
import b.g.b.p.d_2;
import b.g.b.p.h.n_2;
import b.g.b.x.d.d.b_2;
import b.g.b.x.d.d.i_2;
import b.g.b.x.f.e_2;

import com.google.gson.Gson;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.widget.edit.MamlutilKt;

import java.util.ArrayList;
import java.util.List;

public class OperationCardManager implements d_2, b_2, n_2 {
    public static final String TAG = "Operation.Manager";

    public Context mContext;
    public q mWidgetController;
    public p mWidgetContainer;
    public Handler mHandler;
    public OperationService mService;

    public boolean mInPA;
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP by onIntercept; other actions leave it
     * unchanged.
     */
    public boolean mTouching;
    public boolean mInserting;
    public long mTimeInterval;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    public static long TIME_INTERVAL = 30 * 60 * 1000;

    public OperationCardManager(Context context, q controller, p container) {
        mContext = context;
        mWidgetController = controller;
        mWidgetContainer = container;
        // t.a is given the key and this thirty-minute default; its return value becomes
        // mTimeInterval.
        mTimeInterval = t.a("operation_request_interval", TIME_INTERVAL);
        // Bound to the main looper, so anything posted here runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void requestAndInsert() {
    }
    
    /**
     * The result list may be shorter than the input, since unverified Operations and cards whose
     * item info comes back null are left out; empty input gives an empty list.
     */
    private List<InsertingCard> createCards(List<Operation> operationInfos) {
        List<InsertingCard> cardsInfo = new ArrayList<>(operationInfos.size());
        for (Operation info : operationInfos) {
            if(!info.verify()){
                continue;
            }
            InsertingCard card = new InsertingCard();
            card.activityCode = info.activityCode;
            Operation.Card implInfo = info.implInfo;
            card.implUniqueCode = implInfo.implUniqueCode;
            if (implInfo.isWidget()) {
                card.itemInfo = createWidgetInfo(info.implInfo);
            } else {
                card.itemInfo = createMaMlInfo(info.implInfo);
            }
            if(card.itemInfo != null){
                cardsInfo.add(card);
            }
        }
        return cardsInfo;
    }

    /**
     * App widgets match on provider class name alone, not package; other types match on productId.
     */
    private boolean isSameCard(InsertingCard card, ItemInfo itemInfo) {
        int itemType = card.itemInfo.itemType;
        if (itemType != itemInfo.itemType) {
            return false;
        }
        // item type 1 is an app widget, anything else is a MaML card
        if (itemType == 1) {
            return ((AppWidgetItemInfo) card.itemInfo).provider.getClassName().equals(((AppWidgetItemInfo) itemInfo).provider.getClassName());
        } else {
            return ((MaMlItemInfo) card.itemInfo).productId.equals(((MaMlItemInfo) itemInfo).productId);
        }
    }


    private AppWidgetItemInfo createWidgetInfo(Operation.Card implInfo) {
        AppWidgetItemInfo info = null;
        AppWidgetProviderInfo providerInfo = e_2.b(mContext, implInfo.providerName);
        // Without provider info, the card is built from package and provider names with status 0,
        // but only when appName is non-empty.
        if (providerInfo == null) {
            if (TextUtils.isEmpty(implInfo.appName)) {
                Log.e(TAG, "uninstalled widget and appName is empty, abandon");
                return null;
            }
            info = new AppWidgetItemInfo(new ComponentName(implInfo.packageName, implInfo.providerName));
            info.status = 0;
        } else {
            info = new AppWidgetItemInfo(providerInfo);
            // The title comes from the provider's label, resolved through the PackageManager.
            info.title = providerInfo.loadLabel(mContext.getPackageManager());
        }
        // Only status-0 items face this check: they are dropped when t.e returns false.
        if (!t.e(mContext) && info.status == 0) {
            Log.i(TAG, "Network is not wifi, abandon");
            return null;
        }
        parseCommonProperty(info, implInfo);
        return info;
    }

    private MaMlItemInfo createMaMlInfo(Operation.Card implInfo) {
        MaMlItemInfo info = new MaMlItemInfo();
        // Runs first so that spanX and spanY are set before the local lookup below uses them.
        parseCommonProperty(info, implInfo);
        info.productId = implInfo.productId;
        info.maMlTag = implInfo.tagName;
        info.maMlTagId = implInfo.tagId;
        info.versionCode = implInfo.mamlVersion;
        info.mtzSizeInKb = implInfo.mtzSizeInKb;
        info.maMlDownloadUrl = implInfo.mamlDownloadUrl;
        info.darkPreviewUrl = implInfo.darkPreviewUrl;
        info.lightPreviewUrl = implInfo.lightPreviewUrl;
        // The status is 1 when p0.a returns false for the lookup result, otherwise 0.
        info.status = !p0.a(MamlutilKt.findLocalMamlInfo(mContext, b.g.b.u.t.a(mContext), info.productId,
                info.spanX, info.spanY, info.versionCode)) ? 1 : 0;
        if (!t.e(mContext) && info.status == 0) {
            Log.i(TAG, "Network is not wifi, abandon");
            return null;
        }
        return info;
    }

    private void parseCommonProperty(ItemInfo info, Operation.Card implInfo) {
        info.implUniqueCode = implInfo.implUniqueCode;
        // split takes a regex, so the asterisk is escaped; "2*2" gives spanX 2 and spanY 2. A size
        // with no asterisk makes sizes[1] throw ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException.
        String[] sizes = implInfo.size.split("\\*");
        info.spanX = Integer.parseInt(sizes[0]);
        info.spanY = Integer.parseInt(sizes[1]);
        // The card's position becomes its row, cellY.
        info.cellY = implInfo.position;
        info.addSource = 997;
        info.addWay = 1012;
    }


    

    /**
     * Stores the current time under operation_request_time and the cards' Gson JSON under
     * last_operation_content.
     */
    private void updateSettings(List<InsertingCard> cards) {
        long currentTime = System.currentTimeMillis();
        a_2.a.putLong("operation_request_time", currentTime);
        String json = new Gson().toJson(cards);
        a_2.a.putString("last_operation_content", json);
    }


    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onCountLimitComplete(@Nullable i_2 impressionInfo) {
        
    }

    @Override
    public boolean onIntercept(MotionEvent event) {
        // getAction is used, so any action other than DOWN or UP falls to default. The method
        // returns false, so the event is never consumed; it only records touch state.
        final int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                break;
            default:
                break;
        }
        return false;
    }
}
