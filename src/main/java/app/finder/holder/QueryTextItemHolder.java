/*
 * Binds a text entry to a title view and keeps the entity and its title string in public fields;
 * context and titleView must be assigned before bind.
 */
package app.finder.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common3.CommonUtils;
import app.search.request.DelegatingListener;
import com.mi.selletec.common.bean.FinderEntity;

public final class QueryTextItemHolder extends BaseEntityHolder {


    public TextView titleView;
    public String title;
    public View contentView;
    public FinderEntity entity;
    public Context context;
    public DelegatingListener adapterHelper;

    public QueryTextItemHolder(@NonNull View itemView) {
        super(itemView);
    }


    @Override
    public void bind(Object object) {
        FinderEntity entity = (FinderEntity) object;
        if (entity != null) {
            // The entity is stored even when the activity is gone, but the title field and the
            // view are updated only while it is alive.
            this.entity = entity;
            if (!CommonUtils.isActivityGone(context)) {
                // entity.title must be non-null here, since toString is called on it.
                this.title = entity.title.toString();
                TextView tvTitle = this.titleView;
                tvTitle.setText(entity.title);
            }
        }
    }
}
