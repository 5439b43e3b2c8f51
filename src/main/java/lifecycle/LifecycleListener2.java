/*
 * Callback contract that receives each lifecycle event through one method.
 */
package lifecycle;

import com.mi.selletec.common.component.lifecycle.LifecycleEvent;

public interface LifecycleListener2 {
     void onLifecycleEvent(LifecycleEvent event);
}
