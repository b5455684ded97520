package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;

/**
 * Date values as the server takes them.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Days since 1899-12-30 with the time of day as the fraction, e.g. 2024-01-01 12:00 gives
     * 45292.5; the difference of two values is their distance in days.
     */
    public static BigDecimal toTimeValue(LocalDateTime dateTime) {
        long millis = Duration.between(DateTimeConstants.BASE_DATE_TIME, dateTime).toMillis();
        // The value keeps ten decimals, rounded half up. Trailing zeros are dropped, so noon gives
        // 45292.5 rather than 45292.5000000000.
        return BigDecimal.valueOf(millis).divide(DateTimeConstants.MILLIS_PER_DAY, 10, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** The date as a yyyyMMdd number, e.g. 20240105. */
    public static int toDateInt(LocalDateTime dateTime) {
        // For example, 2024 * 10000 + 1 * 100 + 5 = 20240105.
        return dateTime.getYear() * 10000 + dateTime.getMonthValue() * 100 + dateTime.getDayOfMonth();
    }
}
