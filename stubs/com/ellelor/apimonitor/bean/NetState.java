// Stand-in for the maker's API-monitor SDK: the network state a monitored request is reported with (UNIT: not detected yet).
package com.ellelor.apimonitor.bean;

public enum NetState {
    UNIT, UNKNOWN, NOT_CONNECTED, WIFI, ETHERNET, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G
}
