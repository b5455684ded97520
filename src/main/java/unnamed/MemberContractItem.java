package unnamed;

import java.util.ArrayList;

/**
 * One partner member and its open contracts. readFrom takes, in order: id, name (strings), the
 * contract count (int), then each contract as DecimalRecord.readFrom reads it.
 */
public final class MemberContractItem extends ArrayList<DecimalRecord> {
    public String id;
    public String name;

    public final boolean readFrom(InboundMessage msg) {
        try {
            this.id = msg.readString();
            this.name = msg.readString();
            // A count of zero or less reads no contracts.
            int count = msg.buffer.getInt();
            for (int i = 0; i < count; i++) {
                DecimalRecord contract = new DecimalRecord();
                if (!contract.readFrom(msg)) {
                    // Stops at the first bad contract; the contracts already added stay in the
                    // list.
                    return false;
                }
                add(contract);
            }
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported as false, leaving id, name and earlier contracts
            // as read.
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
