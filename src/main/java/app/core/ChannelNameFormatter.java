package app.core;

/**
 * Titles of the header rows that split a home tab's channel grid into numbered groups.
 */
public class ChannelNameFormatter {

    /**
     * 1 gives "第1组", 2 gives "第2组" and so on.
     */
    public static String format(int groupNumber) {
        return "第" + groupNumber + "组";
    }
}
