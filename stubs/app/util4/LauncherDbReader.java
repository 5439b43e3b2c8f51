// Stand-in for the reader of the host launcher's own data (its widgets, MaML widgets and their upload infos): the launcher that hosts this screen is the maker's app, its data protocol stands nowhere in the tree and no such launcher is on this host, so every query finds nothing, as on a device without it.
package app.util4;

import android.content.Context;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class LauncherDbReader {
    private LauncherDbReader() {
    }

    /** The launcher's app widgets; null: no launcher data. */
    public static List<WidgetUploadInfo> getWidgetInfos(Context context) {
        return null;
    }

    public static List<WidgetUploadInfo> queryWidgetList(Context context) {
        return getWidgetInfos(context);
    }

    public static List<WidgetUploadInfo> readWidgetUploadInfos(Context context) {
        return getWidgetInfos(context);
    }

    public static List<WidgetUploadInfo> getInstalledWidgetInfos(Context context) {
        return getWidgetInfos(context);
    }

    /** The launcher's MaML widgets; null: no launcher data. */
    public static List<MamlUploadInfo> getMamlUploadInfos(Context context) {
        return null;
    }

    public static List<MamlUploadInfo> getMamlInstalledInfos(Context context) {
        return getMamlUploadInfos(context);
    }

    public static List<MamlUploadInfo> queryMamlList(Context context) {
        return getMamlUploadInfos(context);
    }

    public static List<MamlUploadInfo> queryMamlUploadInfos(Context context) {
        return getMamlUploadInfos(context);
    }

    public static List<MamlUploadInfo> getInstalledMamlInfos(Context context) {
        return getMamlUploadInfos(context);
    }

    public static List<MamlUploadInfo> readMamlUploadInfoList(Context context) {
        return getMamlUploadInfos(context);
    }

    /** The launcher's entry of one widget; null: the launcher holds no such widget. */
    public static WidgetInfoEntity findByWidgetId(int widgetId, Context context) {
        return null;
    }

    public static WidgetInfoEntity readWidgetInfo(int widgetId, Context context) {
        return findByWidgetId(widgetId, context);
    }

    public static WidgetInfoEntity queryWidgetInfo(int widgetId, Context context) {
        return findByWidgetId(widgetId, context);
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
