/*
 * Base holder whose single abstract bind takes an untyped item, which each holder shown here casts
 * itself.
 */
package app.finder.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseEntityHolder extends RecyclerView.ViewHolder {
    public BaseEntityHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object object);
}
