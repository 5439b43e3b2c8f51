/*
 * Abstract shortcut entry whose subclasses give its label, component, icon, pin state and type.
 */
package app.finder.core;

import android.content.ComponentName;
import android.content.Context;

import app.finder.bean.AppContainer;

public abstract class ShortcutItem {


    public abstract String getLabel();

    public abstract ComponentName getComponent();

    public abstract AppContainer createIcon(Context context, int targetIconSize, String userId);

    public abstract boolean isPinned();

    public abstract int getType2();

    /**
     * Both rank and position start at -1 until a caller assigns them.
     */
    public int rank = -1;

    public int position = -1;


}
