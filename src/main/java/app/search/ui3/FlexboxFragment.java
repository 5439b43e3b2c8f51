/*
 * Concrete BaseFlexboxFragment with no additions; the click and attach listeners hold it as their
 * owner.
 */
package app.search.ui3;

public final class FlexboxFragment extends BaseFlexboxFragment {}
