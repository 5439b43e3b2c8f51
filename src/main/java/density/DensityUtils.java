package density;

import android.content.Context;

import com.mi.globalminusscreen.widget.download.MiuiNeedDownloadCardView;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo;

import widget.WidgetContainer;

/**
 * Places an app widget that cannot be bound yet (status other than 1: its app is still to be
 * downloaded) as a need-download card, which installs the app and then swaps itself for the widget.
 */
public final class DensityUtils {
    public static void dispatchWidget(Context context, AppWidgetItemInfo info, WidgetContainer callback) {
        MiuiNeedDownloadCardView cardView = new MiuiNeedDownloadCardView(context);
        // The card reads its item from the view tag.
        cardView.setTag(info);
        if (info instanceof ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) {
            callback.replaceWidget(cardView, info, ((ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) info).mSourceItemInfo);
        } else {
            callback.addWidget(cardView, info);
        }
    }
}
