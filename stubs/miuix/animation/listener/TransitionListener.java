package miuix.animation.listener;

import java.util.Collection;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the callbacks of one
 * transition. toTag is the state the transition goes to (its AnimState's tag, or the touch type for
 * touch feedback); the update list holds one UpdateInfo per animated property. A transition ends
 * with onComplete, or with onCancel when it is cancelled, cleaned or taken over by a later one.
 */
public class TransitionListener {

    public void onBegin(Object toTag) {
    }

    public void onBegin(Object toTag, Collection<UpdateInfo> updateList) {
    }

    public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
    }

    public void onComplete(Object toTag) {
    }

    public void onCancel(Object toTag) {
    }
}
