package unnamed;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Date formats and limits shared by the screens. The date text of the pickers is dateFormat's,
 * and dateFormatter parses it back.
 */
public final class DateFormats {
    /** The market's time zone. */
    public static final ZoneId zone = ZoneId.of("Asia/Seoul");
    /**
     * SimpleDateFormat is not thread-safe; this shared instance needs use from one thread at a
     * time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
    /**
     * Same pattern as dateFormat, so its output parses back here.
     */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.KOREA);
    public static final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    /** Longest period, in days, a history query may span. */
    public static final int maxPeriodDays = 31;
    /**
     * Appended after amounts in won.
     */
    public static final String amountSuffix = "원";

    private DateFormats() {
    }
}
