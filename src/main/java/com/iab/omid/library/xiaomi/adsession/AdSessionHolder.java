package com.iab.omid.library.xiaomi.adsession;

import android.view.View;

import com.iab.omid.library.xiaomi.publisher.a_2;

import app.visibility.AdSessionRegistry;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The session that AdSession.createSession hands out. It joins AdSessionRegistry when created,
 * counts as a foreground session from start to end, and leaves the registry when ended. key is the
 * session id that the publisher's bridge calls carry; view is the registered ad view, held weakly.
 */
public final class AdSessionHolder extends AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final String key;
    public final a_2 adSession;
    public WeakReference<View> view = new WeakReference<>(null);
    public boolean isActive;
    public boolean isFinished;

    public AdSessionHolder(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        this.key = UUID.randomUUID().toString();
        this.adSession = new a_2(context.webView, this.key);
        AdSessionRegistry.INSTANCE.allSessions.add(this);
    }

    @Override
    public void startSession() {
        if (this.isActive || this.isFinished) {
            return;
        }
        this.isActive = true;
        AdSessionRegistry.INSTANCE.foregroundSessions.add(this);
    }

    @Override
    public void registerAdView(View adView) {
        if (!this.isFinished) {
            this.view = new WeakReference<>(adView);
        }
    }

    @Override
    public void endSession() {
        if (this.isFinished) {
            return;
        }
        this.isFinished = true;
        this.view.clear();
        AdSessionRegistry.INSTANCE.allSessions.remove(this);
        AdSessionRegistry.INSTANCE.foregroundSessions.remove(this);
    }
}
