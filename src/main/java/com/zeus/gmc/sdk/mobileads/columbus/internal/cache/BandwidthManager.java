/*
 * Keeps one process-wide estimate of network bandwidth. The constructor builds a Media3
 * DefaultBandwidthMeter seeded at the minimum rate and registers a listener that blends each meter
 * sample into the stored estimate. getEffectiveBandwidth then clamps that estimate into a fixed
 * range for callers.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class BandwidthManager {
  private static final String TAG = "BandwidthManager";
  /**
   * Floor and ceiling applied by getEffectiveBandwidth, in bits per second; the floor also seeds
   * both the meter and the stored estimate.
   */
  private static final long MIN_BANDWIDTH_BPS = 100_000L; // 100Kbps
  private static final long MAX_BANDWIDTH_BPS = 100_000_000L; // 100Mbps
  private static final long MIN_SAMPLE_INTERVAL_MS = 30_000L;

  private static volatile BandwidthManager instance;
  private final Context appContext;
  private final DefaultBandwidthMeter bandwidthMeter;
  private final Handler handler;
  /**
   * Smoothed estimate in bits per second, written by the sample listener and read by
   * getEffectiveBandwidth.
   */
  private long bandwidthEstimate;
  private long lastSampleTime = 0L;

  private BandwidthManager(Context context) {
    this.appContext = context.getApplicationContext();
    this.bandwidthMeter = new DefaultBandwidthMeter.Builder(appContext)
            .setInitialBitrateEstimate(MIN_BANDWIDTH_BPS)
            .build();
    this.bandwidthEstimate = MIN_BANDWIDTH_BPS;
    this.handler = new Handler(appContext.getMainLooper());
    registerListener();
  }

  /**
   * Double-checked lazy singleton; the first caller's context decides the application context used
   * for the instance's whole lifetime.
   */
  public static BandwidthManager getInstance(Context context) {
    if (instance == null) {
      synchronized (BandwidthManager.class) {
        if (instance == null) {
          instance = new BandwidthManager(context);
        }
      }
    }
    return instance;
  }

  // Samples are delivered on the main looper
  private void registerListener() {
    bandwidthMeter.addEventListener(
            handler,
            new BandwidthMeter.EventListener() {
              @Override
              public void onBandwidthSample(int elapsedMs,
                                            long bytesTransferred,
                                            long bitrateEstimate) {
                bandwidthEstimate = smoothBandwidthEstimate(bitrateEstimate);
                lastSampleTime = System.currentTimeMillis();
                if (MLog.isDebugOn()) {
                  MLog.d(TAG, "currentBandwidth update: " + bandwidthEstimate + " bps");
                }
              }
            });
  }

  /**
   * Blends 70% of the new sample with 30% of the previous estimate, so a previous 100,000 and a
   * sample of 1,000,000 give 700,000 + 30,000 = 730,000.
   */
  private long smoothBandwidthEstimate(long newEstimate) {
    if (MLog.isDebugOn()) {
      MLog.d(TAG, "smoothBandwidthEstimate: " + newEstimate + " bps");
    }
    double SMOOTHING_FACTOR = 0.7;
    return (long) (newEstimate * SMOOTHING_FACTOR
            + bandwidthEstimate * 0.3);
  }

  /**
   * Clamps the smoothed estimate between floor and ceiling: an estimate of 50,000 returns 100,000,
   * and 250,000,000 returns 100,000,000.
   */
  public long getEffectiveBandwidth() {
    long result = Math.max(
            MIN_BANDWIDTH_BPS,
            Math.min(MAX_BANDWIDTH_BPS, bandwidthEstimate)
    );
    if (MLog.isDebugOn()) {
      MLog.d(TAG, "getEffectiveBandwidth: " + result + " bps");
    }
    return result;

  }

  public DefaultBandwidthMeter getBandwidthMeter() {
    return bandwidthMeter;
  }
}
