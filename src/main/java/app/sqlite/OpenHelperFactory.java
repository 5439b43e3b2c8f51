/*
 * Creates an OpenHelper from an ApkSha1Helper that the caller supplies.
 */
package app.sqlite;

import app.digest.ApkSha1Helper;

public interface OpenHelperFactory {
    OpenHelper openHelper(ApkSha1Helper apkVerifier);
}
