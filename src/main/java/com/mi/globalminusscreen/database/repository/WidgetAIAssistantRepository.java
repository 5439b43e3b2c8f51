/*
 * Repository over WidgetInfoAIEntity rows that is itself a WidgetAIAssistantInfoDao. Every DAO
 * method passes its arguments unchanged to mDao, which this class inherits from PaAIRepository,
 * and returns the DAO's result as is. Each method, getDao included, wraps its single call in a
 * MethodRecorder.i and MethodRecorder.o pair with a number of its own. getDao takes its DAO from
 * the PaAIDataBase passed in rather than from any field here.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;

import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao;
import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class WidgetAIAssistantRepository extends PaAIRepository<WidgetAIAssistantInfoDao> implements WidgetAIAssistantInfoDao {

    public WidgetAIAssistantRepository(Context context) {
        super(context);
    }

    @Override
    public void clearDb() {
        MethodRecorder.i(10250);
        // No checks sit between caller and DAO. If mDao throws, the exception reaches the caller
        // and the closing MethodRecorder.o call is skipped, as in every method of this class.
        mDao.clearDb();
        MethodRecorder.o(10250);
    }

    @Override
    public void deleteById(long id) {
        MethodRecorder.i(10249);
        mDao.deleteById(id);
        MethodRecorder.o(10249);
    }

    @Override
    public void deleteStack(int stackId) {
        MethodRecorder.i(10255);
        mDao.deleteStack(stackId);
        MethodRecorder.o(10255);
    }

    @Override
    public List<WidgetInfoAIEntity> getAll() {
        MethodRecorder.i(10244);
        List<WidgetInfoAIEntity> list = mDao.getAll();
        MethodRecorder.o(10244);
        return list;
    }

    @Override
    public List<WidgetInfoAIEntity> getAllWidgetWithStackId(int stackId) {
        MethodRecorder.i(10254);
        List<WidgetInfoAIEntity> list = mDao.getAllWidgetWithStackId(stackId);
        MethodRecorder.o(10254);
        return list;
    }

    @Override
    public List<WidgetInfoAIEntity> getManyByAppWidgetIds(List<Integer> appWidgetIds) {
        MethodRecorder.i(10252);
        // The id list is handed over as is, so what an empty or null list does is decided by the
        // DAO.
        List<WidgetInfoAIEntity> list = mDao.getManyByAppWidgetIds(appWidgetIds);
        MethodRecorder.o(10252);
        return list;
    }

    @Override
    public WidgetInfoAIEntity getOneByAppWidgetId(int appWidgetId) {
        MethodRecorder.i(10251);
        WidgetInfoAIEntity oneByAppWidgetId = mDao.getOneByAppWidgetId(appWidgetId);
        MethodRecorder.o(10251);
        return oneByAppWidgetId;
    }

    @Override
    public WidgetInfoAIEntity getOneByProductId(String productId) {
        MethodRecorder.i(10253);
        WidgetInfoAIEntity oneByProductId = mDao.getOneByProductId(productId);
        MethodRecorder.o(10253);
        return oneByProductId;
    }

    @Override
    public long getSize() {
        MethodRecorder.i(10245);
        long size = mDao.getSize();
        MethodRecorder.o(10245);
        return size;
    }

    @Override
    public long storeOne(WidgetInfoAIEntity obj) {
        MethodRecorder.i(10246);
        // The long from the DAO comes back untouched, and the DAO sets its meaning.
        long stryOne = mDao.storeOne(obj);
        MethodRecorder.o(10246);
        return stryOne;
    }

    @Override
    public int updateMany(List<WidgetInfoAIEntity> list) {
        MethodRecorder.i(10248);
        int updateMany = mDao.updateMany(list);
        MethodRecorder.o(10248);
        return updateMany;
    }

    @Override
    public int updateOne(WidgetInfoAIEntity obj) {
        MethodRecorder.i(10247);
        int updateOne = mDao.updateOne(obj);
        MethodRecorder.o(10247);
        return updateOne;
    }

    @Override
    public WidgetAIAssistantInfoDao getDao(PaAIDataBase db) {
        MethodRecorder.i(10243);
        // Reads the DAO from the given database on each call and caches nothing here.
        WidgetAIAssistantInfoDao widgetInfoDao = db.widgetAIAssistantInfoDao();
        MethodRecorder.o(10243);
        return widgetInfoDao;
    }
}
