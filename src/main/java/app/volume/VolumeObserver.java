/*
 * Watches a content URI and recomputes the media stream volume as a fraction of its maximum. When
 * the fraction differs from the last one seen, it is stored and sent to every open ad session's
 * web view as a "setDeviceVolume" bridge call, together with that session's identifier. The same
 * value is also written into the shared interpolator's progress.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.webkit.WebView;

import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;
import app.search.ai.AiSearchManager;
import app.visibility.AdSessionRegistry;
import app.visibility.JavascriptBridge;
import app.visibility.KeyframeInterpolator;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {
  public final AudioManager audioManager;
  public final Context context;
  public final KeyframeInterpolator audioState;
  /**
   * The last ratio sent. It starts at 0, so a change that leaves the volume at zero sends nothing.
   */
  public float volume;
  public final AiSearchManager volumeCallback;

  public VolumeObserver(Handler handler, Context context2, AiSearchManager callback, KeyframeInterpolator audioStateInterpolator) {
    super(handler);
    this.context = context2;
    this.audioManager = (AudioManager) context2.getSystemService("audio");
    this.volumeCallback = callback;
    this.audioState = audioStateInterpolator;
  }

  public final float getVolumeRatio() {
    // Stream 3 is AudioManager.STREAM_MUSIC.
    int currentVolume = this.audioManager.getStreamVolume(3);
    int maxVolume = this.audioManager.getStreamMaxVolume(3);
    if (maxVolume > 0 && currentVolume > 0) {
      // Example: volume 7 of a maximum of 15 gives about 0.467. The result is capped at 1, and a
      // zero current or maximum volume gives 0.
      float volumePercent = (float) currentVolume / maxVolume;
      return volumePercent > 1.0f ? 1.0f : volumePercent;
    }
    return 0.0f;
  }

  public final void dispatchDeviceVolume() {
    float currentVolume = this.volume;
    this.audioState.progress = currentVolume;

    // The session registry is attached lazily on the first dispatch and reused afterwards.
    if (this.audioState.previousKeyframe == null) {
        this.audioState.previousKeyframe = AdSessionRegistry.INSTANCE;
    }

    // The loop walks a read-only view of the registry's sessions, so it cannot remove sessions
    // while iterating.
    Iterator<AdSessionHolder> it = Collections.unmodifiableCollection(((AdSessionRegistry) this.audioState.previousKeyframe).allSessions).iterator();
    while (it.hasNext()) {
      com.iab.omid.library.xiaomi.publisher.a_2 adSession = it.next().adSession;
      JavascriptBridge instance = JavascriptBridge.INSTANCE;
      WebView webView = adSession.i();
      Object[] objArr = {Float.valueOf(currentVolume), adSession.a_5};
      instance.callBridge(webView, "setDeviceVolume", objArr);
    }
  }

  @Override
  public void onChange(boolean z_0) {
    super.onChange(z_0);
    float volumeRatio = getVolumeRatio();
    // Exact float comparison: a change in the level sends the new ratio, and an unchanged level
    // sends nothing.
    if (volumeRatio != this.volume) {
      this.volume = volumeRatio;
      dispatchDeviceVolume();
    }
  }
}
