/*
 * Network callback singleton that records a lost connection in a shared static field. networkState
 * starts at -2 and onLost sets it to -1; capability changes are ignored. INSTANCE receives events
 * only after it is registered with a ConnectivityManager.
 */
package app.device;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {

  /* 构建一个需要联网能力的网络请求，结果未被使用 */
  static {
    new NetworkRequest.Builder().
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).
        build();
  }

  /* 当前的网络状态 */
  public static int networkState = -2;

  public static final NetworkMonitor INSTANCE = new NetworkMonitor();

  /**
   * 网络能力变化时调用，此处不做处理。
   */
  @Override
  public void onCapabilitiesChanged(@NonNull final Network network,
      @NonNull final NetworkCapabilities networkCapabilities) {
  }

  /**
   * 网络断开时调用，将网络状态置为 -1。
   */
  @Override
  public void onLost(@NonNull Network network) {
    super.onLost(network);
    networkState = -1;
  }
}
