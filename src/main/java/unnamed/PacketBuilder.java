/*
 * Serializes client requests into one reusable little-endian ByteBuffer, one packet at a time.
 * Each builder method follows the same order. It sets the kind fields (protocol plus type,
 * streamType, or a request, notify or order type) and usually calls updateHeader to derive
 * messageCode, requestId and sequenceNumber. It then calls reset to lay down PacketHeader.bytes,
 * appends the body through writeInt, writeDouble, writeValue and writeString, and ends with
 * finishPacket, which flips the buffer and patches in the payload length. The kind fields and the
 * buffer are shared instance state that builder methods overwrite but never set back to 0, so each
 * call sees what earlier calls left. describe reads that same state back as a one-line summary.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds one packet at a time. Every builder call clears the buffer and writes a new packet over
 * it, so the caller must read or copy buffer between two builder calls on the same instance.
 */
public final class PacketBuilder {

    /**
     * After finishPacket, holds the current packet between position 0 and limit. ensureCapacity
     * can replace this object with a larger buffer during a write, so a reference taken before a
     * builder call may point to the old, smaller buffer afterwards.
     */
    public ByteBuffer buffer;
    /**
     * The kind fields from here on are read by updateHeader to build sequenceNumber and by
     * describe to name the packet. Builder methods set only the ones they need and none is reset
     * to 0, so values from earlier packets stay in place.
     */
    public int streamType;
    public int currentRequestType;
    public int traderRequestType;
    public int traderNotifyType;
    public int orderType;
    public int protocol;
    /**
     * Derived by updateHeader from protocol, the type or streamType, and the code. Many bodies
     * write it once or twice, so it must be computed before the body is written.
     */
    public int sequenceNumber = 0;
    /**
     * Non-zero only after an auth-protocol packet (handshake, simple handshake, auth, keep-alive,
     * register, device info). Once set, it takes priority over streamType in both updateHeader and
     * describe.
     */
    public int type;
    /**
     * The code most recently passed to updateHeader.
     */
    public int messageCode = 0;
    /** messageCode under SessionThread's name; updateHeader sets both. */
    public int requestId = 0;

    /**
     * Starts with 1024 bytes. ensureCapacity grows it in 4096-byte steps when a packet needs more
     * room.
     */
    public PacketBuilder() {
        this.buffer = ByteBuffer.allocate(1024);
        // Little-endian order applies to every multi-byte value written later. The limit is then
        // set to 0, so describe reports length 0 and no bytes are readable until a packet is
        // finished.
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) this.buffer).limit(0);
    }

    /**
     * Builds a deposit request. The id is cut to at most 511 characters, and a null id throws before
     * anything is written.
     */
    public final void writeDepositRequest(FieldValue derivativeType, String token, String id, String uuid, String mobileFlag, String userSearchAddr) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 3;
        // updateHeader runs before the id is checked, so a null id still changes messageCode,
        // requestId and sequenceNumber, even though no packet is built and buffer keeps its old
        // contents.
        updateHeader(ProtocolCodes.offsetByConstant(3));
        // 512 is the smallest length that gets cut. For example, a 600-character id is cut to its
        // first 511 characters, and an id of exactly 511 characters passes unchanged.
        String trimmedId = id.length() >= 512 ? id.substring(0, 511) : id;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        // writeValue writes either a marker-prefixed string or a raw 8-byte long, chosen by
        // derivativeType.isText, so the width of this slot varies with that flag.
        writeValue(derivativeType);
        writeString(token);
        writeString(uuid);
        writeString(mobileFlag);
        writeString(userSearchAddr);
        writeString(trimmedId);
        finishPacket();
    }

    /**
     * Same layout as writeDepositRequest, but token is written in two slots and there is no mobile
     * flag.
     */
    public final void writeWithdrawRequest(FieldValue derivativeType, String id, String uuid, String userSearchAddr, String token) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 4;
        updateHeader(ProtocolCodes.offsetByConstant(4));
        // The id is cut to 511 characters as in writeDepositRequest. A null id throws here, after
        // updateHeader has run but before reset.
        String trimmedId = id.length() >= 512 ? id.substring(0, 511) : id;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeValue(derivativeType);
        // token fills both the first string slot and the fourth, which comes after userSearchAddr.
        writeString(token);
        writeString(uuid);
        writeString(userSearchAddr);
        writeString(token);
        writeString(trimmedId);
        finishPacket();
    }

    public final void writeEnableOrderVolume(SessionContext sessionContext) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 18;
        updateHeader(ProtocolCodes.offsetByConstant(18));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        // A fixed 1 comes before the sequence number here, whereas writeOrderHistory and similar
        // requests start the body with the sequence number itself.
        writeInt(1);
        writeInt(this.sequenceNumber);
        // sessionContext and its tradingPlatform must be non-null. A null throws after the header
        // and the first ints are already in the buffer, and finishPacket is then never reached.
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        finishPacket();
    }

    public final void writeOrderHistory(BigDecimal amount, boolean isEvent) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 5;
        updateHeader(ProtocolCodes.offsetByConstant(5));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // The same amount fills both double slots. BigDecimal.doubleValue can lose precision for
        // values that need more than a double's 53-bit significand.
        writeDouble(amount.doubleValue());
        writeDouble(amount.doubleValue());
        // The flag is sent as an int, 1 for true and 0 for false.
        writeInt(isEvent ? 1 : 0);
        finishPacket();
    }

    public final void writeOrderCancel(OrderItem orderItem) {
        this.protocol = 2;
        this.streamType = 3;
        // A non-null item selects order type 3 with a per-order body. A null item selects type 4
        // with an empty string followed by an encoded flag and side, both fixed at 1.
        this.orderType = orderItem != null ? 3 : 4;
        // Order packets pass their type through requireDecrement rather than offsetByConstant,
        // both for the header code and in the body.
        updateHeader(ProtocolCodes.requireDecrement(this.orderType));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.orderType));
        writeInt(this.sequenceNumber);
        if (orderItem != null) {
            writeInt(orderItem.index);
            // String concatenation turns value into text whatever its declared type.
            writeString("" + orderItem.value);
        } else {
            writeString("");
            writeInt(Strings.encodeFlag(1));
            writeInt(Strings.encodeSide(1));
        }
        // The sequence number brackets the body: it is written once before the variable part and
        // once after it, here and in writeSettlement and writeOrder.
        writeInt(this.sequenceNumber);
        finishPacket();
    }

    public final void writeChatMessage(String requestKey, int typeCode) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 24;
        updateHeader(ProtocolCodes.offsetByConstant(24));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        // This body has no sequence number. The type code comes first, then the key.
        writeInt(typeCode);
        writeString(requestKey);
        finishPacket();
    }

    public final void writeSettlement(DecimalRecord contractStateItem) {
        this.protocol = 2;
        this.streamType = 3;
        this.orderType = 5;
        updateHeader(ProtocolCodes.requireDecrement(5));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.orderType));
        writeInt(this.sequenceNumber);
        // With no record, an empty code and getPreviousIndexChecked(1) are written instead, so
        // both branches produce the same field layout.
        if (contractStateItem != null) {
            writeString(contractStateItem.header.code);
            writeInt(ProtocolCodes.getPreviousIndexChecked(contractStateItem.version));
        } else {
            writeString("");
            writeInt(ProtocolCodes.getPreviousIndexChecked(1));
        }
        writeInt(this.sequenceNumber);
        finishPacket();
    }

    public final void writeOrder(SessionContext sessionContext, int side, int priceType, String orderKind, String note) {
        this.protocol = 2;
        this.streamType = 3;
        this.orderType = 1;
        updateHeader(ProtocolCodes.requireDecrement(1));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.orderType));
        writeInt(this.sequenceNumber);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(Strings.encodeFlag(sessionContext.tradingPlatform.flag));
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        writeInt(Strings.encodeSide(side));
        int priceCode = ProtocolCodes.requireDecrement(priceType);
        // Maps the decoded price code to a wire value: 1 becomes 0, 2 becomes 1, 3 becomes 10, 4
        // becomes 11, and any other code becomes -1. For example, if requireDecrement(priceType)
        // returns 3, the int written is 10.
        writeInt(priceCode != 1 ? priceCode != 2 ? priceCode != 3 ? priceCode != 4 ? -1 : 11 : 10 : 1 : 0);
        writeString(orderKind);
        writeString(note);
        // This slot always holds requireDecrement(2) - 1, whatever the arguments are.
        writeInt(ProtocolCodes.requireDecrement(2) - 1);
        writeInt(this.sequenceNumber);
        finishPacket();
    }

    public final void writeNotify(String userId, String userIndex, String text, int flag, String link) {
        this.protocol = 2;
        this.streamType = 2;
        this.traderNotifyType = 2;
        // Notify packets carry no sequence number in the body, but updateHeader still derives one
        // for the shared fields.
        updateHeader(ProtocolCodes.requireDecrement(2));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.traderNotifyType));
        writeString(userId);
        writeString(userIndex);
        writeString(text);
        // flag goes through Strings.encodeSide, the same encoder writeOrder uses for the order
        // side.
        writeInt(Strings.encodeSide(flag));
        writeString(link);
        finishPacket();
    }

    public final void writeHandshake() {
        this.protocol = 1;
        this.type = 1;
        // Fixed code 1001. Because type was set to 1 just before, updateHeader takes its type
        // branch.
        updateHeader(1001);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        // These slots are filled from static values in other classes. writeString sends any of
        // them that is null as an empty string.
        writeString(FeatureFlags.clientId);
        writeString(ErrorLogger.osVersion);
        writeInt(101);
        writeString(BottomSheetUtils.pendingMessage);
        writeString(IdGenerator.next(0L));
        finishPacket();
    }

    /**
     * Packs three parts into one decimal number: offsetBy100(protocol) times one million, plus the
     * kind (type if set, otherwise streamType, through requireDecrement) times ten thousand, plus
     * code. For example, if offsetBy100 returned 101 and requireDecrement returned 0, code 1001
     * would give 101001001. A code of 10000 or more spills into the kind digits.
     */
    public final void updateHeader(int code) {
        this.messageCode = code;
        this.requestId = code;
        // type is checked first and nothing here resets it. So after any auth packet, later trader
        // or order codes are combined with that old type instead of streamType.
        if (this.type != 0) {
            this.sequenceNumber = (ProtocolCodes.offsetBy100(this.protocol) * 1000000) + (ProtocolCodes.requireDecrement(this.type) * 10000) + code;
            return;
        }
        if (this.streamType != 0) {
            this.sequenceNumber = (ProtocolCodes.offsetBy100(this.protocol) * 1000000) + (ProtocolCodes.requireDecrement(this.streamType) * 10000) + code;
            return;
        }
        // Reached only while both type and streamType are still 0, as when writeIdentifier runs on
        // a fresh instance.
        this.sequenceNumber = (ProtocolCodes.offsetBy100(this.protocol) * 1000000) + code;
    }

    /**
     * Grows only when fewer than size bytes remain after position. The increase is size rounded up
     * to a whole multiple of 4096: at capacity 1024 and position 1000, a request for 32 grows the
     * buffer to 1024 + 4096 = 5120. The first position bytes are copied, and put leaves the new
     * buffer's position at the same offset, so writing continues where it stopped. The limit is
     * not carried over, since finishPacket sets it through flip.
     */
    public final void ensureCapacity(int size) {
        if (this.buffer.capacity() - this.buffer.position() < size) {
            int growth = ((int) Math.ceil(size / 4096.0d)) * 4096;
            ByteBuffer allocate = ByteBuffer.allocate(this.buffer.capacity() + growth);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer byteBuffer = this.buffer;
            allocate.put(byteBuffer.array(), 0, byteBuffer.position());
            this.buffer = allocate;
        }
    }

    /**
     * flip sets limit to the end of what was written and position to 0, so buffer holds exactly
     * one packet. The stored length counts everything after the PacketHeader.size header bytes:
     * for example, limit 70 with a 10-byte header stores 60. The absolute putInt leaves position
     * at 0. reset must already have written the header for offset 2 to lie inside it.
     */
    public final void finishPacket() {
        ((Buffer) this.buffer).flip();
        int length = this.buffer.limit() - PacketHeader.size;
        // the payload length is patched into the header at offset 2
        this.buffer.putInt(2, length);
    }

    /**
     * Uses the first non-zero kind in this order: type; then streamType refined by
     * currentRequestType, traderRequestType, traderNotifyType or orderType; and finally protocol
     * alone. Because those fields are never cleared, an earlier kind can win over the one just
     * built. For example, a trader request built after writeCurrent still reports the current
     * request type.
     */
    public final String describe() {
        String text;
        if (this.type != 0) {
            text = "protocol = " + ProtocolCodes.getPrtcName(this.protocol) + ", auth type = " + ProtocolCodes.getAuthTypeName(this.type);
        } else if (this.streamType != 0) {
            String name = "null";
            if (this.currentRequestType != 0) {
                StringBuilder builder = new StringBuilder("protocol = ").append(ProtocolCodes.getPrtcName(this.protocol))
                        .append(", stream type = ").append(Strings.getStreamTypeName(this.streamType)).append(", current request type = ");
                // Each switch only maps codes to names. A code with no case keeps the text null.
                switch (this.currentRequestType) {
                    case 1:
                        name = "BDN_CURRENT_REQ_CURRENT_INIT";
                        break;
                    case 2:
                        name = "BDN_CURRENT_REQ_CURRENT";
                        break;
                    case 3:
                        name = "BDN_CURRENT_REQ_CURRENT_RELEASE";
                        break;
                    case 4:
                        name = "BDN_CURRENT_REQ_HOGA_INIT";
                        break;
                    case 5:
                        name = "BDN_CURRENT_REQ_HOGA";
                        break;
                    case 6:
                        name = "BDN_CURRENT_REQ_HOGA_RELEASE";
                        break;
                    case 7:
                        name = "BDN_CURRENT_REQ_CANDLE_STICKS";
                        break;
                    default:
                        break;
                }
                text = builder.append(name).toString();
            } else if (this.traderRequestType != 0) {
                StringBuilder builder = new StringBuilder("protocol = ").append(ProtocolCodes.getPrtcName(this.protocol))
                        .append(", stream type = ").append(Strings.getStreamTypeName(this.streamType)).append(", trader request type = ");
                switch (this.traderRequestType) {
                    case 1:
                        name = "BDN_TRADER_REQ_JANGO";
                        break;
                    case 2:
                        name = "BDN_TRADER_REQ_RELEASE_JANGO";
                        break;
                    case 3:
                        name = "BDN_TRADER_REQ_DESPOSIT";
                        break;
                    case 4:
                        name = "BDN_TRADER_REQ_WITHDRAW";
                        break;
                    case 5:
                        name = "BDN_TRADER_REQ_ORDER_HISTORY";
                        break;
                    case 6:
                        name = "BDN_TRADER_REQ_EACHDAY_PROFIT";
                        break;
                    case 7:
                        name = "BDN_TRADER_REQ_CLIENT_ACTION_LOG";
                        break;
                    case 8:
                        name = "BDN_TRADER_REQ_BANKING_HISTORY";
                        break;
                    case 9:
                        name = "BDN_TRADER_REQ_RCMD_CLIENT_INFO_LIST";
                        break;
                    case 10:
                        name = "BDN_TRADER_REQ_RCMD_CLIENT_EACH_DAY_PROFIT";
                        break;
                    case 11:
                        name = "BDN_TRADER_REQ_RCMD_EACH_DAY_PROFIT";
                        break;
                    case 12:
                        name = "BDN_TRADER_REQ_RCMD_MEMBERS_ACTION_LOG";
                        break;
                    case 13:
                        name = "BDN_TRADER_REQ_RCMD_CLIENT_TOTAL_PROFIT";
                        break;
                    case 14:
                        name = "BDN_TRADER_REQ_RCMD_PARTNER_TOTAL_PROFIT";
                        break;
                    case 15:
                        name = "BDN_TRADER_REQ_RCMD_CLIENT_ORDER_HISTORY";
                        break;
                    case 16:
                        name = "BDN_TRADER_REQ_RCMD_MEMBERS_CONTRACT_STATE";
                        break;
                    case 17:
                        name = "BDN_TRADER_REQ_OPTIONS_TABLE";
                        break;
                    case 18:
                        name = "BDN_TRADER_REQ_ENABLE_ORDER_VOLUME";
                        break;
                    case 19:
                        name = "BDN_TRADER_REQ_ORDER_ACTION_LOG";
                        break;
                    case 20:
                        name = "BDN_TRADER_REQ_CHANGE_PASSWORD";
                        break;
                    case 21:
                        name = "BDN_TRADER_REQ_CHANGE_LEVERAGE";
                        break;
                    case 22:
                        name = "BDN_TRADER_REQ_MILEAGE_EXCHANGE";
                        break;
                    case 23:
                        name = "BDN_TRADER_REQ_CHANGE_ENABLE_OVERNIGHT";
                        break;
                    case 24:
                        name = "BDN_TRADER_REQ_CHAT_MSG";
                        break;
                    case 25:
                        name = "BDN_TRADER_REQ_PRODUCT_READY";
                        break;
                    case 26:
                        name = "BDN_TRADER_REQ_DUMMY";
                        break;
                    case 27:
                        name = "BDN_TRADER_REQ_CLIENT_EVENT_INFO";
                        break;
                    case 28:
                        name = "BDN_TRADER_REQ_CLIENT_EVENT_APPLY";
                        break;
                    case 29:
                        name = "BDN_TRADER_REQ_CLIENT_EVENT_RESULT";
                        break;
                    case 30:
                        name = "BDN_TRADER_REQ_INVESTING_EVENT_APPLY";
                        break;
                    case 31:
                        name = "BDN_TRADER_REQ_BINARY_OPTION_READY";
                        break;
                    case 32:
                        name = "BDN_TRADER_REQ_BINARY_OPTION_ORDER_HISTORY";
                        break;
                    case 33:
                        name = "BDN_TRADER_REQ_BINARY_OPTION_EACHDAY_PROFIT";
                        break;
                    case 34:
                        name = "BDN_TRADER_REQ_DEPOSIT_ACCOUNT_CHANGE_CONFIRM";
                        break;
                    case 35:
                        name = "BDN_TRADER_REQ_CHAT_MESSAGE_NEW";
                        break;
                    case 36:
                        name = "BDN_TRADER_REQ_CHAT_MESSAGES_HISTORY";
                        break;
                    case 37:
                        name = "BDN_TRADER_REQ_CHAT_MESSAGE_READ_STATUS";
                        break;
                    case 38:
                        name = "BDN_TRADER_REQ_CHAT_DOWNLOAD_FILE";
                        break;
                    case 39:
                        name = "BDN_TRADER_REQ_CHAT_UPLOAD_FILE";
                        break;
                    case 40:
                        name = "BDN_TRADER_REQ_COUNT";
                        break;
                    default:
                        break;
                }
                text = builder.append(name).toString();
            } else if (this.traderNotifyType != 0) {
                StringBuilder builder = new StringBuilder("protocol = ").append(ProtocolCodes.getPrtcName(this.protocol))
                        .append(", stream type = ").append(Strings.getStreamTypeName(this.streamType)).append(", trader notify type = ");
                switch (this.traderNotifyType) {
                    case 1:
                        name = "BDN_TRADER_NOTIFY_ADD_USER_ACTION";
                        break;
                    case 2:
                        name = "BDN_TRADER_NOTIFY_ADD_ORDER_ACTION";
                        break;
                    case 3:
                        name = "BDN_TRADER_NOTIFY_SCREEN_CAPTURE";
                        break;
                    case 4:
                        name = "BDN_TRADER_NOTIFY_PROCESS_HOOKING";
                        break;
                    case 5:
                        name = "BDN_TRADER_NOTIFY_REGISTER_LAUNCH";
                        break;
                    case 6:
                        name = "BDN_TRADER_NOTIFY_BANKING_WINDOW_WARNING";
                        break;
                    case 7:
                        name = "BDN_TRADER_NOTIFY_TYPE_COUNT";
                        break;
                    default:
                        break;
                }
                text = builder.append(name).toString();
            } else if (this.orderType != 0) {
                StringBuilder builder = new StringBuilder("protocol = ").append(ProtocolCodes.getPrtcName(this.protocol))
                        .append(", stream type = ").append(Strings.getStreamTypeName(this.streamType)).append(", order type = ");
                switch (this.orderType) {
                    case 1:
                        name = "BDN_ORDER_NEW";
                        break;
                    case 2:
                        name = "BDN_ORDER_CORRECTION";
                        break;
                    case 3:
                        name = "BDN_ORDER_CANCEL";
                        break;
                    case 4:
                        name = "BDN_ORDER_CANCEL_ALL_BY_POSITION";
                        break;
                    case 5:
                        name = "BDN_ORDER_SETTLEMENT";
                        break;
                    case 6:
                        name = "BDN_MANAGER_ORDER_NEW";
                        break;
                    case 7:
                        name = "BDN_MANAGER_ORDER_CORRECTION";
                        break;
                    case 8:
                        name = "BDN_MANAGER_ORDER_CANCEL";
                        break;
                    case 9:
                        name = "BDN_MANAGER_ORDER_CANCEL_ALL_BY_POSITION";
                        break;
                    case 10:
                        name = "BDN_MANAGER_ORDER_SETTLEMENT";
                        break;
                    case 11:
                        name = "BDN_MANAGER_ORDER_MANUAL";
                        break;
                    case 12:
                        name = "BDN_MANAGER_ORDER_UNDERCOVER";
                        break;
                    case 13:
                        name = "BDN_ORDER_BINARY_OPTION";
                        break;
                    case 14:
                        name = "BDN_ORDER_CANCEL_BINARY_OPTION";
                        break;
                    default:
                        break;
                }
                text = builder.append(name).toString();
            } else {
                text = "protocol = " + ProtocolCodes.getPrtcName(this.protocol) + ", stream type = " + Strings.getStreamTypeName(this.streamType);
            }
        } else {
            text = "protocol = ".concat(ProtocolCodes.getPrtcName(this.protocol));
        }
        // length is the buffer's limit, which after finishPacket includes the header. On a fresh
        // instance it is 0.
        return text + ", length = " + this.buffer.limit();
    }

    /**
     * Text values go through writeString. All others are written as an 8-byte little-endian long
     * taken from longValue(), with 64 bytes reserved first as headroom.
     */
    public final void writeValue(FieldValue fieldValue) {
        if (fieldValue.isText) {
            writeString(fieldValue.toString());
            return;
        }
        long value = fieldValue.longValue();
        ensureCapacity(64);
        this.buffer.putLong(value);
    }

    /**
     * clear sets position to 0 and limit to capacity without zeroing the old bytes. The header
     * bytes are then copied in, so every builder must call this before its first body field.
     */
    public final void reset() {
        ((Buffer) this.buffer).clear();
        this.buffer.put(PacketHeader.bytes);
    }

    /**
     * Writes an 8-byte little-endian double after reserving 64 bytes.
     */
    public final void writeDouble(double d) {
        ensureCapacity(64);
        this.buffer.putDouble(d);
    }

    /**
     * Writes a 4-byte little-endian int after reserving 32 bytes.
     */
    public final void writeInt(int value) {
        ensureCapacity(32);
        this.buffer.putInt(value);
    }

    /**
     * Layout is marker byte 85, then a 4-byte length field, then the bytes encoded in
     * TextEncoding.charset. The length field holds bytes.length / 2: 10 encoded bytes give 5, and
     * an odd byte count rounds down. Null and empty text both produce the marker followed by
     * length 0, so the two look the same on the wire.
     */
    public final void writeString(String text) {
        byte[] bytes = text != null ? text.getBytes(TextEncoding.charset) : null;
        if (bytes == null || bytes.length == 0) {
            ensureCapacity(40);
            this.buffer.put((byte) 85);
            this.buffer.putInt(0);
        } else {
            ensureCapacity(40 + bytes.length);
            this.buffer.put((byte) 85);
            this.buffer.putInt(bytes.length / 2);
            this.buffer.put(bytes);
        }
    }

    /**
     * Uses the same header as writeHandshake (code 1001, type 1) with a shorter body: the device
     * key and a freshly generated id.
     */
    public final void writeSimpleHandshake() {
        this.protocol = 1;
        this.type = 1;
        updateHeader(1001);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        writeString(ErrorLogger.deviceKey);
        writeString(IdGenerator.next(0L));
        finishPacket();
    }

    public final void writeCandleSticks(SessionContext sessionContext, long orderIndex, int actionType, int actionValue, int additionalValue, String pinNumber, String description) {
        this.protocol = 2;
        this.streamType = 7;
        this.currentRequestType = 7;
        // There is no updateHeader call here, so messageCode, requestId and sequenceNumber keep
        // their values from the previous packet. The same holds for writeCurrent,
        // writeCurrentInit, writeCurrentHoga, writeCurrentHogaInit and writeProductReady.
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        // Current requests write requireDecrement(currentRequestType) + 1001 as their code, not a
        // value from offsetByConstant.
        writeInt(ProtocolCodes.requireDecrement(this.currentRequestType) + 1001);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        // orderIndex goes into the buffer as a raw 8-byte long, without passing through
        // writeValue.
        ensureCapacity(64);
        this.buffer.putLong(orderIndex);
        writeInt(ProtocolCodes.requireDecrement(actionType));
        writeInt(actionValue);
        writeInt(additionalValue);
        writeString(pinNumber);
        writeString(description);
        finishPacket();
    }

    public final void writeOvernightSetting(boolean enabled) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 23;
        updateHeader(ProtocolCodes.offsetByConstant(23));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // The setting is sent as an int, 1 for enabled and 0 otherwise.
        writeInt(enabled ? 1 : 0);
        finishPacket();
    }

    public final void writeChangeLeverage(int leverage) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 21;
        updateHeader(ProtocolCodes.offsetByConstant(21));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // leverage is written exactly as passed, with no range check here.
        writeInt(leverage);
        finishPacket();
    }

    public final void writeChangePassword(String oldPassword, String newPassword) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 20;
        updateHeader(ProtocolCodes.offsetByConstant(20));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // Both passwords are written through writeString like any other text, so a null one is
        // sent as an empty string.
        writeString(oldPassword);
        writeString(newPassword);
        finishPacket();
    }

    public final void writeClientEventApply(String eventIndex, String eventMemo) {
        this.protocol = 2;
        this.streamType = 1;
        // Shares trader request type 28 with writeClientEventApplyCode. The two differ only in
        // their bodies: two strings here, one int there.
        this.traderRequestType = 28;
        updateHeader(ProtocolCodes.offsetByConstant(28));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        writeString(eventIndex);
        writeString(eventMemo);
        finishPacket();
    }

    /**
     * The body holds only the sequence number.
     */
    public final void writeClientEventInfo() {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 27;
        updateHeader(ProtocolCodes.offsetByConstant(27));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        finishPacket();
    }

    public final void writeEachDayProfit(BigDecimal holdingProfit, BigDecimal settlementProfit) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 6;
        updateHeader(ProtocolCodes.offsetByConstant(6));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // Both profits are converted to doubles. A null argument throws before finishPacket is
        // reached.
        writeDouble(holdingProfit.doubleValue());
        writeDouble(settlementProfit.doubleValue());
        finishPacket();
    }

    public final void writeClientEventApplyCode(int result) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 28;
        updateHeader(ProtocolCodes.offsetByConstant(28));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        writeInt(result);
        finishPacket();
    }

    /**
     * The caller supplies code, so sequenceNumber changes with it. Because type is set to 3 first,
     * updateHeader uses its type branch.
     */
    public final void writeAuth(int code, String uuid, String version, String signature) {
        this.protocol = 1;
        this.type = 3;
        updateHeader(code);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        writeInt(this.sequenceNumber);
        writeString(uuid);
        writeString(version);
        writeString(signature);
        finishPacket();
    }

    /**
     * Builds a packet under handshake code 1001. It resolves a device name from several sources
     * and a local address, then writes them after fixed ints.
     */
    public final void writeDeviceInfo() {
        this.protocol = 1;
        this.type = 1;
        updateHeader(1001);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        // Unlike writeHandshake, the fixed 101 comes before the strings here.
        writeInt(101);
        writeString(FeatureFlags.clientId);
        writeString(ErrorLogger.osName);
        writeString(ErrorLogger.webViewVersion);
        writeInt(0);
        Context context = ViewUtils.appContext;
        String deviceName = null;
        // Without an app context, no name lookup runs, and the name falls back to unknown further
        // down.
        if (context != null) {
            try {
                // Each lookup step runs in its own try block, so a failure is logged and the next
                // source is still tried.
                deviceName = Settings.System.getString(ViewUtils.appContext.getContentResolver(), "device_name");
            } catch (Exception e) {
                ErrorLogger.log(ViewUtils.class, e);
            }
            // The Bluetooth adapter name is tried only below SDK level 31, and only when the
            // system setting gave no name.
            if ((deviceName == null || deviceName.length() == 0) && Build.VERSION.SDK_INT < 31) {
                try {
                    BluetoothAdapter adapter = ((BluetoothManager) ViewUtils.appContext.getSystemService("bluetooth")).getAdapter();
                    if (adapter != null) {
                        deviceName = adapter.getName();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(ViewUtils.class, e);
                }
            }
            if (deviceName == null || deviceName.length() == 0) {
                try {
                    deviceName = Settings.Global.getString(ViewUtils.appContext.getContentResolver(), "device_name");
                } catch (Exception e) {
                    ErrorLogger.log(ViewUtils.class, e);
                }
            }
            if (deviceName == null || deviceName.length() == 0) {
                // Build.MODEL is the last source and is used only when every earlier one came back
                // empty.
                deviceName = Build.MODEL;
            }
        }
        String hostAddress;
        // The labeled block ends in one of two ways. break lookup leaves it with the address
        // found, while finishing the loops or catching an exception falls through to the empty
        // assignment.
        lookup: {
            try {
                ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    ArrayList<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                    for (InetAddress address : addresses) {
                        if (!address.isLoopbackAddress()) {
                            // Character code 58 is a colon, which appears in IPv6 text forms, so
                            // the first non-loopback address without a colon is taken. Interfaces
                            // and addresses are scanned in enumeration order.
                            hostAddress = address.getHostAddress();
                            // first non-loopback IPv4 address
                            if (hostAddress != null && hostAddress.indexOf(58) < 0) {
                                break lookup;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // no address available; an empty one is sent instead
            }
            // Also reached when the enumeration itself throws.
            hostAddress = "";
        }
        String pendingMessage = BottomSheetUtils.pendingMessage;
        // Empty values are replaced before writing: the name by unknown and the address by
        // 0.0.0.0.
        String name = deviceName == null || deviceName.length() == 0 ? "unknown" : deviceName;
        String address = hostAddress.length() == 0 ? "0.0.0.0" : hostAddress;
        writeInt(1);
        // For example, SDK level 33 with the name Tablet gives android_33_Tablet.
        writeString("android_" + Build.VERSION.SDK_INT + "_" + name);
        writeString(pendingMessage);
        writeString(address);
        writeString(IdGenerator.next(0L));
        finishPacket();
    }

    public final void writeMileageExchange(FieldValue mileage) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 22;
        updateHeader(ProtocolCodes.offsetByConstant(22));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // mileage is written as text or as a long, as writeValue decides.
        writeValue(mileage);
        finishPacket();
    }

    /**
     * Returns without touching buffer or any field when identifier or its value is null or empty,
     * so buffer still holds the previous packet. Otherwise only protocol is set, updateHeader(0)
     * takes whatever type or streamType remain, and the body writes 0, 0 and 1 before the value.
     */
    public final void writeIdentifier(Identifier identifier) {
        if (identifier == null) {
            return;
        }
        String value = identifier.value;
        if (value == null || value.length() == 0) {
            return;
        }
        this.protocol = 2;
        updateHeader(0);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(0);
        writeInt(0);
        writeInt(1);
        writeString(identifier.value);
        finishPacket();
    }

    /**
     * A notify packet with only the kind ints and no body fields.
     */
    public final void writeBankingWindowWarning() {
        this.protocol = 2;
        this.streamType = 2;
        this.traderNotifyType = 6;
        updateHeader(ProtocolCodes.requireDecrement(6));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.traderNotifyType));
        finishPacket();
    }

    /**
     * release selects current request type 3 instead of 2. The body is the platform code and the
     * checked position index.
     */
    public final void writeCurrent(SessionContext sessionContext, boolean release) {
        this.protocol = 2;
        this.streamType = 7;
        this.currentRequestType = release ? 3 : 2;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.currentRequestType) + 1001);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        finishPacket();
    }

    public final void writeCurrentInit(SessionContext sessionContext) {
        this.protocol = 2;
        this.streamType = 7;
        this.currentRequestType = 1;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.currentRequestType) + 1001);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        finishPacket();
    }

    /**
     * release selects current request type 6 instead of 5, with the same body as writeCurrent.
     */
    public final void writeCurrentHoga(SessionContext sessionContext, boolean release) {
        this.protocol = 2;
        this.streamType = 7;
        this.currentRequestType = release ? 6 : 5;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.currentRequestType) + 1001);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        finishPacket();
    }

    public final void writeCurrentHogaInit(SessionContext sessionContext) {
        this.protocol = 2;
        this.streamType = 7;
        this.currentRequestType = 4;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.requireDecrement(this.currentRequestType) + 1001);
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        finishPacket();
    }

    /**
     * Sets trader request type 25 but skips updateHeader, and its body has no sequence number. It
     * ends with 1 for ready and 0 otherwise.
     */
    public final void writeProductReady(SessionContext sessionContext, boolean ready) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 25;
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeString(sessionContext.tradingPlatform.code);
        writeInt(ProtocolCodes.getPreviousIndexChecked(sessionContext.position));
        writeInt(ready ? 1 : 0);
        finishPacket();
    }

    public final void writeRcmdClientInfoList(MemberType partnerMemberType, String keyword, ArrayList<MemberType> memberTypes) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 9;
        updateHeader(ProtocolCodes.offsetByConstant(9));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // The count tells the reader how many type ints follow. An empty list writes 0 and no
        // entries, and a null list throws here.
        writeInt(memberTypes.size());
        for (MemberType memberType : memberTypes) {
            // Each type is sent as its enum ordinal minus 1, so the first constant becomes -1.
            writeInt(memberType.ordinal() - 1);
        }
        writeInt(partnerMemberType.ordinal() - 1);
        writeString(keyword);
        finishPacket();
    }

    public final void writeClientTotalProfit(MemberType memberType, String memberIndex, BigDecimal allProfitAmount, BigDecimal currentProfitAmount) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 13;
        updateHeader(ProtocolCodes.offsetByConstant(13));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        writeInt(memberType.ordinal() - 1);
        writeString(memberIndex);
        writeDouble(allProfitAmount.doubleValue());
        writeDouble(currentProfitAmount.doubleValue());
        finishPacket();
    }

    /**
     * Same layout as writeEachDayProfit under trader request type 11.
     */
    public final void writeRcmdEachDayProfit(BigDecimal holdingProfit, BigDecimal settlementProfit) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 11;
        updateHeader(ProtocolCodes.offsetByConstant(11));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        writeDouble(holdingProfit.doubleValue());
        writeDouble(settlementProfit.doubleValue());
        finishPacket();
    }

    /**
     * The body holds only the sequence number, as in writeClientEventInfo.
     */
    public final void writeRcmdContractState() {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 16;
        updateHeader(ProtocolCodes.offsetByConstant(16));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        finishPacket();
    }

    /** Same as writeHandshake (SessionThread's name). */
    public final void writeAuthRequest() {
        writeHandshake();
    }

    /** Same as writeAuth (SessionThread's name). */
    public final void writeLogin(int code, String uuid, String version, String signature) {
        writeAuth(code, uuid, version, signature);
    }

    /** Same as writeKeepAlive (SessionThread's name). */
    public final void writeAck() {
        writeKeepAlive();
    }

    /**
     * Fixed code 1005 with auth type 6. Nothing follows the kind ints.
     */
    public final void writeKeepAlive() {
        this.protocol = 1;
        this.type = 6;
        updateHeader(1005);
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        finishPacket();
    }

    /**
     * Nine strings follow the sequence number in a fixed order. Any null is sent as an empty
     * string.
     */
    public final void writeRegister(String uuid, String id, String siteUrl, String productName, String detailUserAgent, String bundleCode, String pushToken, String mediaSiteCode, String advertiserId) {
        this.protocol = 1;
        this.type = 5;
        updateHeader(ProtocolCodes.requireDecrement(5));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.type));
        writeInt(this.sequenceNumber);
        writeString(uuid);
        writeString(id);
        writeString(siteUrl);
        writeString(productName);
        writeString(detailUserAgent);
        writeString(bundleCode);
        writeString(pushToken);
        writeString(mediaSiteCode);
        writeString(advertiserId);
        finishPacket();
    }

    public final void writeBankingHistory(BigDecimal startDate, BigDecimal endDate, int requestType) {
        this.protocol = 2;
        this.streamType = 1;
        this.traderRequestType = 8;
        updateHeader(ProtocolCodes.offsetByConstant(8));
        reset();
        writeInt(0);
        writeInt(ProtocolCodes.offsetBy100(this.protocol));
        writeInt(ProtocolCodes.requireDecrement(this.streamType));
        writeInt(ProtocolCodes.offsetByConstant(this.traderRequestType));
        writeInt(this.sequenceNumber);
        // The dates arrive as BigDecimal and are sent as doubles, so their decimal form is not
        // kept exactly.
        writeDouble(startDate.doubleValue());
        writeDouble(endDate.doubleValue());
        // requestType passes through requireDecrement, the same way the kind codes do.
        writeInt(ProtocolCodes.requireDecrement(requestType));
        finishPacket();
    }
}
