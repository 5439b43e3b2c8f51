/*
 * Final exception type extending ImageLoadHelpers, whose two constructors both have empty bodies.
 */
package com.mi.globalminusscreen.network.download;

public final class DownloadException extends org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers {

    public DownloadException() {
    }

    public DownloadException(Exception e) {
    }
}
