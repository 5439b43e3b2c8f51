package com.mi.globalminusscreen.maml.expand.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import widget.DbRepositoryProvider;

/** The sticker MaML widget asks the sticker provider for its picture: the image the sticker card saved, with its ratio. */
@RunWith(AppTestRunner.class)
public class MaMlStickerProviderTest {

    @Test
    public void answersTheSavedStickerImage() throws Exception {
        PAApplication app = (PAApplication) RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned(app);
        WidgetInfoEntity widget = new WidgetInfoEntity();
        widget.appWidgetId = 78;
        widget.implUniqueCode = "u78";
        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        binderThread.submit(() -> DbRepositoryProvider.getInstance(app).getWidgetInfoDao().storeOne(widget)).get();
        File image = new File(app.getCacheDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.bumptech.glide.PrefHelpers.putString("sticker_data_image_url_78", image.getAbsolutePath());
        com.bumptech.glide.PrefHelpers.putString("sticker_data_image_x_y_78", "2:1");

        Cursor cursor = binderThread.submit(() -> app.getContentResolver().query(
                Uri.parse("content://com.mi.globalminusscreen.maml.expand.sticker/get_data?localId=5,78"), null, null, null, null)).get();
        cursor.moveToFirst();
        assertEquals("success", cursor.getString(0));
        assertTrue(cursor.getBlob(1).length > 0);
        assertEquals("2:1", cursor.getString(2));
    }
}
