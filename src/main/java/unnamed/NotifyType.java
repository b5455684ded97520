package unnamed;

/**
 * Notifications of the server (stream kind 2). The wire code is ErrorLogger.commandBase + ordinal;
 * codes from commandBase + 1000 are manager notifications (ManagerNotifyType).
 */
public enum NotifyType {
    BDN_SERVER_NOTF_SERVER_PARAMS,
    BDN_SERVER_NOTF_CODE,
    BDN_SERVER_NOTF_CLIENT_INFO_UPDATED,
    BDN_SERVER_NOTF_REGISTER_RESULT,
    BDN_SERVER_NOTF_CONTRACTED_ORDER,
    BDN_SERVER_NOTF_ORDER_CONTRACTS,
    BDN_SERVER_NOTF_ORDER_OUTSTANDING,
    BDN_SERVER_NOTF_PROFIT_UPDATED,
    BDN_SERVER_NOTF_NOTICES,
    BDN_SERVER_NOTF_NEW_NOTICE,
    BDN_SERVER_NOTF_USER_ACTION_LOG,
    BDN_SERVER_NOTF_OPTIONS_TABLE,
    BDN_SERVER_NOTF_CLIENT_EVENT_INFO,
    BDN_SERVER_NOTF_ORDER_HISTORY,
    BDN_SERVER_NOTF_BANKING_HISTORY,
    BDN_SERVER_NOTF_EACHDAY_PROFIT,
    BDN_SERVER_NOTF_ORDER_ACTION_LOG,
    BDN_SERVER_NOTF_ENABLE_ORDER_VOLUME,
    BDN_SERVER_NOTF_ENABLE_WITHDRAW_AMOUNT,
    BDN_SERVER_NOTF_CLIENT_CHAT_MSG,
    BDN_SERVER_NOTF_CLIENT_CHAT_CLOSE,
    BDN_SERVER_NOTF_MARKET_TIME_INFO,
    BDN_SERVER_NOTF_RCMD_EACHDAY_PROFIT,
    BDN_SERVER_NOTF_RCMD_CLIENT_INFO_LIST;

    /**
     * The code is the offset from commandBase, so reordering or inserting constants changes every
     * later wire code.
     */
    public final int code() {
        return ErrorLogger.commandBase + ordinal();
    }

    public static NotifyType fromCode(int code) throws CodeLookupException {
        int index = code - ErrorLogger.commandBase;
        NotifyType[] all = values();
        // Rejects codes below commandBase and codes past the last constant; with 24 constants,
        // commandBase + 24 is already out.
        if (index < 0 || index >= all.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), code);
        }
        return all[index];
    }

    /**
     * Checks that a notification code is known, manager codes included.
     */
    public static void check(int code) throws CodeLookupException {
        // Codes from commandBase + 1000 go to ManagerNotifyType. Codes from commandBase + 24 to
        // commandBase + 999 fail in fromCode.
        if (code >= ErrorLogger.commandBase + 1000) {
            ManagerNotifyType.fromCode(code);
        } else {
            fromCode(code);
        }
    }
}
