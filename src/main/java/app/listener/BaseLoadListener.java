/*
 * Adapter for LoadListener with a no-op onProgress; subclasses implement both status callbacks.
 */
package app.listener;

import com.bykv.vk.openvk.qdl.qdl.qdl.lnr.lnr;

public abstract class BaseLoadListener implements LoadListener {

    @Override
    public void onProgress(lnr source, int i) {}
}
