package app.util4;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Reads the home launcher's widgets from its favorites table (DeviceUtils2.favoritesUri), through
 * the launcher's content provider, as the dock readers of ShortCutsHelper do. A launcher that is
 * not there, or a failed query, gives null.
 */
public final class LauncherDbReader {
    private static final String TAG = "LauncherDbReader";
    /** The favorites' item type of an app widget. */
    private static final String ITEM_TYPE_APPWIDGET = "4";

    private LauncherDbReader() {
    }

    /** The launcher's app widgets; null: no launcher data. */
    public static List<WidgetUploadInfo> getWidgetInfos(Context context) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            Uri uri = DeviceUtils2.favoritesUri;
            client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            cursor = client.query(uri, null, "itemType = ?", new String[]{ITEM_TYPE_APPWIDGET}, null);
            if (cursor == null) {
                return null;
            }
            List<WidgetUploadInfo> widgets = new ArrayList<>();
            while (cursor.moveToNext()) {
                WidgetUploadInfo info = new WidgetUploadInfo();
                info.setWidgetId(cursor.getInt(cursor.getColumnIndexOrThrow("appWidgetId")));
                String flatProvider = cursor.getString(cursor.getColumnIndexOrThrow("appWidgetProvider"));
                ComponentName provider = flatProvider == null ? null : ComponentName.unflattenFromString(flatProvider);
                if (provider != null) {
                    info.setAppPackage(provider.getPackageName());
                    info.setWidgetProviderName(provider.getClassName());
                }
                info.setWidgetName(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                info.setWidgetX(cursor.getString(cursor.getColumnIndexOrThrow("cellX")));
                info.setWidgetY(cursor.getString(cursor.getColumnIndexOrThrow("cellY")));
                info.setScreenIndex(cursor.getInt(cursor.getColumnIndexOrThrow("screen")));
                widgets.add(info);
            }
            return widgets;
        } catch (Exception e) {
            Logger2.e(TAG, "getWidgetInfos", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * The launcher's MaML widgets; null: no launcher data. Which favorites rows hold a MaML, and
     * under which columns its product id and version stand, shows nowhere, so none is read.
     */
    public static List<MamlUploadInfo> getMamlUploadInfos(Context context) {
        return null;
    }

    /** The launcher's entry of one widget; null: the launcher holds no such widget. */
    public static WidgetInfoEntity findByWidgetId(int widgetId, Context context) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            Uri uri = DeviceUtils2.favoritesUri;
            client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            cursor = client.query(uri, null, "appWidgetId = ?", new String[]{Integer.toString(widgetId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            WidgetInfoEntity entity = new WidgetInfoEntity();
            entity.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            entity.appWidgetId = widgetId;
            entity.itemType = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));
            entity.provider = cursor.getString(cursor.getColumnIndexOrThrow("appWidgetProvider"));
            ComponentName provider = entity.provider == null ? null : ComponentName.unflattenFromString(entity.provider);
            if (provider != null) {
                entity.appPackageName = provider.getPackageName();
            }
            entity.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            entity.cellX = cursor.getInt(cursor.getColumnIndexOrThrow("cellX"));
            entity.cellY = cursor.getInt(cursor.getColumnIndexOrThrow("cellY"));
            entity.spanX = cursor.getInt(cursor.getColumnIndexOrThrow("spanX"));
            entity.spanY = cursor.getInt(cursor.getColumnIndexOrThrow("spanY"));
            return entity;
        } catch (Exception e) {
            Logger2.e(TAG, "findByWidgetId", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.close();
            }
        }
    }

    /** Closes what a query left in the holder (its cursor), whichever of the reader's queries it was. */
    public static void closeForKind0(Ref.ObjectRef<?> holder) {
        closeQuietly(holder);
    }

    public static void closeForKind1(Ref.ObjectRef<?> holder) {
        closeQuietly(holder);
    }

    public static void closeForKind2(Ref.ObjectRef<?> holder) {
        closeQuietly(holder);
    }

    public static void closeForOtherKind(Ref.ObjectRef<?> holder) {
        closeQuietly(holder);
    }

    private static void closeQuietly(Ref.ObjectRef<?> holder) {
        Object element = holder.element;
        if (element instanceof Closeable) {
            try {
                ((Closeable) element).close();
            } catch (IOException ignored) {
            }
        }
    }
}
