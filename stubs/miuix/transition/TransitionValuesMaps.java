// Stand-in for the maker's miuix transition value maps: MiuixTransition only creates them (start and end sets).
package miuix.transition;

final class TransitionValuesMaps {
}
