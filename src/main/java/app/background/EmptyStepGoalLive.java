/*
 * An empty LiveData that never holds a value, handed out when no step repository is available.
 */
package app.background;

import androidx.lifecycle.LiveData;

public final class EmptyStepGoalLive extends LiveData {

    public EmptyStepGoalLive() {
    }
}
