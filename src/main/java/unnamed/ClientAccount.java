package unnamed;

import java.util.Date;

/**
 * The logged-in client's account. readFrom takes, in order: clientNo (int); clientId, clientName,
 * nickname, displayName, accountNo, accountName (strings); level (int); grade (string); status
 * (int); memberType (string); serviceType, loginStatus (ints); bankName, bankAccount, bankHolder,
 * partnerCode, recommender (strings); balance, deposit, profit, margin (amounts, as
 * InboundMessage.readNumber reads them); currentLeverage, leverageEnabled (ints); leverageList
 * (string, e.g. "1;5;10"); accumulatedMileage (long); overnightAvailable, overnightEnabled,
 * overnightRule (ints); loginTime (date).
 */
public class ClientAccount {
    public int clientNo;
    public String clientId;
    public String clientName;
    public String nickname;
    public String displayName;
    public String accountNo;
    public String accountName;
    public int level;
    public String grade;
    public int status;
    public String memberType;
    /** Service of the account; MainActivity shows the recommender menu for values 3 and 4 (wire + 1). */
    public int serviceType;
    /** 1 user, 4 model account. */
    public int loginStatus;
    public String bankName;
    public String bankAccount;
    public String bankHolder;
    public String partnerCode;
    public String recommender;
    /**
     * These defaults (EMPTY amounts, leverage 1, empty list) hold until the first readFrom.
     */
    public FieldValue balance = FieldValue.EMPTY;
    public FieldValue deposit = FieldValue.EMPTY;
    public FieldValue profit = FieldValue.EMPTY;
    public FieldValue margin = FieldValue.EMPTY;
    public int currentLeverage = 1;
    public int leverageEnabled;
    public String leverageList = "";
    public long accumulatedMileage;
    public int overnightAvailable;
    public int overnightEnabled;
    public int overnightRule;
    public Date loginTime;

    /**
     * No try/catch: a short or malformed message throws out to the caller and leaves the fields
     * partly updated. The order must match the wire exactly.
     */
    public void readFrom(InboundMessage msg) {
        this.clientNo = msg.buffer.getInt();
        this.clientId = msg.readString();
        this.clientName = msg.readString();
        this.nickname = msg.readString();
        this.displayName = msg.readString();
        this.accountNo = msg.readString();
        this.accountName = msg.readString();
        this.level = msg.buffer.getInt();
        this.grade = msg.readString();
        this.status = msg.buffer.getInt();
        this.memberType = msg.readString();
        this.serviceType = msg.buffer.getInt();
        this.loginStatus = msg.buffer.getInt();
        this.bankName = msg.readString();
        this.bankAccount = msg.readString();
        this.bankHolder = msg.readString();
        this.partnerCode = msg.readString();
        this.recommender = msg.readString();
        this.balance = msg.readNumber();
        this.deposit = msg.readNumber();
        this.profit = msg.readNumber();
        this.margin = msg.readNumber();
        this.currentLeverage = msg.buffer.getInt();
        this.leverageEnabled = msg.buffer.getInt();
        this.leverageList = msg.readString();
        // The one long field, so it takes twice the width of the ints around it.
        this.accumulatedMileage = msg.buffer.getLong();
        this.overnightAvailable = msg.buffer.getInt();
        this.overnightEnabled = msg.buffer.getInt();
        this.overnightRule = msg.buffer.getInt();
        this.loginTime = msg.readDate();
    }
}
