/*
 * Callbacks for status codes, status messages and progress values reported by an lnr source.
 */
package app.listener;

import com.bykv.vk.openvk.qdl.qdl.qdl.lnr.lnr;

public interface LoadListener {

    void onStatus(lnr source, int i);

    void onStatusMessage(lnr source, int i, String str);

    void onProgress(lnr source, int i);
}
