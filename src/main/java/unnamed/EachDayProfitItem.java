package unnamed;

/**
 * One day of the daily profit reply (the first row is the totals). readFrom takes, in order: date
 * (int yyyyMMdd; with mode 2, a month yyyyMM), profit, commission, netProfit (amounts).
 */
public final class EachDayProfitItem {
    public String date;
    public FieldValue profit;
    public FieldValue commission;
    public FieldValue netProfit;

    public final boolean readFrom(int mode, InboundMessage msg) {
        try {
            // Fields are read in the order of the class note; any change shifts every later field.
            int day = msg.buffer.getInt();
            if (mode == 2) {
                // e.g. 202401 gives "2024-01".
                this.date = String.format("%04d-%02d", day / 100, day % 100);
            } else {
                // e.g. 20240131 gives "2024-01-31".
                this.date = String.format("%04d-%02d-%02d", day / 10000, day / 100 % 100, day % 100);
            }
            this.profit = msg.readNumber();
            this.commission = msg.readNumber();
            this.netProfit = msg.readNumber();
            return true;
        } catch (Exception e) {
            // Any read failure is logged and returns false; fields read before it stay set.
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
