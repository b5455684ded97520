package unnamed;

/**
 * Kind of the order a contracts notification answers (PacketBuilder's order types); the wire value
 * is the ordinal.
 */
public enum OrderKind {
    BDN_ORDER_NEW,
    BDN_ORDER_CORRECTION,
    BDN_ORDER_CANCEL,
    BDN_ORDER_CANCEL_ALL_BY_POSITION,
    BDN_ORDER_SETTLEMENT,
    BDN_MANAGER_ORDER_NEW,
    BDN_MANAGER_ORDER_CORRECTION,
    BDN_MANAGER_ORDER_CANCEL,
    BDN_MANAGER_ORDER_CANCEL_ALL_BY_POSITION,
    BDN_MANAGER_ORDER_SETTLEMENT,
    BDN_MANAGER_ORDER_MANUAL,
    BDN_MANAGER_ORDER_UNDERCOVER,
    BDN_ORDER_BINARY_OPTION,
    BDN_ORDER_CANCEL_BINARY_OPTION;

    /**
     * The code is the ordinal, so the constants must keep their order. The 14 constants give valid
     * codes 0 to 13.
     */
    public static OrderKind fromCode(int code) throws CodeLookupException {
        OrderKind[] all = values();
        if (code < 0 || code >= all.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", code), code);
        }
        return all[code];
    }
}
