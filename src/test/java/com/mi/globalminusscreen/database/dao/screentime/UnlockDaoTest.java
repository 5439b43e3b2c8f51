package com.mi.globalminusscreen.database.dao.screentime;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import app.unlock.UnlockDataEntity;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.database.repository.ScreenTimeDataBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The screen time database's unlock rows, each kept under the day it falls on (date) with its own time. */
@RunWith(AppTestRunner.class)
public class UnlockDaoTest {

    private static final long DAY = 86_400_000L;

    /** A period of days gives the unlocks of those days, by their date and in id order, not by their own time. */
    @Test
    public void aPeriodOfDaysGivesTheirUnlocksInIdOrder() {
        ScreenTimeDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScreenTimeDataBase.class)
                .allowMainThreadQueries().build();
        try {
            UnlockDao dao = db.getUnlockDao();
            UnlockDataEntity firstDay = new UnlockDataEntity(DAY, DAY + 3_600_000L, 1);
            UnlockDataEntity secondDay = new UnlockDataEntity(2 * DAY, 2 * DAY + 60_000L, 2);
            dao.batchInsertOrReplaceUnlockData(List.of(secondDay, firstDay, new UnlockDataEntity(3 * DAY, 3 * DAY, 3)));
            assertEquals(List.of(firstDay, secondDay), dao.getUnlockDataInPeriod(DAY, 2 * DAY));
        } finally {
            db.close();
        }
    }
}
