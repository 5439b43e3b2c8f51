/*
 * Tracks the global zen_mode setting and tells each registered DndObserver whether do-not-disturb
 * is on. The constructor reads the current mode once. When the first listener arrives, addObserver
 * registers the content observer with the resolver, and for each new observer it posts a dispatch
 * task on the handler. dispatchZenMode rereads the setting and notifies all observers only when
 * the value differs from the stored zenMode.
 */
package com.mi.selletec.ui.globalsearch.searchPage.toggles.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.dispatch5.DispatchTask;
import app.toggles.DndObserver;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;
import com.mi.globalminusscreen.utiltools.util.SettingsObserver;

import java.util.concurrent.CopyOnWriteArrayList;

public class ZenModeStateListener {
    public final Context context;
    public final Handler handler;
    public final SettingsObserver observer;
    public final CopyOnWriteArrayList observers;
    public final ContentResolver resolver;
    public boolean registered;
    public int zenMode;

    public ZenModeStateListener(Context context, Handler handler) {
        this.observers = new CopyOnWriteArrayList();
        // zenMode starts at 0. The dispatchZenMode call at the end of the constructor therefore
        // notifies nobody, since the list is still empty, and only stores a non-zero mode.
        this.zenMode = 0;
        this.registered = false;
        this.context = context;
        this.handler = handler;
        ContentResolver contentResolver = context.getContentResolver();
        this.resolver = contentResolver;
        this.observer = new SettingsObserver(this, this.handler, 2);
        this.dispatchZenMode();
    }

    public final void addObserver(DndObserver dndObserver) {
        CopyOnWriteArrayList observers = this.observers;
        // Duplicates are ignored, so a repeated add neither registers the content observer again
        // nor posts a second dispatch.
        if (observers.contains(dndObserver)) {
            return;
        }
        observers.add(dndObserver);
        // the settings observer is registered with the first listener
        if (observers.size() == 1) {
            if (!this.registered) {
                Uri uri = Settings.Global.getUriFor("zen_mode");
                this.resolver.registerContentObserver(uri, false, this.observer);
                this.registered = true;
            }
        }
        this.handler.post(new DispatchTask(16, this, dndObserver));
    }

    public final void dispatchZenMode() {
        int mode = Settings.Global.getInt(this.resolver, "zen_mode", 0);
        // Any non-zero mode counts as enabled. For example, a change from 1 to 2 still notifies
        // every observer, with enabled true both times.
        if (this.zenMode != mode) {
            this.zenMode = mode;
            for (Object o : this.observers) {
                DndObserver dndObserver = (DndObserver) o;
                int currentMode = this.zenMode;
                boolean enabled = currentMode != 0;
                ToggleType type = ToggleType.DO_NOT_DISTURB;
                dndObserver.listener.onToggleStateChanged(type, enabled);
            }
        }
    }
}
