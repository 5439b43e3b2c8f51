// Stand-in for the screen-adaptation library's subunits (not served).
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
