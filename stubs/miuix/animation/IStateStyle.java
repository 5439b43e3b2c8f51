package miuix.animation;

import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.FloatProperty;
import miuix.animation.utils.EaseManager;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the states of one
 * target. setup(tag) starts a named state that add fills and setEase gives its curve; to and setTo
 * take the tag or an AnimState; listeners added here hear every transition of the target.
 */
public interface IStateStyle extends FolmeStyle {

    IStateStyle setup(Object tag);

    IStateStyle add(Object property, int value);

    IStateStyle add(Object property, float value);

    IStateStyle add(Object property, double value);

    /** Gives the state being set up the ease, for the given properties only when any are named. */
    IStateStyle setEase(EaseManager.EaseStyle ease, FloatProperty... properties);

    IStateStyle setFlags(long flags);

    @Override
    IStateStyle setTo(Object... propertyAndValues);

    @Override
    IStateStyle to(Object... propertyAndValues);

    /** Jumps to the from state, then animates to the to state. */
    IStateStyle fromTo(Object fromTag, Object toTag, AnimConfig... configs);

    /** The state last set or animated to. */
    AnimState getCurrentState();

    /** Brings the running transitions (of the given properties, or all) to their end at once. */
    void end(Object... properties);

    IStateStyle addListener(TransitionListener listener);

    IStateStyle removeListener(TransitionListener listener);
}
