/*
 * Bundles many unrelated callbacks behind two untyped fields, g and h, and each method casts them
 * to the types it needs. The methods fall into groups: list hooks over a LinearLayoutManager, a
 * recursive entry walk, Room reads and a transactional insert, a Messenger send, and a Glide
 * encoder for bitmap drawables. The rest are ad-loading callbacks that turn native ads into a
 * container, a window-insets listener for a pager, RxJava observer forwarding, and Retrofit
 * callbacks moved onto an executor. An instance works only with the group whose casts match what
 * its fields hold.
 */
package androidx.work.impl.model;

import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.RoomDatabase;
import androidx.viewpager.widget.OriginalViewPager;
import androidx.work.impl.WorkDatabase_Impl;

import columbus.ads.ColumbusQuery;
import columbus.ads.ContainerCallback;
import columbus.NativeAdEntity;

import com.bumptech.glide.load.EncodeStrategy;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.globalminusscreen.picker.business.list.PickerListActivity;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import xm.CompletionObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

public final class e_2 implements OnApplyWindowInsetsListener, l2.ResourceEncoder, miuix.miuixbasewidget.widget.b_2, CompletionObserver, AdManagerListener, retrofit2.Callback {
    /**
     * First slot: the target the method acts on, such as a layout manager, database, messenger,
     * bitmap pool, container callback, Rect or downstream observer, depending on the group in use.
     */
    public Object g;
    /**
     * Second slot: the helper paired with g, such as an entry dispatcher, DAO, activity, bitmap
     * encoder, ad query, pager, AtomicReference or Retrofit object.
     */
    public Object h;

    public e_2(Object target, Object delegate) {
        this.g = target;
        this.h = delegate;
    }

    /**
     * Fills the same fields as the two-argument constructor but takes them in the opposite order;
     * the boolean is not stored.
     */
    public e_2(Object delegate, Object target, boolean swapped) {
        this.h = delegate;
        this.g = target;
    }

    @Override
    public int a() {
        MethodRecorder.i(2810);
        // Returns the layout manager's item count as the size of the list.
        int itemCount = ((LinearLayoutManager) this.g).getItemCount();
        MethodRecorder.o(2810);
        return itemCount;
    }

    /**
     * Walks entries depth first. An active entry whose key has a callback is handed to it, and its
     * children are not visited. An active entry without a callback is replaced by its children.
     * Inactive entries are skipped along with all their children.
     */
    public void b(List entries) {
        for (km.Entry entry : (List<km.Entry>) entries) {
            if (!entry.isActive()) continue;
            String key = (String) entry.key;
            km.EntryDispatcher dispatcher = (km.EntryDispatcher) this.h;
            km.EntryCallback callback = dispatcher.findCallback(key);
            if (callback != null) {
                callback.handle((i_2) this.g, dispatcher, entry);
                continue;
            }
            // Entries without their own callback pass their children on
            ArrayList arrayList = entry.children;
            // A null child list becomes an empty list, which ends the recursion on that branch.
            List list = arrayList == null ? Collections.emptyList() : Collections.unmodifiableList(arrayList);
            b(list);
        }
    }

    /**
     * Looks up the long value stored under key. It returns null both when no row matches and when
     * the matching row holds SQL NULL.
     */
    public Long c(String key) {
        androidx.room.RoomSQLiteQuery sqlStatement = androidx.room.RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        sqlStatement.bindString(1, key);
        RoomDatabase database = (WorkDatabase_Impl) this.g;
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, sqlStatement, false, null);
        try {
            Long value = (cursor.moveToFirst() && !cursor.isNull(0))
                    ? Long.valueOf(cursor.getLong(0))
                    : null;
            return value;
        } finally {
            // The cursor and the statement are released even when reading throws.
            cursor.close();
            sqlStatement.release();
        }
    }

    @Override
    public void d() {
        MethodRecorder.i(2809);
        MethodRecorder.o(2809);
    }

    /**
     * Inserts pref through the DAO in h inside one transaction. endTransaction commits only if
     * setTransactionSuccessful was reached, so an insert that throws is rolled back.
     */
    public void e(d_2 pref) {
        RoomDatabase database = (WorkDatabase_Impl) this.g;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((b_2) this.h).insert(pref);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stops any scroll or fling in progress in the activity's list.
     */
    @Override
    public void f() {
        MethodRecorder.i(2812);
        ((PickerListActivity) this.h).getMRecyclerView().stopScroll();
        MethodRecorder.o(2812);
    }

    /**
     * Builds a message with the given code, bundle and reply messenger, with arg1 fixed at 1, and
     * sends it through the messenger in g; an unreachable target surfaces as RemoteException.
     */
    public void g(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1;
        message.setData(bundle);
        message.replyTo = replyTo;
        ((Messenger) this.g).send(message);
    }

    /**
     * Scrolls so that the item at position sits at the start edge with offset 0.
     */
    @Override
    public void i(int position) {
        MethodRecorder.i(2811);
        ((LinearLayoutManager) this.g).scrollToPositionWithOffset(position, 0);
        MethodRecorder.o(2811);
    }

    /**
     * Tells Glide to write the transformed resource, not the source data, to its disk cache.
     */
    @Override
    public EncodeStrategy getEncodeStrategy(l2.Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public int l() {
        MethodRecorder.i(2808);
        int position = ((LinearLayoutManager) this.g)
                .findFirstVisibleItemPosition();
        MethodRecorder.o(2808);
        return position;
    }

    /**
     * Takes the bitmap out of the drawable resource, pairs it with the bitmap pool in g, and lets
     * the bitmap encoder in h write it to outputFile.
     */
    @Override
    public boolean encode(Object result, File outputFile, l2.Options options) {
        com.bumptech.glide.load.engine.z_2 resource = (com.bumptech.glide.load.engine.z_2) result;
        com.bumptech.glide.load.resource.bitmap.d_2 bitmapResource = new com.bumptech.glide.load.resource.bitmap.d_2(((BitmapDrawable) resource.get()).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.a_2) this.g);
        return ((com.bumptech.glide.load.resource.bitmap.b_2) this.h).encode(bitmapResource, outputFile, options);
    }

    /**
     * On failure, the callback receives a container built from the query's default elements, or
     * null when there are none. Nothing is sent if no callback was set.
     */
    @Override
    public void onAdError(NativeAdError error) {
        app.util4.Logger2.d("ColumbusQuery", "onAdError: " + error.getErrorCode());
        ColumbusQuery query = (ColumbusQuery) this.h;
        List defaultValue = query.defaultValue;
        FinderContainer container = defaultValue != null
                ? new FinderContainer("", query.containerType, defaultValue)
                : null;
        ContainerCallback callback = (ContainerCallback) this.g;
        if (callback != null) {
            callback.onContainerLoaded(container);
        }
    }

    /**
     * Gathers the loaded ads and turns them into entities tagged with the query's element type. It
     * then pads the result with default elements up to the expected count and passes it to the
     * callback in g.
     */
    @Override
    public void onAdsLoaded() {
        app.util4.Logger2.d("ColumbusQuery", "onAdsLoaded");
        ColumbusQuery columbusQuery = (ColumbusQuery) this.h;
        // Stores the freshly loaded ads on the query so that the steps below read the same list.
        columbusQuery.adList = columbusQuery.adManager.getAdsList();
        List<Integer> adPositions = AdGlobalSdk.getAdPosition(
                ((ColumbusQuery) this.h).placementId);
        ColumbusQuery query = (ColumbusQuery) this.h;
        ArrayList nativeAdList = new ArrayList<>();
        // Non-icon queries use the loaded ads as they are; icon queries also draw on the shared
        // cache pool for the placement.
        if (!query.isIconAd) {
            nativeAdList.addAll(query.adList);
        } else {
            String placementId = query.placementId;
            AdCachePool.trackQuery(placementId, null);
            List adList = query.adList;
            if (adList != null) {
                nativeAdList.addAll(adList);
            }
            // When nothing was loaded, the cached ads for the placement are used instead.
            if (nativeAdList.isEmpty()) {
                nativeAdList.addAll(AdCachePool.getNativeAds(placementId, null));
                AdCachePool.trackQueryResult(placementId, null, nativeAdList);
            } else {
                int mNativeAdsSize = nativeAdList.size();
                int mCount = query.count;
                if (mNativeAdsSize >= mCount) {
                    ColumbusQuery.removeDuplicateAds(nativeAdList);
                    AdCachePool.trackQueryResult(placementId, null, nativeAdList);
                } else {
                    int mNativeAdsSize1 = nativeAdList.size();
                    if (mNativeAdsSize1 < mCount) {
                        app.util4.Logger2.d("ColumbusQuery", "mNativeAds is empty");
                        nativeAdList.addAll(AdCachePool.getNativeAds(placementId, null));
                    }
                    ColumbusQuery.removeDuplicateAds(nativeAdList);
                    AdCachePool.trackQueryResult(placementId, null, nativeAdList);
                    app.util4.Logger2.d("ColumbusQuery", "getDefList: size: " + nativeAdList.size());
                }
            }
        }
        boolean isIconAd = ((ColumbusQuery) this.h).isIconAd;
        ArrayList nativeAds;
        // The entities are built while holding the query's lock.
        synchronized (query) {
            if (nativeAdList.size() > 0) {
                nativeAds = new ArrayList<>();
                for (int i = 0; i < nativeAdList.size(); i++) {
                    NativeAd nativeAd = (NativeAd) nativeAdList.get(i);
                    // An icon ad takes its slot from adPositions by its index in the gathered
                    // list, skipped ads included, and keeps -1 when adPositions has no entry at
                    // that index.
                    int position = -1;
                    if (isIconAd) {
                        if (adPositions != null && adPositions.size() > i) {
                            position = adPositions.get(i).intValue();
                        }
                        if (!TextUtils.isEmpty(nativeAd.getDeeplink())) {
                            app.util4.Logger2.d("ColumbusQuery",
                                    "AD Deeplink is empty! skiped: " + nativeAd.getAdTitle());
                            continue;
                        }
                        if (TextUtils.isEmpty(nativeAd.getDeeplink())
                                && com.fasterxml.jackson.annotation.PushAndAttestationHelpers.d(
                                        query.context, nativeAd.getDownloadPackageName())) {
                            app.util4.Logger2.d("ColumbusQuery",
                                    "AD checkTargetAppInstalled skiped: " + nativeAd.getDownloadPackageName());
                            continue;
                        }
                    }
                    int elementType = query.elementType;
                    NativeAdEntity entity;
                    if (nativeAd == null) {
                        entity = null;
                    } else {
                        int id = (int) nativeAd.getID();
                        String downloadPackageName = nativeAd.getDownloadPackageName();
                        String adTitle = nativeAd.getAdTitle();
                        String dspBrand = nativeAd.getDspBrand();
                        nativeAd.getAdCallToAction();
                        float price = nativeAd.getPrice();
                        String currency = nativeAd.getCurrency();
                        entity = new NativeAdEntity(nativeAd, id, downloadPackageName, adTitle, dspBrand, price,
                                currency, elementType, 2, position);
                    }
                    if (entity != null) {
                        nativeAds.add(entity);
                    }
                }
            } else {
                // When no ads were gathered the result is null, so the default elements alone are
                // used below.
                nativeAds = null;
            }
        }

        // Fill up with the default elements when fewer ads than expected were loaded
        if (nativeAds != null) {
            int size = nativeAds.size();
            ColumbusQuery q = (ColumbusQuery) this.h;
            if (size < q.count) {
                List list = q.defaultValue;
                if (list != null && !list.isEmpty()) {
                    // Worked case: count 5 with 3 entities and 4 defaults gives diffSize 2, so the
                    // first 2 defaults are added. With exactly 2 defaults, both are added; either
                    // way the total reaches 5.
                    int diffSize = ((ColumbusQuery) this.h).count - nativeAds.size();
                    if (((ColumbusQuery) this.h).defaultValue.size() > diffSize) {
                        nativeAds.addAll(((ColumbusQuery) this.h).defaultValue.subList(0, diffSize));
                    } else {
                        nativeAds.addAll(((ColumbusQuery) this.h).defaultValue);
                    }
                }
            }
        } else if (((ColumbusQuery) this.h).defaultValue != null) {
            // With no ads at all, the result is a copy of the defaults rather than the query's own
            // list.
            nativeAds = new ArrayList<>(((ColumbusQuery) this.h).defaultValue);
        }
        // With no ads and no defaults, the callback is never called.
        if (nativeAds != null) {
            FinderContainer container = new FinderContainer(null, ((ColumbusQuery) this.h).containerType, nativeAds);
            ((ContainerCallback) this.g).onContainerLoaded(container);
            app.util4.Logger2.d("ColumbusQuery", "ContainerType: " +
                    ((ColumbusQuery) this.h).containerType + ", elements: " + nativeAds.size() + ", expect: " + ((ColumbusQuery) this.h).count);
        }
    }

    /**
     * Lets the pager apply the insets itself, then dispatches the same insets to every child. It
     * returns them with each side replaced by the smallest value that side had across the pager
     * and its children.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat windowInsetsOriginal = androidx.core.view.ViewCompat.onApplyWindowInsets(view, windowInsets);
        // When this check on the insets holds, they are returned at once and the children receive
        // nothing.
        if (windowInsetsOriginal.a.l()) {
            return windowInsetsOriginal;
        }
        int left = windowInsetsOriginal.b();
        // The Rect in g serves as scratch space, so its previous contents are overwritten on every
        // call.
        Rect insets = (Rect) this.g;
        insets.left = left;
        insets.top = windowInsetsOriginal.d();
        insets.right = windowInsetsOriginal.c();
        insets.bottom = windowInsetsOriginal.a();

        // Keep the smallest insets any child consumed
        OriginalViewPager oriViewPager = (OriginalViewPager) this.h;
        int childCount = oriViewPager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            WindowInsetsCompat insetsChild = androidx.core.view.ViewCompat.dispatchApplyWindowInsets(oriViewPager.getChildAt(i), windowInsetsOriginal);
            // For example, a parent left inset of 48 with children reporting 48 and 0 ends at 0.
            insets.left = Math.min(insetsChild.b(), insets.left);
            insets.top = Math.min(insetsChild.d(), insets.top);
            insets.right = Math.min(insetsChild.c(), insets.right);
            insets.bottom = Math.min(insetsChild.a(), insets.bottom);
        }

        return windowInsetsOriginal.e(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * onComplete, onError and onSuccess each pass straight to the observer in g.
     */
    @Override
    public void onComplete() {
        ((CompletionObserver) this.g).onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        ((CompletionObserver) this.g).onError(throwable);
    }

    /**
     * setOnce accepts only the first disposable; a later one is disposed and an error is reported,
     * so this observer cannot be subscribed twice.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce((AtomicReference) this.h, disposable);
    }

    @Override
    public void onSuccess(Object result) {
        ((CompletionObserver) this.g).onSuccess(result);
    }

    /**
     * Both Retrofit callbacks hand the outcome, together with the user callback in g, to the
     * executor held by the Retrofit object in h, so the user callback runs on that executor rather
     * than on the calling thread.
     */
    @Override
    public void onFailure(retrofit2.Call call, Throwable throwable) {
        ((retrofit2.k_2) this.h).g.execute(new com.miui.maml.util.b_2(this, 29, (retrofit2.Callback) this.g, throwable));
    }

    @Override
    public void onResponse(retrofit2.Call call, Response response) {
        ((retrofit2.k_2) this.h).g.execute(new com.miui.maml.util.b_2(this, 28, (retrofit2.Callback) this.g, response));
    }

    /**
     * The no-argument form leaves both fields null, so they must be set before any method that
     * casts them.
     */
    public e_2() {}
}
