/*
 * Repository over WidgetInfoEntity rows that also implements WidgetInfoDao. Each DAO method passes
 * its arguments straight to mDao, inherited from BaseRepository, and returns the result unchanged
 * inside a MethodRecorder.i and MethodRecorder.o pair numbered per method. getDao takes the DAO
 * from a PADatabase. getAllWidgetIdAsync builds on getAll: it keeps the product ids of item type 2
 * rows and hands them back inside a completed Deferred.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.database.dao.WidgetInfoDao;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

public class WidgetRepository extends BaseRepository<WidgetInfoDao> implements WidgetInfoDao {

    public WidgetRepository(Context context) {
        super(context);
    }

    @Override
    public void clearDb() {
        MethodRecorder.i(10271);
        // Nothing is validated here. An exception from mDao propagates and leaves the matching
        // MethodRecorder.o call unrun, the same in every delegating method.
        mDao.clearDb();
        MethodRecorder.o(10271);
    }

    @Override
    public void deleteById(long id) {
        MethodRecorder.i(10270);
        mDao.deleteById(id);
        MethodRecorder.o(10270);
    }

    @Override
    public void deleteStack(int stackId) {
        MethodRecorder.i(10276);
        mDao.deleteStack(stackId);
        MethodRecorder.o(10276);
    }

    @Override
    public List<WidgetInfoEntity> getAll() {
        MethodRecorder.i(10265);
        List<WidgetInfoEntity> all = mDao.getAll();
        MethodRecorder.o(10265);
        return all;
    }

    @Override
    public List<WidgetInfoEntity> getAllWidgetWithStackId(int stackId) {
        MethodRecorder.i(10275);
        List<WidgetInfoEntity> list = mDao.getAllWidgetWithStackId(stackId);
        MethodRecorder.o(10275);
        return list;
    }

    @Override
    public List<WidgetInfoEntity> getManyByAppWidgetIds(List<Integer> appWidgetIds) {
        MethodRecorder.i(10273);
        List<WidgetInfoEntity> list = mDao.getManyByAppWidgetIds(appWidgetIds);
        MethodRecorder.o(10273);
        return list;
    }

    @Override
    public WidgetInfoEntity getOneByAppWidgetId(int appWidgetId) {
        MethodRecorder.i(10272);
        WidgetInfoEntity oneByAppWidgetId = mDao.getOneByAppWidgetId(appWidgetId);
        MethodRecorder.o(10272);
        return oneByAppWidgetId;
    }

    @Override
    public WidgetInfoEntity getOneByProductId(String productId) {
        MethodRecorder.i(10274);
        WidgetInfoEntity oneByProductId = mDao.getOneByProductId(productId);
        MethodRecorder.o(10274);
        return oneByProductId;
    }

    @Override
    public long getSize() {
        MethodRecorder.i(10266);
        long size = mDao.getSize();
        MethodRecorder.o(10266);
        return size;
    }

    @Override
    public long storeOne(WidgetInfoEntity obj) {
        MethodRecorder.i(10267);
        long stryOne = mDao.storeOne(obj);
        MethodRecorder.o(10267);
        return stryOne;
    }

    @Override
    public int updateMany(List<WidgetInfoEntity> list) {
        MethodRecorder.i(10269);
        int updateMany = mDao.updateMany(list);
        MethodRecorder.o(10269);
        return updateMany;
    }

    @Override
    public int updateOne(WidgetInfoEntity obj) {
        MethodRecorder.i(10268);
        int updateOne = mDao.updateOne(obj);
        MethodRecorder.o(10268);
        return updateOne;
    }

    /**
     * The product ids of the stored MaML widgets (item type 2), the ids that their expand storage
     * keys carry. Read on the calling thread; the result comes back already completed.
     */
    public Deferred<ArrayList<String>> getAllWidgetIdAsync() {
        ArrayList<String> ids = new ArrayList<>();
        // Goes through this class's own getAll, so the read is recorded like any other, and every
        // row getAll returns is in memory before filtering.
        for (WidgetInfoEntity entity : getAll()) {
            // A row counts only with item type 2 and a product id that is neither null nor empty,
            // since TextUtils.isEmpty covers both. For rows (2, "a"), (1, "b"), (2, "") and (2,
            // null) the list is ["a"]. A repeated id is added again, because nothing removes
            // duplicates.
            if (entity.itemType == 2 && !TextUtils.isEmpty(entity.productId)) {
                ids.add(entity.productId);
            }
        }
        // Awaiting this Deferred returns at once, and when no row matches, an empty list still
        // comes back completed rather than null.
        return CompletableDeferredKt.CompletableDeferred(ids);
    }

    @Override
    public WidgetInfoDao getDao(PADatabase db) {
        MethodRecorder.i(10264);
        // The caller supplies the database, and the DAO is fetched fresh without being kept here.
        WidgetInfoDao widgetInfoDao = db.widgetInfoDao();
        MethodRecorder.o(10264);
        return widgetInfoDao;
    }
}
