/*
 * Immutable triple of a throwable class name, message and stack class, with a toString that quotes
 * each field.
 */
package app.log.state;

public final class CrashCondition {

    public final String throwableClassName;

    public final String throwableMessage;

    public final String stackClass;

    public CrashCondition(String throwableClassName, String throwableMessage, String stackClass) {
        this.throwableClassName = throwableClassName;
        this.throwableMessage = throwableMessage;
        this.stackClass = stackClass;
    }


    @Override
    public final String toString() {
        // Example output: Condition{throwableClassName='X', throwableMessage='m', stackClass='C'};
        // a null field prints as null.
        StringBuilder builder = new StringBuilder("Condition{throwableClassName='");
        builder.append(throwableClassName);
        builder.append("', throwableMessage='");
        builder.append(throwableMessage);
        builder.append("', stackClass='");
        builder.append(stackClass);
        builder.append("'}");
        return builder.toString();
    }
}
