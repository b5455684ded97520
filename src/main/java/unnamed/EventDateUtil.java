package unnamed;

import java.time.format.DateTimeFormatter;

/**
 * Date helpers of the investing event: the environment sends its period as yyyyMMdd.
 */
public final class EventDateUtil {
    /** Form of ENV_INVESTING_EVENT_BEGIN / END, e.g. 20240131. */
    public static final DateTimeFormatter PARSE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Form shown on the screen, e.g. 2024-01-31. */
    public static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
}
