package stubs;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Deflater;

import unnamed.EnvSetting;
import unnamed.FeatureFlags;
import unnamed.ManagerNotifyType;
import unnamed.MemberType;
import unnamed.NotifyType;
import unnamed.OrderKind;
import unnamed.PacketBuilder;
import unnamed.ProtocolCodes;
import unnamed.Strings;

/**
 * The stand-in's replies, each laid out as the app's reader of it reads (named in each method).
 * Packets are begun here and ended by the connection (PacketBuilder.finishPacket).
 */
final class Replies {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Replies() {
    }

    // ---- headers ----------------------------------------------------------------------------

    /** Protocol 1 (PRTC_AUTHENTICATION) with its auth step (ProtocolCodes.lookupCode6). */
    static PacketBuilder auth(int step) {
        PacketBuilder p = Wire.begin(1);
        p.writeInt(Wire.raw("auth", ProtocolCodes::lookupCode6, step));
        return p;
    }

    /** Protocol 2 stream of the given kind (Strings.kindOf). */
    static PacketBuilder stream(int kind) {
        PacketBuilder p = Wire.begin(2);
        p.writeInt(Wire.raw("kind", Strings::kindOf, kind));
        return p;
    }

    /** A server notification (kind 2, NotifyType.code()). */
    static PacketBuilder notify(NotifyType type) {
        PacketBuilder p = stream(2);
        p.writeInt(type.code());
        return p;
    }

    /** A manager notification (kind 2, ManagerNotifyType.code()). */
    static PacketBuilder manager(ManagerNotifyType type) {
        PacketBuilder p = stream(2);
        p.writeInt(type.code());
        return p;
    }

    /** A quote feed (kind 8): feed codes 2001.. (InboundMessage.readValue: ProtocolCodes.mapCode2001). */
    static PacketBuilder feed(int cmd) {
        PacketBuilder p = stream(8);
        p.writeInt(Wire.raw("feed", ProtocolCodes::mapCode2001, cmd));
        return p;
    }

    // ---- protocol 1 ---------------------------------------------------------------------------

    /**
     * AUTH_PROGRAM_GUID_COMPLETED with the environment (ServerSession.parseEnvironment(msg,
     * false)): name/value pairs up to ENV_END, then the auth type (0 leaves the app's flags).
     */
    static PacketBuilder handshake(Map<String, String> env) {
        PacketBuilder p = auth(2);
        environment(p, env);
        p.writeInt(0);
        return p;
    }

    private static void environment(PacketBuilder p, Map<String, String> env) {
        for (Map.Entry<String, String> e : env.entrySet()) {
            Wire.envName(p, EnvSetting.valueOf(e.getKey()).name());
            p.writeString(e.getValue());
        }
        Wire.envName(p, EnvSetting.ENV_END.name());
    }

    /** AUTH_LOGIN_RESULT refusing: sequence, result (ProtocolCodes.mapIndexPlusOne), message. */
    static PacketBuilder loginRefused(int sequence, int result, String message) {
        PacketBuilder p = auth(4);
        p.writeInt(sequence);
        p.writeInt(Wire.raw("login", ProtocolCodes::mapIndexPlusOne, result));
        p.writeString(message);
        return p;
    }

    /**
     * AUTH_LOGIN_RESULT accepting: sequence, result 2, then by login code: 1003 (SessionThread) the
     * message, one int and the login data; 1002 (LoginTask mode 1) the message only; 1004
     * (LoginTask mode 0, ConnectionManager.handleLoginResponse) the login data. The login data is
     * what ServerSession.handleCodeNotify reads: the account, BDN_SERVER_NOTF_CODE, the products.
     */
    static PacketBuilder loginAccepted(int sequence, int code, StubState.Account a, StubState state) {
        PacketBuilder p = auth(4);
        p.writeInt(sequence);
        p.writeInt(Wire.raw("login", ProtocolCodes::mapIndexPlusOne, 2));
        if (code != 1004) {
            p.writeString("");
        }
        if (code == 1003) {
            p.writeInt(sequence);
        }
        if (code != 1002) {
            Records.account(p, a, state);
            p.writeInt(NotifyType.BDN_SERVER_NOTF_CODE.code());
            Records.products(p, state.market);
        }
        return p;
    }

    // ---- account and session ------------------------------------------------------------------

    /** BDN_SERVER_NOTF_REGISTER_RESULT: sequence, result, message (RegisterResultEvent). */
    static PacketBuilder registerResult(int sequence, int result, String message) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_REGISTER_RESULT);
        p.writeInt(sequence);
        p.writeInt(result);
        p.writeString(message);
        return p;
    }

    /** BDN_SERVER_NOTF_CLIENT_INFO_UPDATED: the account, then the server time (readDate). */
    static PacketBuilder clientInfo(StubState.Account a, StubState state) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_CLIENT_INFO_UPDATED);
        Records.account(p, a, state);
        Wire.putLong(p, System.currentTimeMillis() / 1000L);
        return p;
    }

    /** BDN_SERVER_NOTF_SERVER_PARAMS: the environment (parseEnvironment(msg, true)). */
    static PacketBuilder serverParams(Map<String, String> env) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_SERVER_PARAMS);
        environment(p, env);
        return p;
    }

    /** BDN_SERVER_NOTF_NOTICES: sequence, count, notices. */
    static PacketBuilder notices(int sequence, List<StubState.Notice> notices) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_NOTICES);
        p.writeInt(sequence);
        p.writeInt(notices.size());
        for (StubState.Notice n : notices) {
            Records.notice(p, n);
        }
        return p;
    }

    /** BDN_SERVER_NOTF_NEW_NOTICE: one notice. */
    static PacketBuilder newNotice(StubState.Notice n) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_NEW_NOTICE);
        Records.notice(p, n);
        return p;
    }

    /**
     * Protocol 3 (ServerSession.handleServerLog into MsgItem): message type (5 BDN_MSG_REQ_RESULT,
     * 7 BDN_MSG_REQ_ERROR: MainActivity shows both), code, window handle, title, body.
     */
    static PacketBuilder message(int type, int code, String title, String text) {
        PacketBuilder p = Wire.begin(3);
        p.writeInt(Wire.raw("msg", ProtocolCodes::lookupCode8, type));
        p.writeInt(code);
        p.writeInt(0);
        p.writeString(title);
        p.writeString(text);
        return p;
    }

    /** BDN_SERVER_NOTF_CLIENT_CHAT_MSG (ChatMessageItem): time (seconds), manager id, sender, text. */
    static PacketBuilder chat(int managerId, String sender, String text) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_CLIENT_CHAT_MSG);
        Wire.putLong(p, System.currentTimeMillis() / 1000L);
        p.writeInt(managerId);
        p.writeString(sender);
        p.writeString(text);
        return p;
    }

    /** BDN_SERVER_NOTF_CLIENT_EVENT_INFO: sequence, then what FragmentMessageCallback reads. */
    static PacketBuilder clientEventInfo(int sequence, StubState.Account a, StubState state) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_CLIENT_EVENT_INFO);
        p.writeInt(sequence);
        Records.clientEvent(p, a, state);
        return p;
    }

    // ---- orders and balance -------------------------------------------------------------------

    /**
     * BDN_SERVER_NOTF_ORDER_CONTRACTS: two strings, the product key, its market, the order kind
     * answered, the positions, then balance, profit, one value, evaluation, one value (and three more
     * with FeatureFlags.openInterestEnabled).
     */
    static PacketBuilder contracts(StubState.Account a, StubState state, StubState.Product product, OrderKind kind) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_ORDER_CONTRACTS);
        p.writeString(a.id);
        p.writeString(a.name);
        p.writeString(product == null ? "" : product.key);
        p.writeInt(Wire.raw("market", ProtocolCodes::lookupCode4Offset, 2));
        p.writeInt(Wire.raw("orderkind", OrderKind::fromCode, kind));
        p.writeInt(a.positions.size());
        for (StubState.Position pos : a.positions.values()) {
            Records.position(p, pos);
        }
        balances(p, a, state);
        return p;
    }

    private static void balances(PacketBuilder p, StubState.Account a, StubState state) {
        long evaluation = state.evaluation(a);
        Wire.number(p, a.cash);
        Wire.number(p, evaluation);
        Wire.number(p, realizedToday(a));
        Wire.number(p, a.cash + evaluation);
        Wire.number(p, (long) a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT);
        if (FeatureFlags.openInterestEnabled) {
            Wire.number(p, 0);
            Wire.number(p, 0);
            Wire.number(p, 0);
        }
    }

    /**
     * BDN_SERVER_NOTF_PROFIT_UPDATED: balance, one value (three more with open interest), then
     * the positions, of which the app takes the first.
     */
    static PacketBuilder profitUpdated(StubState.Account a, StubState state) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_PROFIT_UPDATED);
        long evaluation = state.evaluation(a);
        Wire.number(p, a.cash + evaluation);
        Wire.number(p, evaluation);
        if (FeatureFlags.openInterestEnabled) {
            Wire.number(p, 0);
            Wire.number(p, 0);
            Wire.number(p, 0);
        }
        p.writeInt(a.positions.size());
        for (StubState.Position pos : a.positions.values()) {
            Records.position(p, pos);
        }
        return p;
    }

    /** BDN_SERVER_NOTF_ORDER_OUTSTANDING: the order number asked about, count, orders. */
    static PacketBuilder outstanding(StubState.Account a, long orderNo) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_ORDER_OUTSTANDING);
        p.writeInt((int) orderNo);
        p.writeInt(a.outstanding.size());
        for (StubState.Order o : a.outstanding) {
            Records.order(p, o);
        }
        return p;
    }

    /**
     * An order result (kind 4, ServerSession's TossMessage): result type (2 accepted, 4 cancelled,
     * 5 contracted, 6 refused with a message), three ints, product, side, deal type, string, count,
     * string, message, state, one int.
     */
    static PacketBuilder orderResult(int type, StubState.Order o, int side, int qty, String message) {
        PacketBuilder p = stream(4);
        p.writeInt(Wire.raw("toss", Strings::toTossType, type));
        p.writeInt(o == null ? 0 : (int) o.no);
        p.writeInt(0);
        p.writeInt(0);
        p.writeString(o == null ? "" : o.product.key);
        p.writeInt(Wire.raw("holder", Strings::toHolder, side + 1));
        p.writeInt(Wire.raw("lookup3", ProtocolCodes::lookupCode3, 1));
        p.writeString(o == null || o.price == null ? "" : o.price.toPlainString());
        p.writeInt(qty);
        p.writeString("");
        p.writeString(message);
        p.writeInt(0);
        p.writeInt(0);
        return p;
    }

    /** BDN_SERVER_NOTF_ENABLE_ORDER_VOLUME: one record: int, product, order type, price, max buy, max sell. */
    static PacketBuilder orderVolume(StubState.Account a, StubState state, StubState.Product product, int position) {
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_ENABLE_ORDER_VOLUME);
        long free = a.cash + state.evaluation(a) - (long) a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT;
        int max = (int) Math.max(0, free / StubState.DEPOSIT_PER_CONTRACT);
        StubState.Position pos = a.positions.get(product.code);
        int held = pos == null ? 0 : pos.qty;
        p.writeInt(1);
        p.writeInt(position);
        p.writeString(product.key);
        p.writeInt(Wire.raw("market", ProtocolCodes::lookupCode4Offset, position));
        Wire.number(p, product.price);
        p.writeInt(max + Math.max(0, -held));
        p.writeInt(max + Math.max(0, held));
        return p;
    }

    // ---- histories ----------------------------------------------------------------------------

    /**
     * BDN_SERVER_NOTF_ORDER_HISTORY: sequence, one int, count, start, end and total profit as
     * longs, then the trades of the days asked for.
     */
    static PacketBuilder orderHistory(int sequence, StubState.Account a, LocalDate from, LocalDate to,
            boolean contractedOnly) {
        List<StubState.Trade> trades = new ArrayList<>();
        long total = 0;
        for (StubState.Trade t : a.trades) {
            LocalDate day = t.time.toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                trades.add(t);
                total += t.profit - t.fee;
            }
        }
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_ORDER_HISTORY);
        p.writeInt(sequence);
        p.writeInt(contractedOnly ? 1 : 0);
        p.writeInt(trades.size());
        Wire.putLong(p, epoch(from.atStartOfDay()));
        Wire.putLong(p, epoch(to.plusDays(1).atStartOfDay()) - 1);
        Wire.putLong(p, total);
        for (StubState.Trade t : trades) {
            Records.trade(p, t);
        }
        return p;
    }

    /** BDN_SERVER_NOTF_BANKING_HISTORY: sequence, one int, count, entries in the range of the type asked. */
    static PacketBuilder bankingHistory(int sequence, StubState.Account a, LocalDate from, LocalDate to, int type) {
        List<StubState.Banking> list = new ArrayList<>();
        for (StubState.Banking b : a.banking) {
            LocalDate day = b.requestTime.toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to) && (type == 3 || b.type == type)) {
                list.add(b);
            }
        }
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_BANKING_HISTORY);
        p.writeInt(sequence);
        p.writeInt(type);
        p.writeInt(list.size());
        for (StubState.Banking b : list) {
            Records.banking(p, b);
        }
        return p;
    }

    /**
     * BDN_SERVER_NOTF_EACHDAY_PROFIT: sequence, mode, count (the totals row first, then one row per
     * day with trades).
     */
    static PacketBuilder eachDayProfit(int sequence, StubState.Account a, LocalDate from, LocalDate to) {
        TreeMap<LocalDate, long[]> days = dailyProfit(List.of(a), from, to);
        long[] total = new long[3];
        for (long[] d : days.values()) {
            for (int i = 0; i < 3; i++) {
                total[i] += d[i];
            }
        }
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_EACHDAY_PROFIT);
        p.writeInt(sequence);
        int mode = 0;
        p.writeInt(mode);
        p.writeInt(days.size() + 1);
        Records.dayProfit(p, mode, null, total);
        for (Map.Entry<LocalDate, long[]> e : days.descendingMap().entrySet()) {
            Records.dayProfit(p, mode, e.getKey(), e.getValue());
        }
        return p;
    }

    /** Profit, fee and net profit per day over the accounts' trades in the range. */
    static TreeMap<LocalDate, long[]> dailyProfit(List<StubState.Account> accounts, LocalDate from, LocalDate to) {
        TreeMap<LocalDate, long[]> days = new TreeMap<>();
        for (StubState.Account a : accounts) {
            for (StubState.Trade t : a.trades) {
                LocalDate day = t.time.toLocalDate();
                if (day.isBefore(from) || day.isAfter(to)) {
                    continue;
                }
                long[] d = days.computeIfAbsent(day, k -> new long[3]);
                d[0] += t.profit;
                d[1] += t.fee;
                d[2] += t.profit - t.fee;
            }
        }
        return days;
    }

    static long realizedToday(StubState.Account a) {
        long sum = 0;
        LocalDate today = LocalDate.now();
        for (StubState.Trade t : a.trades) {
            if (t.time.toLocalDate().equals(today)) {
                sum += t.profit - t.fee;
            }
        }
        return sum;
    }

    // ---- recommender --------------------------------------------------------------------------

    /** BDN_SERVER_NOTF_RCMD_EACHDAY_PROFIT: sequence, one int, count, rows (totals first) over the members. */
    static PacketBuilder recommendProfit(int sequence, StubState state, StubState.Account a, LocalDate from,
            LocalDate to) {
        List<StubState.Account> members = state.members(a);
        TreeMap<LocalDate, long[]> days = dailyProfit(members, from, to);
        long[] total = new long[3];
        for (long[] d : days.values()) {
            for (int i = 0; i < 3; i++) {
                total[i] += d[i];
            }
        }
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_RCMD_EACHDAY_PROFIT);
        p.writeInt(sequence);
        p.writeInt(0);
        p.writeInt(days.size() + 1);
        Records.recommendProfit(p, null, total, bankingSum(members, from, to));
        for (Map.Entry<LocalDate, long[]> e : days.descendingMap().entrySet()) {
            Records.recommendProfit(p, e.getKey(), e.getValue(), bankingSum(members, e.getKey(), e.getKey()));
        }
        return p;
    }

    /** Deposits and withdrawals done by the accounts in the range. */
    static long[] bankingSum(List<StubState.Account> accounts, LocalDate from, LocalDate to) {
        long[] sum = new long[2];
        for (StubState.Account a : accounts) {
            for (StubState.Banking b : a.banking) {
                LocalDate day = b.requestTime.toLocalDate();
                if (b.state == 2 && !day.isBefore(from) && !day.isAfter(to)) {
                    sum[b.type - 1] += b.allowAmount;
                }
            }
        }
        return sum;
    }

    /** The members whose field (MemberType, e.g. cc_id) contains the keyword; all for an empty one. */
    static List<StubState.Account> search(StubState state, StubState.Account a, int field, String keyword) {
        List<StubState.Account> found = new ArrayList<>();
        MemberType type = MemberType.values()[field];
        for (StubState.Account m : state.members(a)) {
            String value = Records.clientField(m, type.name());
            if (keyword == null || keyword.isEmpty() || (value != null && value.contains(keyword))) {
                found.add(m);
            }
        }
        return found;
    }

    /**
     * BDN_SERVER_NOTF_RCMD_CLIENT_INFO_LIST: sequence, then a compressed message (readSubMessage):
     * count, a flag, and the records joined by \b with their fields, in the order of the columns
     * asked for, joined by \7.
     */
    static PacketBuilder clientInfoList(int sequence, StubState state, StubState.Account a, List<Integer> columns,
            int field, String keyword) {
        List<StubState.Account> found = search(state, a, field, keyword);
        StringBuilder text = new StringBuilder();
        for (StubState.Account m : found) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                String v = Records.clientField(m, MemberType.values()[columns.get(i)].name());
                row.append(i == 0 ? "" : "\7").append(v == null ? "" : v);
            }
            text.append(row).append('\b');
        }
        PacketBuilder inner = new PacketBuilder();
        inner.buffer.clear();
        inner.writeInt(found.size());
        inner.writeInt(found.isEmpty() ? 0 : 1);
        inner.writeString(text.toString());
        byte[] plain = java.util.Arrays.copyOf(inner.buffer.array(), inner.buffer.position());
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        byte[] packed = out.toByteArray();
        PacketBuilder p = notify(NotifyType.BDN_SERVER_NOTF_RCMD_CLIENT_INFO_LIST);
        p.writeInt(sequence);
        p.writeInt(plain.length);
        p.writeInt(packed.length);
        p.ensureCapacity(packed.length + 16);
        p.buffer.put(packed);
        return p;
    }

    /** BDN_SVRNTF2MGR_CLIENT_TOTAL_PROFIT: sequence, one int, count, one row per member found. */
    static PacketBuilder clientTotalProfit(int sequence, StubState state, StubState.Account a, int field,
            String keyword, LocalDate from, LocalDate to) {
        List<StubState.Account> found = search(state, a, field, keyword);
        PacketBuilder p = manager(ManagerNotifyType.BDN_SVRNTF2MGR_CLIENT_TOTAL_PROFIT);
        p.writeInt(sequence);
        p.writeInt(0);
        p.writeInt(found.size());
        for (StubState.Account m : found) {
            long[] total = new long[3];
            for (long[] d : dailyProfit(List.of(m), from, to).values()) {
                for (int i = 0; i < 3; i++) {
                    total[i] += d[i];
                }
            }
            Records.clientProfit(p, m, total, bankingSum(List.of(m), from, to));
        }
        return p;
    }

    /** BDN_SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE: sequence, the recommender's ID, count, members' contracts. */
    static PacketBuilder memberContracts(int sequence, StubState state, StubState.Account a) {
        List<StubState.Account> members = state.members(a);
        PacketBuilder p = manager(ManagerNotifyType.BDN_SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE);
        p.writeInt(sequence);
        p.writeString(a.id);
        p.writeInt(members.size());
        for (StubState.Account m : members) {
            Records.memberContract(p, m, state);
        }
        return p;
    }

    static long epoch(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static BigDecimal won(long v) {
        return BigDecimal.valueOf(v);
    }
}
