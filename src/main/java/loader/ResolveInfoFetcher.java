package loader;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.mi.globalminusscreen.PAApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import glide.ResolveInfoHolder;

/**
 * Loads the icon of the holder's ResolveInfo, draws it into an ARGB_8888 bitmap and passes it on
 * as PNG bytes, the way app.icon.AppIconFetcher does for app icons.
 */
public final class ResolveInfoFetcher implements DataFetcher<InputStream> {
    public ResolveInfoHolder model;

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        PackageManager packageManager = PAApplication.getInstance().getPackageManager();
        Drawable d = model.resolveInfo.loadIcon(packageManager);
        if (d == null) {
            callback.onLoadFailed(new GlideException("no icon for " + model.resolveInfo));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        callback.onDataReady(new ByteArrayInputStream(baos.toByteArray()));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
