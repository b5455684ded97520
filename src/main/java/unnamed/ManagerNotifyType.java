package unnamed;

/**
 * Notifications the server sends to managers; the wire code is ErrorLogger.commandBase + 1000 +
 * ordinal.
 */
public enum ManagerNotifyType {
    BDN_SVRNTF2MGR_CLIENT_TOTAL_PROFIT,
    BDN_SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE;

    public final int code() {
        // PARTNER_MEMBERS_CONTRACT_STATE sends commandBase + 1001. Reordering the constants
        // changes the wire codes.
        return ErrorLogger.commandBase + 1000 + ordinal();
    }

    public static ManagerNotifyType fromCode(int code) throws CodeLookupException {
        int index = code - ErrorLogger.commandBase - 1000;
        ManagerNotifyType[] all = values();
        // Codes outside the enum's range throw instead of wrapping.
        if (index < 0 || index >= all.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), code);
        }
        return all[index];
    }
}
