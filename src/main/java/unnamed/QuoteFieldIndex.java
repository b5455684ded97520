/*
 * Lists the quote fields from last price through time. cccf_count comes last, so its ordinal
 * equals the number of constants before it.
 */
package unnamed;

public enum QuoteFieldIndex {
    cccf_last,
    cccf_high,
    cccf_low,
    cccf_bid,
    cccf_ask,
    cccf_volume,
    cccf_change,
    cccf_drate,
    cccf_open,
    cccf_cvolume,
    cccf_sign,
    cccf_date,
    cccf_time,
    cccf_cgubun,
    cccf_count
}
