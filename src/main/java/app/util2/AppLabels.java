/*
 * Holds one process-wide label string in a mutable static field.
 */
package app.util2;

public abstract class AppLabels {
    public static String label;
}
