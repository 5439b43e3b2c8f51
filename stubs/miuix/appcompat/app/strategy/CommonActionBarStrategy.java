// Stand-in for the maker's miuix action bar strategy (CommonActionBarStrategy as its callers name it): the
// layout rule an activity hands its action bar (o_2.B). The stand-in bar has one plain layout, so the rule
// holds nothing; applying it (widget a_2 kind 1) lays the bar out again.
package miuix.appcompat.app.strategy;

public class CommonActionBarStrategy {
}
