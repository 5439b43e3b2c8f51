/*
 * Serves as a general holder whose three untyped fields mean different things depending on which
 * constructor built the instance: a serial task runner, a JWT claims reader over a JSON body, a
 * client wrapper, a toggle-state manager, or a future callback over pending callbacks. Each method
 * casts the fields to the types its matching constructor stored, so calling it on an instance
 * built another way fails with a cast or null error. getInstance keeps one app-wide toggle-state
 * instance, whose controllers report changes through ToggleStateCallback to the notifier kept in
 * listener.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import androidx.camera.camera2.internal.a0_2;
import androidx.camera.core.impl.f_2;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.view.h;
import androidx.work.impl.model.y_2;

import actions.IndexedAction;

import checks.Checks;

import client.ClientFactory;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutDataManager;
import com.miui.ixnefen.upload.constants.UploadConstants;

import device.toggle.FlashlightController;
import device.toggle.HotspotController;
import device.toggle.ToggleController;

import app.toggle.ToggleItem;

import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import options.ClientOptions;

import org.json.JSONException;
import org.json.JSONObject;

import parser.TokenParser;

import tasks.QueuedTask;

import token.TokenClaims;
import token.TokenParsers;

import togglestate.ToggleStateNotifier;

public final class ToggleManager implements FutureCallback {
    /**
     * Filled lazily by getInstance with the Context-built form and never reset in this class.
     */
    public static ToggleManager instance;
    public final Object context;
    public final Object toggleStates;
    /**
     * Not final because scheduleNext stores the running task here and getClaims caches the
     * verified claims here.
     */
    public Object listener;

    /** Serial task queue: tasks are run one at a time on a single-thread executor. */
    public ToggleManager() {
        toggleStates = new ArrayDeque<>();
        listener = null;
        // The queue is unbounded, so submitting a task is never rejected for lack of space; with
        // one core and one maximum thread, tasks run strictly one after another.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        context = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue);
    }

    public ToggleManager(Object context, Object toggleStates, Object listener) {
        this.context = context;
        this.toggleStates = toggleStates;
        this.listener = listener;
    }

    /** Holds a JSON response whose "data.jwt" token is verified with the embedded EC public key. */
    public ToggleManager(String json) throws JSONException {
        // The JSON is parsed here, so malformed input fails at construction, while the token
        // inside is only verified later by getClaims.
        context = new JSONObject(json);
        // A URL-safe Base64 encoding of an X.509 public key, decoded in getClaims.
        toggleStates = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEoDCE0pn9qA8FQhD9DLfPXAPYPRL33QotJRu6DLh56-zonr2MWruAeWp2Zbx8_BruRfzP5FVBbGsRcL_0ZDubVw";
    }

    public ToggleManager(String name, String value) {
        this.listener = name;
        y_2 builder = new y_2();
        ArrayList list = new ArrayList<>();
        builder.a = list;
        // The builder gets a fresh list seeded from DEFAULT_ENTRIES, so later additions to it
        // leave the shared constant unchanged.
        list.addAll(UploadConstants.DEFAULT_ENTRIES);
        builder.b = name;
        builder.c = value;
        context = ClientFactory.create(new ClientOptions(builder));
        toggleStates = new IndexedAction(this, 7);
    }

    public ToggleManager(Context context) {
        // Keeping the application context, not the caller's, stops the singleton from holding on
        // to a short-lived context.
        this.context = context.getApplicationContext();
        ShortcutDataManager shortcutDataManager = new ShortcutDataManager((Context) this.context);
        // Later lookups cast this to LinkedHashMap keyed by ToggleType, with a controller as each
        // value.
        this.toggleStates = shortcutDataManager.getEnabledToggles();
        this.listener = new ToggleStateNotifier((Context) this.context);
        ToggleController toggleController = (ToggleController) ((LinkedHashMap) this.toggleStates).get(ToggleType.HOTSPOT);
        // Any controller that is not a HotspotController, or a missing entry, skips listener
        // registration.
        HotspotController hotspotController = toggleController instanceof HotspotController ? (HotspotController) toggleController : null;
        if (hotspotController != null) {
            try {
                // Type 0 makes the callback report HOTSPOT; exceptions from setListener are
                // swallowed so construction still finishes.
                hotspotController.setListener(new ToggleStateCallback(this, 0));
            } catch (Exception e) {
            }
        }
        ToggleController toggleController2 = (ToggleController) ((LinkedHashMap) this.toggleStates).get(ToggleType.FLASHLIGHT);
        if (toggleController2 != null) {
            try {
                ((FlashlightController) toggleController2).setListener(new ToggleStateCallback(this, 1));
            } catch (Exception e2) {
            }
        }
    }

    public ToggleManager(a0_2 source, h holder, ArrayList pending) {
        this.listener = holder;
        this.context = pending;
        toggleStates = source;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized ToggleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToggleManager(context);
        }
        return instance;
    }

    /** Takes the next queued task and runs it on the executor. */
    public void scheduleNext() {
        // poll returns null on an empty deque, so listener then becomes null and nothing is
        // started.
        AsyncTask task = (QueuedTask) ((ArrayDeque) toggleStates).poll();
        listener = task;
        if (task != null) {
            // Only one task starts per call; the next one starts only when scheduleNext is called
            // again.
            task.executeOnExecutor((ThreadPoolExecutor) context);
        }
    }

    /** Verifies the JWT once and caches its claims. */
    public TokenClaims getClaims() {
        TokenClaims claims = (TokenClaims) this.listener;
        // The field is null until the first successful verification, so a failed attempt is
        // retried on the next call.
        if (claims != null) {
            return claims;
        }
        try {
            // The URL decoder is needed because the key uses the '-' and '_' characters, which the
            // standard decoder rejects.
            byte[] keyBytes = Base64.getUrlDecoder().decode((String) toggleStates);
            ECPublicKey key = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(keyBytes));
            TokenParser parser = TokenParsers.newParser();
            Checks.notNull(key, "signing key cannot be null.");
            parser.signingKey = key;
            // Expects JSON shaped like {"data":{"jwt":"..."}}; a missing key throws JSONException,
            // which the catch below wraps.
            TokenClaims parsed = (TokenClaims) parser.parse(((JSONObject) context).getJSONObject("data").getString("jwt")).body;
            this.listener = parsed;
            return parsed;
        } catch (Exception e) {
            // Every failure becomes an unchecked exception carrying only the cause's message.
            throw new RuntimeException("drasatia JWT verify failed: " + e.getMessage());
        }
    }

    public boolean isToggleOn(ToggleType type) {
        ToggleController toggleController = (ToggleController) ((LinkedHashMap) this.toggleStates).get(type);
        // Toggle types without a controller count as off.
        if (toggleController == null) {
            return false;
        }
        return toggleController.getCurrentState();
    }

    /**
     * Returns a new ToggleItem with a recomputed description and the given isOn; the item passed
     * in is not modified.
     */
    public ToggleItem withToggleState(ToggleItem toggleItem, boolean isOn) {
        String string = toggleItem.description;
        Context appContext = (Context) this.context;
        if (toggleItem.toggleType == ToggleType.WIFI) {
            Object systemService = appContext.getSystemService("wifi");
            int wifiState = ((WifiManager) systemService).getWifiState();
            Object systemService2 = appContext.getSystemService("connectivity");
            // Network type 1 is ConnectivityManager.TYPE_WIFI; wifi states 2 and 3 are
            // WIFI_STATE_ENABLING and WIFI_STATE_ENABLED.
            NetworkInfo networkInfo = ((ConnectivityManager) systemService2).getNetworkInfo(1);
            if (networkInfo != null) {
                // For WIFI the description ignores isOn: connected gives wifi_connected, enabling
                // gives wifi_opening, enabled gives wifi_on, and anything else gives wifi_off. For
                // example, a network that is not connecting with state 3 yields wifi_on.
                if (networkInfo.isConnected()) {
                    string = appContext.getString(R.string.wifi_connected);
                } else if (networkInfo.isConnectedOrConnecting()) {
                    string = wifiState == 2 ? appContext.getString(R.string.wifi_opening) : appContext.getString(R.string.wifi_on);
                } else if (wifiState == 2) {
                    string = appContext.getString(R.string.wifi_opening);
                } else {
                    string = wifiState == 3 ? appContext.getString(R.string.wifi_on) : appContext.getString(R.string.wifi_off);
                }
            } else if (wifiState == 2) {
                string = appContext.getString(R.string.wifi_opening);
            } else {
                string = wifiState == 3 ? appContext.getString(R.string.wifi_on) : appContext.getString(R.string.wifi_off);
            }
        } else {
            switch (toggleItem.toggleType) {
                case BLUETOOTH:
                case HOTSPOT:
                case SILENT_MODE:
                case FLASHLIGHT:
                case DO_NOT_DISTURB:
                    // These types reuse the wifi_on and wifi_off strings chosen by isOn; any other
                    // type keeps its original description.
                    string = appContext.getString(isOn ? R.string.wifi_on : R.string.wifi_off);
                    break;
                default:
                    break;
            }
        }
        return new ToggleItem(toggleItem.iconResId, toggleItem.title, string, isOn, toggleItem.toggleType, toggleItem.highlightedTitle);
    }

    @Override
    public void onFailure(Throwable e) {
        ((h) listener).e = null;
        // After a failure, each pending callback is handed to the source's d, and the list is
        // cleared so a later failure does not hand them over again.
        ArrayList pending = (ArrayList) this.context;
        if (!pending.isEmpty()) {
            for (f_2 callback : (ArrayList<f_2>) pending) {
                ((a0_2) toggleStates).d(callback);
            }
            pending.clear();
        }
    }

    @Override
    public void onSuccess(Object o) {
        ((h) listener).e = null;
    }
}
