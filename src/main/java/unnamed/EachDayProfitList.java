package unnamed;

import java.util.ArrayList;

/**
 * The daily profit reply: its days and the totals row.
 */
public final class EachDayProfitList extends ArrayList<EachDayProfitItem> {
    public int mode;
    public int count;
    public FieldValue totalProfit;
    public FieldValue totalCommission;
    public FieldValue totalNetProfit;
}
