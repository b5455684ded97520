package unnamed;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Date values on the wire are days since BASE_DATE_TIME, with the time of day as the fraction.
 */
public final class DateTimeConstants {
    /**
     * Day 0; for example 1.5 is 1899-12-31 12:00.
     */
    public static final LocalDateTime BASE_DATE_TIME = LocalDateTime.of(1899, 12, 30, 0, 0);
    /**
     * 24 × 60 × 60 × 1000, to turn the day fraction into milliseconds.
     */
    public static final BigDecimal MILLIS_PER_DAY = BigDecimal.valueOf(86400000L);
}
