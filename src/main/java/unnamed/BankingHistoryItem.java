package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One deposit or withdrawal. readFrom takes, in order: type (int: 0 deposit, 1 withdrawal),
 * request time (date), request amount (amount), allow time (date), allow amount (amount), memo
 * (string).
 */
public final class BankingHistoryItem {
    public String bankingType;
    public String requestTime;
    public String requestAmount;
    public String allowTime;
    public String allowAmount;
    public String memo;

    public final boolean readFrom(InboundMessage msg) {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe to share.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            // Only 1 reads as withdrawal; every other value shows as deposit.
            this.bankingType = msg.buffer.getInt() == 1 ? "출금" : "입금";
            this.requestTime = format.format(msg.readDate());
            this.requestAmount = NumberFormats.formatAmount(msg.readNumber());
            this.allowTime = format.format(msg.readDate());
            this.allowAmount = NumberFormats.formatAmount(msg.readNumber());
            this.memo = msg.readString();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
