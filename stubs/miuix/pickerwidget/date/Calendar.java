// Stand-in for the maker's miuix picker Calendar, the date that its date pickers edit: it holds a time in milliseconds (the current time at first); no picker is rebuilt.
package miuix.pickerwidget.date;

public class Calendar {
    private long timeInMillis = System.currentTimeMillis();

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
