// Stand-in for the maker's API-monitor SDK: the request tag by which a request asks not to be reported.
package com.ellelor.apimonitor.bean;

public enum ApiMonitorTag {
    STOP_REPORT
}
