// Stand-in for BidMachine's entry class: no SDK is present, so its version is empty.
package io.bidmachine;

public class BidMachine {
    public static final String VERSION = "";
}
