/*
 * Holds a message and text for a numeric result type. Only type 1 sets both to empty strings and
 * makes toString return text; any other type leaves them null and falls back to Object's toString.
 */
package app.helper;

public final class ResultHolder {

    public final int type;

    public String message;

    public String text;

    public ResultHolder(int type) {
        this.type = type;
        switch (type) {
            case 1:
                message = "";
                text = "";
                return;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 1:
                return text;
            default:
                return super.toString();
        }
    }
}
