/*
 * Binds a FinderEntity into an icon-and-title row, with the branch chosen by the type fixed at
 * construction. Every branch clears the icon, stops early when CommonUtils.isActivityGone reports
 * the context as gone, and then loads the image, sets the title, reports rootView for tracking and
 * sets the ad tag. The branches differ in step order and in how they handle an empty title. The
 * context, iconView, titleView and rootView fields must be assigned before bind is called.
 */
package app.finder.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.common3.CommonUtils;
import app.finder3.FinderSdkManager;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

public final class MultiTypeItemViewHolder extends BaseEntityHolder {
    public RoundedImageView iconView;
    public TextView titleView;
    public View rootView;
    /**
     * Picks the bind branch: 0, 1, or any other value. It is set once per holder.
     */
    public final int type;
    public Context context;

    public MultiTypeItemViewHolder(View view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public final void bind(Object data) {
        switch (type) {
            case 0: {
                FinderEntity item = (FinderEntity) data;
                if (item == null) {
                    return;
                }
                Log.e("ShortcutsQueryItemHolder", "ShortcutsQueryItemHolder updateView: " + item.packageName + "  "
                        + item.title);
                RoundedImageView iconView = this.iconView;
                // The icon is cleared before the activity check, so a recycled row never keeps a
                // stale icon even when binding stops early.
                iconView.setImageDrawable(null);
                // When the context's activity is reported gone, binding stops with the title and
                // ad tag untouched, and no image load is started.
                if (CommonUtils.isActivityGone(this.context)) {
                    return;
                }
                FinderSdkManager.loadEntityImage(iconView, item);
                // Unlike the other branches, type 0 passes the title unchanged, sets it after the
                // image load starts, and sets the ad tag last.
                titleView.setText(item.title);
                View rootView = this.rootView;
                FinderSdkManager.trackEntityView(getItemViewType(), rootView, item);
                iconView.setShowAdTag(item.isAd());
                break;
            }
            case 1: {
                FinderEntity item = (FinderEntity) data;
                if (item == null) {
                    return;
                }
                Log.e("ZeroAppsItemHolder",
                        "ZeroAppsItemHolder onBindData: pkg:" + item.packageName + "; title:" + item.title);
                RoundedImageView iconView = this.iconView;
                iconView.setImageDrawable(null);
                if (CommonUtils.isActivityGone(this.context)) {
                    return;
                }
                iconView.setShowAdTag(item.isAd());
                TextView titleView = this.titleView;
                boolean debugEnabled = FinderSdkManager.initialized;
                // A null or empty title is replaced by "" before it is shown.
                CharSequence text = TextUtils.isEmpty(item.title) ? "" : item.title;
                titleView.setText(text);
                FinderSdkManager.loadEntityImage(iconView, item);
                View rootView = this.rootView;
                FinderSdkManager.trackEntityView(getItemViewType(), rootView, item);
                break;
            }
            // Covers every type other than 0 and 1, with the same steps as type 1.
            default: {
                FinderEntity item = (FinderEntity) data;
                if (item == null) {
                    return;
                }
                Log.e("ZeroShortcutItemHolder",
                        "ZeroShortcutItemHolder onBindData: pkg:" + item.packageName + "; title:" + item.title);
                RoundedImageView iconView = this.iconView;
                iconView.setImageDrawable(null);
                if (CommonUtils.isActivityGone(this.context)) {
                    return;
                }
                iconView.setShowAdTag(item.isAd());
                TextView titleView = this.titleView;
                boolean debugEnabled = FinderSdkManager.initialized;
                CharSequence text = TextUtils.isEmpty(item.title) ? "" : item.title;
                titleView.setText(text);
                FinderSdkManager.loadEntityImage(iconView, item);
                View rootView = this.rootView;
                FinderSdkManager.trackEntityView(getItemViewType(), rootView, item);
                break;
            }
        }
    }

}
