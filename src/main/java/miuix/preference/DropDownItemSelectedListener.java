/*
 * Handles a selection in a drop-down preference's spinner. It looks up the chosen entry, can show
 * that entry's text in the bound cell, and posts the matching entry value to the preference's
 * handler to be applied later. Entries and entryValues are read at the same position, so the two
 * arrays are expected to line up.
 */
package miuix.preference;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TaskRunner;
import miuix.flexible.view.HyperCellLayout;

public final class DropDownItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DropDownPreference preference;

    public DropDownItemSelectedListener(DropDownPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Retrieve the entry for position
        CharSequence entry = null;

        // For a negative or out-of-range position, entry stays null, so setText() clears the cell
        // text instead of failing.
        if (position >= 0 && preference.entries != null && position < preference.entries.length) {
            entry = preference.entries[position];
        }

        // optionally show the selected entry in the cell
        RecyclerView.ViewHolder holder = preference.viewHolder;
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                if (itemView instanceof HyperCellLayout && preference.showSelectedEntry) {
                    TextView textEntry = itemView.findViewById(android.R.id.text1);
                    if (textEntry != null) {
                        textEntry.setText(entry);
                    }
                }
            }
        }
        // Check against position to see
        // if its in the entryValues array bound
        if (position >= 0 && position < preference.entryValues.length) {
            String clickedValue = (String) preference.entryValues[position];
            // The value is posted rather than applied here, so the change runs after this
            // selection callback returns. For example, position 2 with three values posts
            // entryValues[2].
            preference.handler.post(new TaskRunner(28, this, clickedValue));
        } else {
            Log.d("DropDownPreference", "Illegal Position In Entry Values' Array. ");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
