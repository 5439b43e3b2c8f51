/*
 * Holds one shared int constant, INITIAL_INDEX, set to zero.
 */
package app.theme;

public abstract class Defaults {
  public static final int INITIAL_INDEX = 0;
}
