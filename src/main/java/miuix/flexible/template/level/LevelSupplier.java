/*
 * Declares a contract for objects that report an integer level.
 */
package miuix.flexible.template.level;

public interface LevelSupplier {

    int getLevel();
}
