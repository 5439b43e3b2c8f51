/*
 * Reports the device's current connection, either as a coarse type label or as a yes/no for
 * internet use, using the process-wide Context from GlobalHolder2 to reach ConnectivityManager.
 * Both public methods catch every exception, log it and fall back to "NONE" or false, so callers
 * never see a failure. getNetworkType maps a cellular radio subtype to a generation label through
 * getNetworkClass.
 */
package com.xiaomi.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

import app.runtime.GlobalHolder2;

import app.util4.Logger2;

public class NetWorkUtils {
  private static final String TAG = "NetworkUtils";

  private NetWorkUtils() {
  }


  /**
   * Maps a TelephonyManager radio subtype to a generation label; any subtype not listed, including
   * unknown (0), yields "NONE". For example, NETWORK_TYPE_LTE gives "MN4G" and NETWORK_TYPE_UMTS
   * gives "MN3G".
   */
  private static String getNetworkClass(int subType) {
      switch (subType) {
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_IDEN:
          case TelephonyManager.NETWORK_TYPE_GSM:
              return "MN2G";
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
              return "MN3G";
          case TelephonyManager.NETWORK_TYPE_IWLAN:
          case TelephonyManager.NETWORK_TYPE_LTE:
          case 19: // LTE carrier aggregation, hidden in the public SDK
              return "MN4G";
          case TelephonyManager.NETWORK_TYPE_NR:
              return "MN5G";
          default:
              return "NONE";
      }
  }

  @RequiresPermission(allOf = {android.Manifest.permission.ACCESS_NETWORK_STATE})
  public static String getNetworkType() {
      try {
          Context context = GlobalHolder2.getContext();
          ConnectivityManager connectivityManager = (ConnectivityManager) context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connectivityManager == null) {
              return "NONE";
          }

          NetworkInfo activeNetworkInfo;
          if ((activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null) {
              return "NONE";
          }
          // Only Wi-Fi is named directly; every other active type, such as mobile or ethernet, is
          // labelled by its subtype, so a non-cellular link with no radio subtype reports "NONE"
          // even when connected.
          if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
              return "WIFI";
          } else {
              return getNetworkClass(activeNetworkInfo.getSubtype());
          }
      } catch (Exception e) {
          Logger2.logException(TAG, "", e);
          return "NONE";
      }
  }

  @RequiresPermission(allOf = {android.Manifest.permission.ACCESS_NETWORK_STATE})
  public static boolean isNetWorkAvailable() {
      try {
          Context context = GlobalHolder2.getContext();
          ConnectivityManager connectivityManager = (ConnectivityManager) context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connectivityManager == null) {
              return false;
          }
          Network network;
          if ((network = connectivityManager.getActiveNetwork()) == null) {
              return false;
          }
          NetworkCapabilities networkCapabilities;
          if ((networkCapabilities =
                  connectivityManager.getNetworkCapabilities(network)) == null) {
              return false;
          }
          return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
      } catch (Exception e) {
          Logger2.logException(TAG, "", e);
          return false;
      }
  }
}
