/*
 * Base class for tasks run through execute, with a static instance slot and a lock object shared
 * by all subclasses.
 */
package app.boom;

public abstract class Task2 {

    public static Task2 instance;
    public static final Object lock = new Object();

    public abstract void execute();
}
