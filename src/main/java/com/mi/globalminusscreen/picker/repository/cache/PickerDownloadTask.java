/*
 * Declares no members of its own over DownloadResult; it is just a separate subtype.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.network.download.DownloadResult;

public final class PickerDownloadTask extends DownloadResult {
}
