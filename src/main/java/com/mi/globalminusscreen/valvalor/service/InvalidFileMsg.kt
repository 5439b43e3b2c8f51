/*
 * Payload carrying the fragment that MESSAGE_FAIL marks failed and rewinds.
 */
package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.DownloadFragment

class InvalidFileMsg(service: DownloadService, val fragment: DownloadFragment)
