/*
 * Declares an empty Fragment subclass that adds no behavior of its own.
 */
package miuix.appcompat.app;

public class SecondaryContentFragment extends Fragment {
}
