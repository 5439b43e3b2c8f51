package app.identity;

import com.mi.ai.search.config.AiSearchChannel;

import java.util.Map;

import miuix.appcompat.app.AiSearchSettings;

/**
 * What an AI search channel is set up with ({@link AiConfig#init}): its channel, two property
 * maps, the identity and event listener its events go through, and its settings.
 */
public final class AiInitParams {

    /** The channel. */
    public final AiSearchChannel a;

    /** The channel's extra properties. */
    public final Map<String, Object> b;

    /** The common properties added to each of the channel's events. */
    public final Map<String, Object> c;

    /** The {@link Identity} whose uid the events carry. */
    public final Object d;

    /** The TrackListener that is handed each event. */
    public final Object e;

    /** The channel's settings. */
    public final AiSearchSettings f;

    public AiInitParams(AiSearchChannel a, Map<String, Object> b, Map<String, Object> c, Object d, Object e, AiSearchSettings f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
