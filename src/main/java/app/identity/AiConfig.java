package app.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.background.ResponseHandler;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;

import com.mi.ai.search.business.answers.AlteFenActivity;
import com.mi.ai.search.config.AiSearchChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import miuix.appcompat.app.AiSearchSettings;

/**
 * The AI search of one channel: the parameters it was set up with, its settings (strategies,
 * limits, switches), the secret its requests are signed with, and the start of a search. Each
 * channel's config is kept in {@link #configs} under the channel's name; the AI screens share the
 * application context in {@link #context}.
 */
public class AiConfig implements ConfigProvider {

    /** The application context of the AI screens; null until one of them sets it. */
    public static Context context;

    /** The config of each channel that is set up, by channel name. */
    public static final Map<String, AiConfig> configs = new ConcurrentHashMap<>();

    /** The parameters the channel was set up with. */
    public final AiInitParams commonState;

    private final AiSearchChannel channel;
    private final AiSearchSettings config;
    private final String requestExtra;

    public AiConfig(AiSearchChannel channel, AiInitParams commonState, AiSearchSettings config, String requestExtra) {
        this.channel = channel;
        this.commonState = commonState;
        this.config = config;
        this.requestExtra = requestExtra;
    }

    /**
     * Sets up the AI search of the params' channel: keeps the application context, stores the
     * channel's config under its name and makes it the config service the AI code looks up.
     */
    public static void init(Context context, AiInitParams params) {
        AiConfig.context = context.getApplicationContext();
        AiConfig config = new AiConfig(params.a, params, params.f, null);
        configs.put(params.a.getChannelName(), config);
        ServiceLocator.services.put(ConfigProvider.class, config);
    }

    /** The channel's name, which requests and events carry as their channel or AI source. */
    public String channel() {
        return channel.getChannelName();
    }

    @Override
    public AiSearchSettings getConfig() {
        return config;
    }

    /** What the channel's requests are signed with. */
    public String getRequestExtra() {
        return requestExtra;
    }

    /**
     * Opens the AI answers screen with the query; an empty query opens it for input. A search's
     * request (AiSearchHelper.openSearch) names the page to open, the page to go back to and the
     * caller's extras (widget_name), which the screen reads from its data and extras.
     */
    public void startSearch(Context context, String query, Object callback, Object extra) {
        Intent intent = new Intent(context, AlteFenActivity.class);
        if (!TextUtils.isEmpty(query)) {
            intent.putExtra("query", query);
        }
        if (callback instanceof ResponseHandler) {
            ResponseHandler request = (ResponseHandler) callback;
            intent.setData(new Uri.Builder().appendQueryParameter("page", String.valueOf(request.callback))
                    .appendQueryParameter("back_page", String.valueOf(request.holder)).build());
            intent.putExtra("ai_search_extra_info", (Bundle) request.context);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
