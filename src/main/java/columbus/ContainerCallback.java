/*
 * Receives the container a MediationQuery load produces, which may be null when loading fails.
 */
package columbus;

import com.mi.selletec.common.bean.FinderContainer;

public interface ContainerCallback {
    void onContainerLoaded(FinderContainer finderContainer);
}
