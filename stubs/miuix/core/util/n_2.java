// Stand-in for the maker's miuix blur parameters (n_2 as its callers name it): view background blur is absent on this host, so none is ever made.
package miuix.core.util;

public final class n_2 {
}
