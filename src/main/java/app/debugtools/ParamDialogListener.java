/*
 * Turns a dialog item choice into a typed preference write: the clicked index picks the value
 * type, and the stored key and string value go to the activity's writePreference.
 */
package app.debugtools;

import android.content.DialogInterface;

import com.mi.selletec.ui.debug.DebugActivity;

public final class ParamDialogListener implements DialogInterface.OnClickListener {
    public final DebugActivity activity;
    public final String key;
    public final String value;
    public ParamDialogListener(DebugActivity activity,String key, String value){
        this.activity=activity;
        this.key=key;
        this.value=value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Class<?>type = String.class;
        // Index 1 gives Integer, 2 Long, 3 Float and 4 Boolean; 0 and any other index, including
        // the negative button constants, keep String.
        if(which == 1){
            type = Integer.class;
        } else if (which == 2) {
            type = Long.class;
        } else if (which == 3) {
            type = Float.class;
        } else if (which == 4) {
            type = Boolean.class;
        }
        activity.writePreference(type, key, value);
    }
}
