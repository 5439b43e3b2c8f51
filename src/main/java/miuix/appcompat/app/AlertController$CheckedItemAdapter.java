/*
 * Array adapter for dialog item lists that reports each position as its own stable id and turns
 * off force dark on the rows it creates.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.ForceDarkUtils;

class AlertController$CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    public AlertController$CheckedItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Ids equal positions and are declared stable, so a ListView that tracks checked rows by id
     * sees the same id for a row across refreshes.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Recycled views already had force dark disabled when they were created, so only new views
        // are handled.
        if (convertView == null) {
            ForceDarkUtils.disableForceDark(view);
        }
        return view;
    }
}
