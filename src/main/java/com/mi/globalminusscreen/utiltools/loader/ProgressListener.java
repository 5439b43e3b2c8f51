/*
 * Interface that declares no methods; LoadingProgressView implements it as a marker type.
 */
package com.mi.globalminusscreen.utiltools.loader;

public interface ProgressListener {
}
