package unnamed;

/**
 * Names of the chart query period types (4 minutes, 5 days) as the chart page reads them.
 */
public final class ChartPeriods {
    public static String toName(int periodType) {
        if (periodType == 4) {
            return "minute";
        } else if (periodType == 5) {
            return "day";
        }
        // Other types fall back to their number as text, e.g. 3 gives "3".
        return String.valueOf(periodType);
    }
}
