package unnamed;

/**
 * Client-info fields of the recommender queries: the query field and the requested columns. The
 * wire value is ordinal() - 1.
 */
public enum MemberType {
    /**
     * The wire value follows declaration order: cc_registerDate sends -1 and cc_id sends 0. Add
     * new names only at the end.
     */
    cc_registerDate,
    cc_id,
    cc_name,
    cc_mobile,
    cc_email,
    cc_bankBalance,
    cc_AccountTypeID,
    cc_is_login,
    cc_lastOrderTime,
    cc_lastLogin,
    cc_tradingCount,
    cc_tradingDays,
    cc_enableOvernight,
    cc_leverage,
    cc_mileageRate,
    cc_mileage,
    cc_feeFutures,
    cc_feeOptions,
    cc_feeNightFutures,
    cc_feeNightOptions,
    cc_privateFeeFF,
    cc_futuresMaxContract,
    cc_optionsBuyMaxContract,
    cc_optionsSellMaxContract,
    cc_foreignFuturesMaxContract
}
