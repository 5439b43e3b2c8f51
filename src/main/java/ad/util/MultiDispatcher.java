package ad.util;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.util.HashSet;

import org.json.JSONArray;

import p.haeg.adapters.AdParams;
import p.haeg.adapters.AdResultListener;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.AdWebController2;
import p.haeg.adapters.SafeCallable;
import p.haeg.adapters.SafeCallable2;

/**
 * Implements three callback interfaces, but only run() (and execute(), through it) reads kind. The
 * other one always applies its own fixed casts, so each instance must be built for the interface
 * it is handed to.
 */
public final class MultiDispatcher implements SafeCallable.Task2, SafeCallable2.Body2, AdResultListener {
    // Selects which action run() performs.
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * SafeCallable2's body: runs this kind's branch, as run() does. Every construction hands in a
     * click item (kind 8), not an Integer, so there is no mediation lookup.
     */
    @Override
    public Object execute() {
        run();
        return null;
    }

    /**
     * target must be an AdWebController and payload a ClickThresholdItem.
     */
    @Override // p.haeg.adapters.AdResultListener
    public void onResult(AdParams result) {
        ((AdWebController) this.target).clickThresholdAndSend((ClickThresholdData.ClickThresholdItem) this.payload, result);
    }

    @Override
    public void run() {
        // The tree builds kind 8 for onResult; kinds 10 to 12 hand a found link list to an
        // AdWebController2. Any other kind does nothing.
        switch (this.kind) {
            case 10:
                AdWebController2.processString((AdWebController2) this.target, (String) this.payload);
                return;
            case 11:
                AdWebController2.processJsonArray((AdWebController2) this.target, (JSONArray) this.payload);
                return;
            case 12:
                AdWebController2.processHashSet((AdWebController2) this.target, (HashSet) this.payload);
                return;
        }
    }

    /**
     * Arguments run kind, target, payload.
     */
    public MultiDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }
}
