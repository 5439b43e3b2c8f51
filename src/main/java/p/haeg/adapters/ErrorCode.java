package p.haeg.adapters;

/** What an SDK event report is about; its name is the report's code (lower case: its sampling key). */
public enum ErrorCode {
    AD_NETWORK_NOT_SUPPORTED,
    AMZNP,
    APP_ANR,
    CONFIG_FAILED,
    CT_ACTIVITY_NOT_FOUND,
    INTEGRATION_DASHBOARD_INFO,
    JSON_DATA_MISSING,
    LEVELPLAY_MEDIATION_PROBLEM,
    LP_STAT,
    MAIN_THREAD,
    MISSING_AD_LISTENER,
    PIMP,
    REQUEST_FAILED,
    SDK_ANR,
    SDK_EXCEPTION,
    TL_ACTIVITY_NOT_FOUND,
    WEBVIEW_MISSING;
}
