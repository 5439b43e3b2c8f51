/*
 * Ties a context to its loader controller. instances is a CallbackRegistry whose factory is this
 * constructor, and getInstance asks it for the state belonging to a context. Each new state
 * creates its SelleTecLoadModel with a fresh ServiceLocator for that context.
 */
package app.finder;

import android.content.Context;
import android.util.Log;

import androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel;
import app.assistant.CallbackRegistry;
import app.privacy.hide.TorneDorConfig;
import di.container.ServiceLocator;

public final class SelleTecState {
    public static final CallbackRegistry instances = new CallbackRegistry(SelleTecState::new);
    public final Context context;
    public final SelleTecLoadModel controller;

    public SelleTecState(Context context) {
        Log.v("SelleTec:SelleTecState", "SelleTecState initiated");
        int i = TorneDorConfig.version;
        this.context = context;
        this.controller = new SelleTecLoadModel(this, new ServiceLocator(context));
    }

    public static SelleTecState getInstance(Context context) {
        return (SelleTecState) instances.get(context);
    }
}
