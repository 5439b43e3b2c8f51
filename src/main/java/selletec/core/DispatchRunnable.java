package selletec.core;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.core.util.Supplier;

import app.picker4.WidgetUtils;

import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import coroutines.ValvaLorManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import newsfeed.request.WidgetHolder;

import widget.AppWidgetDelegate;

/**
 * Runnable whose work is chosen by kind; host, first, second and third hold what that kind's
 * caller hands in. Kind 0 loads a matched app's icon on the main thread, KIND_NEWS_REQUEST sends
 * the news tab's request, kind 10 inserts a download task inside the caller's transaction,
 * KIND_WIDGET_UPDATE refreshes a sports widget. As a
 * Supplier (BlockingTask.wrap), kind 21 checks a changed package's app widgets off the main thread.
 */
public final class DispatchRunnable implements Runnable, Supplier<Object> {
    public static final int KIND_NEWS_REQUEST = -1;
    public static final int KIND_WIDGET_UPDATE = -2;

    public final int kind;
    public final Object host;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(Object host, int kind, Object first, Object second) {
        this.kind = kind;
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = null;
    }

    public DispatchRunnable(int kind, Object first, Object second) {
        this(null, kind, first, second);
    }

    public DispatchRunnable(Object host, String refreshType, String requestSource, String action) {
        this.kind = KIND_NEWS_REQUEST;
        this.host = host;
        this.first = refreshType;
        this.second = requestSource;
        this.third = action;
    }

    public DispatchRunnable(Object host, Context context, Intent intent) {
        this(host, KIND_WIDGET_UPDATE, context, intent);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The launcher loads the icon with the intent built for the matched app (first).
                ComponentLauncher task = (ComponentLauncher) host;
                task.launcher.startIntentAsUser(task.packageName, (Intent) first, task.className, task.userHandle);
                return;
            }
            case 10: {
                // Runs inside the database transaction; the new id goes back through the ref.
                ((Ref.LongRef) host).element = ValvaLorManager.INSTANCE.getSuperTaskDao().insert((SuperTask) first);
                return;
            }
            case KIND_NEWS_REQUEST: {
                // The news tab asks for a page (first: its refresh type, pull or slide).
                AssistNewsTabLayout layout = (AssistNewsTabLayout) host;
                WidgetHolder.getInstance(layout.getContext()).loadNewsFeed(layout, (String) first);
                return;
            }
            case KIND_WIDGET_UPDATE: {
                // A full update redraws the widget from its data, not as a manual refresh.
                ((DorbeToWidgetProvider) host).refreshWidget((Context) first, (Intent) second, false, false);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public Object get() {
        if (kind != 21) {
            return null;
        }
        // Kind 21 (a package removed, replaced or changed): each app widget of the package (first,
        // the delegate; second, the package) gets its providerInfo looked up again, as the stacks'
        // check does; those whose package or provider is gone are returned for removal.
        AppWidgetDelegate delegate = (AppWidgetDelegate) first;
        String packageName = (String) second;
        ArrayList<AppWidgetItemInfo> toRemove = new ArrayList<>();
        if (delegate.widgetSet == null) {
            return toRemove;
        }
        Context context = delegate.context;
        for (Object item : new ArrayList<Object>(delegate.widgetSet)) {
            AppWidgetItemInfo info = (AppWidgetItemInfo) item;
            if (info.provider == null || !packageName.equals(info.provider.getPackageName())) {
                continue;
            }
            if (!AppUtils.isPackageInstalled(context, packageName)
                    || !WidgetUtils.isWidgetProviderInstalled(context, info.provider)) {
                toRemove.add(info);
            }
            info.providerInfo = WidgetUtils.findProviderInfoInPackage(context, packageName,
                    info.provider.getClassName(), Process.myUserHandle());
        }
        return toRemove;
    }
}
