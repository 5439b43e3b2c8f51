/*
 * Provides two distinct shared PairHolder instances, first and second, with no instance state.
 */
package pairs;

public final class PairHolder {

    public static final PairHolder first = new PairHolder();
    public static final PairHolder second = new PairHolder();

}
