/*
 * Menu entry that opens a replace page for a widget card by sending a VIEW intent to replaceUri
 * with query parameters describing the card. replaceUri must be set before any click, because
 * handleClick builds on it. canHandle decides from the card's ItemInfo, and applyTheme restyles
 * the label after the base theme runs. The MethodRecorder entry and exit calls are paired on every
 * return path.
 */
package app.finder.widgetmenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import app.util4.Logger2;
import app.widget.card.WidgetCard;
import app.widget.drag.DragObject;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ReplaceMenuItem extends WidgetMenuItem {

    public ReplaceMenuItem(WidgetMenu menu,int id, int drawable) {
        super(menu,id,drawable);

    }

    /**
     * Base URI for the replace page. If it is still null when clicked, buildUpon throws inside the
     * outer try and the error is logged as "open edit page error".
     */
    public Uri replaceUri;

    @Override
    public final boolean canHandle(WidgetCard card) {

        MethodRecorder.i(17545);

        // Returns true when the info is missing, when implUniqueCode is empty (which is also
        // logged), or when the item is a StackItemInfo. It returns false only for a non-stack item
        // with a non-empty implUniqueCode.
        ItemInfo item = card.getItemInfo();

        if (item == null) {
            MethodRecorder.o(17545);
            return true;
        }

        if (TextUtils.isEmpty(item.implUniqueCode)) {
            Logger2.error("WidgetMenu.ReplaceMenuItem", "implUniqueCode is empty");
            MethodRecorder.o(17545);
            return true;
        }

        if (item instanceof StackItemInfo){
            MethodRecorder.o(17545);
            return true;
        }
        MethodRecorder.o(17545);
        return false;
    }

    @Override
    public final void reset() {
        // Does nothing here besides the recorder calls; the base constructor and applyTheme still
        // call it.
        MethodRecorder.i(17549);
        MethodRecorder.o(17549);
    }

    @Override
    public final void handleClick(DragObject drag) {

        MethodRecorder.i(17546);

        // Only WidgetCard views are acted on; any other dragged view just closes the recorder
        // scope.
        if (drag.getView() instanceof WidgetCard) {

            WidgetCard card = (WidgetCard) drag.getView();
            MethodRecorder.i(17547);

            try {
                ItemInfo info = card.getItemInfo();
                // A null info logs and returns, closing both recorder scopes, because the early
                // return skips the closing calls further down.
                if (info == null) {
                    Logger2.error("WidgetMenu.ReplaceMenuItem", "ItemInfo is null");
                    MethodRecorder.o(17547);
                    MethodRecorder.o(17546);
                    return;
                }

                TrackReporter.trackCardClickAsync(app.utils.CommonUtils.getItemDisplayName(card.getItemInfo()), "replace");

                Uri.Builder builder = replaceUri.buildUpon();

                String widgetId = String.valueOf(info.getWidgetId());
                // Widget id 7, itemType 2, code "abc" and spans 2 by 2, with no package, give
                // "?miuiWidgetId=7&itemType=2&implUniqueCode=abc&spanX=2&spanY=2".
                builder.appendQueryParameter("miuiWidgetId", widgetId).appendQueryParameter("itemType", String.valueOf(info.itemType));

                // implUniqueCode and packageName are appended only when non-empty; the widget id,
                // item type and spans are always appended.
                if (!TextUtils.isEmpty(info.implUniqueCode)) {
                    String code = info.implUniqueCode;
                    builder.appendQueryParameter("implUniqueCode", code);
                }

                if (!TextUtils.isEmpty(info.appPackageName)) {
                    String pkg = info.appPackageName;
                    builder.appendQueryParameter("packageName", pkg);
                }

                String spanX = String.valueOf(info.spanX);
                String spanY = String.valueOf(info.spanY);
                builder.appendQueryParameter("spanX", spanX).appendQueryParameter("spanY", spanY);

                Intent intent = new Intent("android.intent.action.VIEW");

                intent.setData(builder.build());
                Logger2.info("WidgetMenu.ReplaceMenuItem", "open replace page : " + intent.getDataString());

                // start the replace page as a new task
                Context context = container.getContext();
                // The container's context may not be an activity, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK. Start failures are logged
                // by the inner catch and never reach the outer one.
                MethodRecorder.i(367);
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger2.errorWithThrowable("d", "startActivityNewTask", e);
                }
                MethodRecorder.o(367);

            } catch (Exception e) {
                // Catches failures while reading the info or building the URI, such as a null
                // replaceUri.
                Logger2.errorWithThrowable("WidgetMenu.ReplaceMenuItem", "open edit page error", e);
            }

            MethodRecorder.o(17547);
        }

        MethodRecorder.o(17546);
    }

    @Override
    public final void applyTheme() {

        MethodRecorder.i(17548);

        // The super call sets the text color, the background, calls reset and sets icon padding.
        // This method then overrides the horizontal padding and tints the icons white.
        super.applyTheme();
        TextView label = this.label;

        Context context = label.getContext();
        Resources resources = context.getResources();

        label.setPadding(resources.getDimensionPixelSize(R.dimen.menu_icon_padding_left),
                label.getPaddingTop(),
                resources.getDimensionPixelSize(R.dimen.menu_icon_padding_right),
                label.getPaddingBottom());

        Resources resources2 = context.getResources();
        label.setCompoundDrawablePadding(resources2.getDimensionPixelSize(R.dimen.menu_icon_padding));

        Drawable[] drawables = label.getCompoundDrawables();

        // getCompoundDrawables returns the left, top, right and bottom slots; only non-null ones
        // are tinted, such as the left icon set by the base constructor.
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setTint(context.getColor(R.color.white));
            }
        }

        MethodRecorder.o(17548);
    }

}
