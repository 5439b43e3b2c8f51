/*
 * Binds one app entry to an icon, a title and an accessibility label. The constructor assigns none
 * of the public view and context fields, so whoever creates the holder must set them before bind.
 * A null entry leaves the row untouched.
 */
package app.finder.holder;

import app.util4.Logger2;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.common3.CommonUtils;
import app.finder3.FinderSdkManager;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

public final class QueryAppsItemHolder extends BaseEntityHolder {

    public Context context;
    public View contentView;
    public RoundedImageView iconView;
    public TextView titleView;
    public ConstraintLayout rootLayout;

    public QueryAppsItemHolder(@NonNull View itemView) {
        super(itemView);

    }

    @Override
    public void bind(Object object) {
        FinderEntity entity = (FinderEntity) object;
        if (entity != null) {
            Logger2.d("AppsQueryItemHolder", "QueryAppsItemHolder onBindData: "
                    + entity.packageName + "  " + entity.title);
            Log.i("AppsQueryItemHolder", "QueryAppsItemHolder updateView: " +
                    entity.packageName + "  " + entity.title);
            RoundedImageView roundedImageView = iconView;
            // The icon is cleared before the activity check, so a recycled row drops its previous
            // icon even when the activity is gone and nothing else is updated.
            roundedImageView.setImageDrawable(null);
            if (!CommonUtils.isActivityGone(context)) {
                FinderSdkManager.loadEntityImage(roundedImageView,entity);
                titleView.setText(entity.title);
                FinderSdkManager.trackEntityView(getItemViewType(), contentView, entity);
                roundedImageView.setShowAdTag(entity.isAd());
                // Accessibility services describe the row by the entity title alone.
                rootLayout.setContentDescription(entity.title);
            }
        }

    }
}
