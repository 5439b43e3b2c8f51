package selletec.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import androidx.core.util.Supplier;

import app.json2.GsonProvider;
import app.picker4.WidgetUtils;
import app.util4.Logger2;

import com.google.gson.InstanceCreator;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.maml.MamlConfigViewModel;
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdAdClickListener;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardController;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardView;
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.maml.widget.edit.OneConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import coroutines.ValvaLorManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import newsfeed.request.WidgetHolder;

import widget.AppWidgetDelegate;

/**
 * Runnable whose work is chosen by kind; host, first, second and third hold what that kind's
 * caller hands in. Kind 0 loads a matched app's icon on the main thread, KIND_NEWS_REQUEST sends
 * the news tab's request, kind 10 inserts a download task inside the caller's transaction,
 * KIND_WIDGET_UPDATE refreshes a sports widget, kind 22 loads a re-edited MaML widget's saved
 * config for its editor, kind 28 shows an ad in the recommendation card. As a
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
            case 22: {
                // The MaML editor reopens a placed widget (DispatchCallback kind 9): its saved
                // config (second: the file WidgetUpdateTask writes, a content uri when the
                // launcher, host "home", opened the editor) is read into the view model's (first)
                // config, which the edit items show and the save writes; its observer restores the
                // preview from it and then shows the edit items. A config that can't be read
                // leaves it empty.
                MamlConfigViewModel viewModel = (MamlConfigViewModel) first;
                String path = (String) second;
                String text = "";
                try {
                    InputStream in = "home".equals(host)
                            ? viewModel.getApplication().getContentResolver().openInputStream(Uri.parse(path))
                            : new FileInputStream(path);
                    text = app.util7.AppUtils.Companion.readFileFromReader(new InputStreamReader(in));
                } catch (IOException e) {
                    Logger2.warn("MamlEditFragment", "config not read: " + path, e);
                }
                GsonProvider.gson.newBuilder()
                        .registerTypeAdapter(OneConfig.class, (InstanceCreator<OneConfig>) type -> viewModel.getConfig())
                        .create().fromJson(text, OneConfig.class);
                viewModel.getResultLiveData().postValue(viewModel.getConfig());
                return;
            }
            case 28: {
                // The recommendation card shows the ad (first) of the app that its widget card
                // (second) needs: the ad's view takes the covers' place in the card
                // (placeholderView, which showing a widget card or the placeholder removes again),
                // and a tap on the ad is the card's ad click, after which the app's install adds
                // the widget (RcmdCardLoopTask kind 1).
                RcmdCardView cardView = ((RcmdCardController) host).cardView;
                INativeAd ad = ((NativeAdWrapper) first).nativeAd;
                View adView = ad != null ? ad.getAdView() : null;
                if (cardView == null || adView == null) {
                    return;
                }
                cardView.cardInfo = (CardInfo) second;
                cardView.placeholderShown = false;
                cardView.removePlaceholder();
                cardView.widgetCoverIv.setVisibility(View.GONE);
                cardView.mamlCoverIv.setVisibility(View.GONE);
                cardView.placeholderView = adView;
                cardView.coverContainer.addView(adView);
                cardView.updateContent();
                ad.setAdOnClickListener(new RcmdAdClickListener(cardView, (NativeAdWrapper) first, cardView.cardInfo));
                ad.registerViewForInteraction(adView);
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
