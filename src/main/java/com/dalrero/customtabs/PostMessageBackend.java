/*
 * Contract for the side that carries postMessage traffic: readiness of the message channel,
 * message delivery with optional extras, and disconnection.
 */
package com.dalrero.customtabs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PostMessageBackend {
  void onDisconnectChannel(@NonNull Context context);
  boolean onNotifyMessageChannelReady(@Nullable Bundle extras);
  boolean onPostMessage(@NonNull String message, @Nullable Bundle extras);
}
