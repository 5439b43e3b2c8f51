/*
 * Lists the three stages of an ad request: not sent, in progress, and finished.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

enum RcmdCardDataManager$AdRequestState {
    UNREQUESTED, REQUESTING, REQUESTED
}
