/*
 * Glide DataFetcher that loads the launcher icon of the package named in an AppIconKey's intent,
 * for the key's user, and returns it as PNG bytes in an InputStream. loadData looks up the
 * ApplicationInfo through LauncherApps for that user. It passes the icon through getBadgedIcon,
 * which adds the user badge for users other than the current process's own. It then draws the
 * result into an ARGB_8888 bitmap and compresses it. cleanup and cancel do nothing, as all work
 * happens synchronously inside loadData.
 */
package app.icon;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.util.DisplayMetrics;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

public final class AppIconFetcher implements DataFetcher {
    public final Context context;
    public final AppIconKey key;
    public final PackageManager packageManager;
    public final LauncherApps launcherApps;

    public AppIconFetcher(Context context, AppIconKey key) {
        this.key = key;
        // The application context and its PackageManager are kept; LauncherApps is fetched from
        // the context passed in.
        this.context = context.getApplicationContext();
        this.packageManager = context.getApplicationContext().getPackageManager();
        this.launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * For another user, a BitmapDrawable is replaced by a mutable copy of its bitmap, set to the
     * display density, before PackageManager.getUserBadgedIcon draws the badge. Other drawable
     * types are badged as they are.
     */
    public static Drawable getBadgedIcon(Context context, Drawable appIcon, UserHandle user) {
        final Drawable badged;
        if (Process.myUserHandle().equals(user)) {
            badged = appIcon;
        } else {
            Drawable originUnbadged = appIcon;
            if (originUnbadged instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)originUnbadged).getBitmap();
                Bitmap unbadged = b.copy(b.getConfig(), true);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                unbadged.setDensity(dm.densityDpi);
                originUnbadged = new BitmapDrawable(context.getResources(), unbadged);
            }

            badged = context.getPackageManager().getUserBadgedIcon(originUnbadged, user);
        }
        return badged;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        PackageItemInfo applicationInfo;
        Bitmap bitmap;
        try {
            // A null intent package throws NullPointerException, which is not caught here; only
            // NameNotFoundException is reported to Glide through onLoadFailed.
            String packageName = this.key.intent.getPackage();
            Objects.requireNonNull(packageName);
            applicationInfo = this.launcherApps.getApplicationInfo(packageName, 0,
                    this.key.userHandle);
            Drawable d = getBadgedIcon(context, applicationInfo.loadIcon(this.packageManager),
                    this.key.userHandle);
            if (d == null) {
                bitmap = null;
            } else {
                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.draw(canvas);
            }

            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so quality 100 does not change the output; the bytes are
                // wrapped in a stream to match getDataClass.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                callback.onDataReady(new ByteArrayInputStream(bytes));
            }

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            callback.onLoadFailed(new GlideException("can't find apk from " + this.key.intent.getPackage()));
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.MEMORY_CACHE;
    }
}
