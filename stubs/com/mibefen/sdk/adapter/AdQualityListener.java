// Stand-in for the ad-quality SDK's mediation callback about a verified ad (the callers call no member).
package com.mibefen.sdk.adapter;

public interface AdQualityListener {
}
