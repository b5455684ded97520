package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;

/**
 * Date values as the server takes them.
 */
public final class TimeUtils {
    /** Day 0 of the server's day numbers. */
    public static final LocalDateTime BASE_DATE_TIME = LocalDateTime.of(1899, 12, 30, 0, 0);
    public static final BigDecimal MILLIS_PER_DAY = BigDecimal.valueOf(86_400_000L);

    private TimeUtils() {
    }

    /**
     * Days since 1899-12-30 with the time of day as the fraction, e.g. 2024-01-01 12:00 gives
     * 45292.5; the difference of two values is their distance in days.
     */
    public static BigDecimal toTimeValue(LocalDateTime dateTime) {
        long millis = Duration.between(BASE_DATE_TIME, dateTime).toMillis();
        return BigDecimal.valueOf(millis).divide(MILLIS_PER_DAY, 10, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** The date as a yyyyMMdd number, e.g. 20240105. */
    public static int toDateInt(LocalDateTime dateTime) {
        return dateTime.getYear() * 10000 + dateTime.getMonthValue() * 100 + dateTime.getDayOfMonth();
    }
}
