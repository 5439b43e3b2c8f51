package tracking;

/**
 * The zero page's selected news tab: the news fragment reports its tab impression only while its
 * channel is the one held here.
 */
public final class TabSelectEvent {

    public static String currentChannel;
}
