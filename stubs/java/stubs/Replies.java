package stubs;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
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
import unnamed.ProtocolCodes;
import unnamed.Strings;

/**
 * The stand-in's replies, each laid out as the app reads it (ServerSession, LoginTask and
 * SessionThread unless named).
 */
final class Replies {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Replies() {
    }

    /** Protocol 1 (PRTC_AUTHENTICATION) with its auth step (ProtocolCodes.lookupCode6). */
    static Wire auth(int step) {
        return new Wire(1).i(Wire.raw("auth", ProtocolCodes::lookupCode6, step));
    }

    /** Protocol 2 with the stream kind (Strings.kindOf): 2 notify, 4 toss, 8 current. */
    static Wire stream(int kind) {
        return new Wire(2).i(Wire.raw("kind", Strings::kindOf, kind));
    }

    static Wire notify(NotifyType type) {
        return stream(2).i(type.code());
    }

    static Wire manager(ManagerNotifyType type) {
        return stream(2).i(type.code());
    }

    /** A quote feed message (FeedHandler.handle): feed codes 2001.. (ProtocolCodes.mapCode2001). */
    static Wire feed(int cmd) {
        return stream(8).i(Wire.raw("feed", ProtocolCodes::mapCode2001, cmd));
    }

    // ---- protocol 1 ---------------------------------------------------------------------------

    /**
     * AUTH_PROGRAM_GUID_COMPLETED and the environment (parseEnvironment(msg, false)), then the auth
     * type (0 leaves the app's flags as they are).
     */
    static Wire handshake(Map<String, String> env) {
        return environment(auth(2), env).i(0);
    }

    /** Names and values up to ENV_END. */
    private static Wire environment(Wire w, Map<String, String> env) {
        for (Map.Entry<String, String> e : env.entrySet()) {
            w.envName(EnvSetting.valueOf(e.getKey()).name()).s(e.getValue());
        }
        return w.envName(EnvSetting.ENV_END.name());
    }

    /** AUTH_LOGIN_RESULT refusing: sequence, result (ProtocolCodes.mapIndexPlusOne), message. */
    static Wire loginRefused(int sequence, int result, String message) {
        return auth(4).i(sequence, Wire.raw("login", ProtocolCodes::mapIndexPlusOne, result)).s(message);
    }

    /**
     * AUTH_LOGIN_RESULT accepting: sequence, result 2, then by login code: 1003 (SessionThread) the
     * message, one int and the login data; 1002 (LoginTask mode 1) the message; 1004 (LoginTask
     * mode 0, ConnectionManager.handleLoginResponse) the login data. The login data is what
     * ServerSession.handleCodeNotify reads: the account, BDN_SERVER_NOTF_CODE, the product tables.
     */
    static Wire loginAccepted(int sequence, int code, StubState.Account a, StubState state) {
        Wire w = auth(4).i(sequence, Wire.raw("login", ProtocolCodes::mapIndexPlusOne, 2));
        if (code != 1004) {
            w.s("");
        }
        if (code == 1003) {
            w.i(sequence);
        }
        if (code != 1002) {
            Records.account(w, a, state);
            Records.products(w.i(NotifyType.BDN_SERVER_NOTF_CODE.code()), state.market);
        }
        return w;
    }

    // ---- account, notices, messages -----------------------------------------------------------

    /** REGISTER_RESULT (RegisterResultEvent): sequence, result (1 created, 0 refused), message. */
    static Wire registerResult(int sequence, int result, String message) {
        return notify(NotifyType.BDN_SERVER_NOTF_REGISTER_RESULT).i(sequence, result).s(message);
    }

    /** CLIENT_INFO_UPDATED: the account, then the server time (readDate). */
    static Wire clientInfo(StubState.Account a, StubState state) {
        return Records.account(notify(NotifyType.BDN_SERVER_NOTF_CLIENT_INFO_UPDATED), a, state)
                .l(System.currentTimeMillis() / 1000L);
    }

    /** SERVER_PARAMS: the environment (parseEnvironment(msg, true)). */
    static Wire serverParams(Map<String, String> env) {
        return environment(notify(NotifyType.BDN_SERVER_NOTF_SERVER_PARAMS), env);
    }

    /** NOTICES: sequence, count, notices. */
    static Wire notices(int sequence, List<StubState.Notice> notices) {
        Wire w = notify(NotifyType.BDN_SERVER_NOTF_NOTICES).i(sequence, notices.size());
        notices.forEach(n -> Records.notice(w, n));
        return w;
    }

    static Wire newNotice(StubState.Notice n) {
        return Records.notice(notify(NotifyType.BDN_SERVER_NOTF_NEW_NOTICE), n);
    }

    /**
     * Protocol 3 (handleServerLog into MsgItem): message type (5 BDN_MSG_REQ_RESULT, 7
     * BDN_MSG_REQ_ERROR: MainActivity shows both), code, window handle, title, body.
     */
    static Wire message(int type, int code, String title, String text) {
        return new Wire(3).i(Wire.raw("msg", ProtocolCodes::lookupCode8, type), code, 0).s(title, text);
    }

    /** CLIENT_CHAT_MSG (ChatMessageItem): time (seconds), manager id, sender, text. */
    static Wire chat(int managerId, String sender, String text) {
        return notify(NotifyType.BDN_SERVER_NOTF_CLIENT_CHAT_MSG).l(System.currentTimeMillis() / 1000L)
                .i(managerId).s(sender, text);
    }

    /** CLIENT_EVENT_INFO: sequence, then what FragmentMessageCallback case 3 reads. */
    static Wire clientEventInfo(int sequence, StubState.Account a, StubState state) {
        return Records.clientEvent(notify(NotifyType.BDN_SERVER_NOTF_CLIENT_EVENT_INFO).i(sequence), a, state);
    }

    // ---- orders and balance -------------------------------------------------------------------

    /**
     * ORDER_CONTRACTS: two strings, the product key, its market, the order kind answered, the
     * positions, then (SpeedMainFragment.refreshAccountBalances) the evaluation profit of the
     * positions, the fee settling them would cost (realtime profit is the first less this), realized
     * today, the balance's evaluation (cash and evaluation profit), margin (and three more with
     * FeatureFlags.openInterestEnabled).
     */
    static Wire contracts(StubState.Account a, StubState state, StubState.Product product, OrderKind kind) {
        long evaluation = state.evaluation(a);
        Wire w = notify(NotifyType.BDN_SERVER_NOTF_ORDER_CONTRACTS).s(a.id, a.name, product == null ? "" : product.key)
                .i(Wire.raw("market", ProtocolCodes::lookupCode4Offset, 2), Wire.raw("orderkind", OrderKind::fromCode, kind));
        return openInterest(positions(w, a).n(evaluation, a.usedContracts() * StubState.FEE_PER_CONTRACT,
                state.realizedToday(a), a.cash + evaluation, a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT));
    }

    private static Wire positions(Wire w, StubState.Account a) {
        w.i(a.positions.size());
        a.positions.values().forEach(pos -> Records.position(w, pos));
        return w;
    }

    private static Wire openInterest(Wire w) {
        return FeatureFlags.openInterestEnabled ? w.n(0, 0, 0) : w;
    }

    /**
     * PROFIT_UPDATED: the first two values of ORDER_CONTRACTS (three more with open interest), the
     * positions (the app takes the first).
     */
    static Wire profitUpdated(StubState.Account a, StubState state) {
        return positions(openInterest(notify(NotifyType.BDN_SERVER_NOTF_PROFIT_UPDATED).n(state.evaluation(a),
                a.usedContracts() * StubState.FEE_PER_CONTRACT)), a);
    }

    /** ORDER_OUTSTANDING: the order number asked about, count, orders. */
    static Wire outstanding(StubState.Account a, long orderNo) {
        Wire w = notify(NotifyType.BDN_SERVER_NOTF_ORDER_OUTSTANDING).i((int) orderNo, a.outstanding.size());
        a.outstanding.forEach(o -> Records.order(w, o));
        return w;
    }

    /**
     * An order result (kind 4, TossMessage): type (2 accepted, 4 cancelled, 5 contracted, 6 refused
     * with the message), three ints, product key, side, deal type, price, count, string, message,
     * state, one int.
     */
    static Wire orderResult(int type, StubState.Order o, int side, int qty, String message) {
        return stream(4).i(Wire.raw("toss", Strings::toTossType, type), o == null ? 0 : (int) o.no(), 0, 0)
                .s(o == null ? "" : o.product().key)
                .i(Wire.raw("side", Strings::toHolder, side + 1), Wire.raw("lookup3", ProtocolCodes::lookupCode3, 1))
                .s(o == null || o.price() == null ? "" : o.price().toPlainString()).i(qty).s("", message).i(0, 0);
    }

    /** ENABLE_ORDER_VOLUME: count 1, then int, product key, market, price, max buy, max sell. */
    static Wire orderVolume(StubState.Account a, StubState state, StubState.Product q, int market) {
        long free = a.cash + state.evaluation(a) - a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT;
        int max = (int) Math.max(0, free / StubState.DEPOSIT_PER_CONTRACT);
        StubState.Position pos = a.positions.get(q.code);
        int held = pos == null ? 0 : pos.qty;
        return notify(NotifyType.BDN_SERVER_NOTF_ENABLE_ORDER_VOLUME).i(1, 0).s(q.key)
                .i(Wire.raw("market", ProtocolCodes::lookupCode4Offset, market)).number(q.price)
                .i(max + Math.max(0, -held), max + Math.max(0, held));
    }

    // ---- histories ----------------------------------------------------------------------------

    /**
     * ORDER_HISTORY: sequence, flag, count, the totals of the listed trades as longs (fee, real
     * profit, profit: the rows' and the daily profit's sense), the trades of the days.
     */
    static Wire orderHistory(int sequence, StubState.Account a, LocalDate from, LocalDate to, int flag) {
        List<StubState.Trade> trades = new ArrayList<>();
        long[] total = new long[3];
        for (StubState.Trade t : a.trades) {
            if (within(t.time().toLocalDate(), from, to)) {
                trades.add(t);
                add(total, t);
            }
        }
        Wire w = notify(NotifyType.BDN_SERVER_NOTF_ORDER_HISTORY).i(sequence, flag, trades.size())
                .l(total[1]).l(total[2]).l(total[0]);
        trades.forEach(t -> Records.trade(w, t));
        return w;
    }

    /** BANKING_HISTORY: sequence, type, count, the requests of the range and type (3 = all). */
    static Wire bankingHistory(int sequence, StubState.Account a, LocalDate from, LocalDate to, int type) {
        List<StubState.Banking> list = new ArrayList<>();
        for (StubState.Banking b : a.banking) {
            if (within(b.time.toLocalDate(), from, to) && (type == 3 || b.type == type)) {
                list.add(b);
            }
        }
        Wire w = notify(NotifyType.BDN_SERVER_NOTF_BANKING_HISTORY).i(sequence, type, list.size());
        list.forEach(b -> Records.banking(w, b));
        return w;
    }

    /**
     * EACHDAY_PROFIT (sequence, mode 0, count) of one account, or RCMD_EACHDAY_PROFIT (sequence, one
     * int, count) over a recommender's members: the totals row first, then one row per day with
     * trades, newest first.
     */
    static Wire eachDayProfit(int sequence, List<StubState.Account> accounts, LocalDate from, LocalDate to,
            boolean members) {
        TreeMap<LocalDate, long[]> days = new TreeMap<>();
        for (StubState.Account a : accounts) {
            for (StubState.Trade t : a.trades) {
                if (within(t.time().toLocalDate(), from, to)) {
                    add(days.computeIfAbsent(t.time().toLocalDate(), k -> new long[3]), t);
                }
            }
        }
        long[] total = new long[3];
        days.values().forEach(d -> Arrays.setAll(total, i -> total[i] + d[i]));
        Wire w = notify(members ? NotifyType.BDN_SERVER_NOTF_RCMD_EACHDAY_PROFIT : NotifyType.BDN_SERVER_NOTF_EACHDAY_PROFIT)
                .i(sequence, 0, days.size() + 1);
        if (members) {
            Records.recommendProfit(w, null, total, banked(accounts, from, to));
            days.descendingMap().forEach((day, d) -> Records.recommendProfit(w, day, d, banked(accounts, day, day)));
        } else {
            Records.dayProfit(w, to, total);
            days.descendingMap().forEach((day, d) -> Records.dayProfit(w, day, d));
        }
        return w;
    }

    /** Adds a trade's profit, fee and net profit. */
    private static void add(long[] d, StubState.Trade t) {
        d[0] += t.profit();
        d[1] += t.fee();
        d[2] += t.profit() - t.fee();
    }

    /** Deposits and withdrawals done by the accounts in the range. */
    static long[] banked(List<StubState.Account> accounts, LocalDate from, LocalDate to) {
        long[] sum = new long[2];
        for (StubState.Account a : accounts) {
            for (StubState.Banking b : a.banking) {
                if (b.refusal == null && within(b.time.toLocalDate(), from, to)) {
                    sum[b.type - 1] += b.allowAmount;
                }
            }
        }
        return sum;
    }

    // ---- recommender --------------------------------------------------------------------------

    /** The members whose MemberType field (ordinal) holds the keyword; all for an empty keyword. */
    static List<StubState.Account> search(StubState state, StubState.Account a, int field, String keyword) {
        List<StubState.Account> found = new ArrayList<>();
        for (StubState.Account m : state.members(a)) {
            if (keyword == null || keyword.isEmpty() || Records.clientField(m, MemberType.values()[field]).contains(keyword)) {
                found.add(m);
            }
        }
        return found;
    }

    /**
     * RCMD_CLIENT_INFO_LIST: sequence, then a compressed message (InboundMessage.readCompressed:
     * sizes and deflated bytes) of count, a flag and the records joined by \b, their fields (the
     * columns asked for, in order) by \7.
     */
    static Wire clientInfoList(int sequence, StubState state, StubState.Account a, List<Integer> columns,
            int field, String keyword) {
        List<StubState.Account> found = search(state, a, field, keyword);
        StringBuilder text = new StringBuilder();
        for (StubState.Account m : found) {
            for (int i = 0; i < columns.size(); i++) {
                text.append(i == 0 ? "" : "\7").append(Records.clientField(m, MemberType.values()[columns.get(i)]));
            }
            text.append('\b');
        }
        Wire inner = new Wire(1);
        inner.p.buffer.clear();
        inner.i(found.size(), found.isEmpty() ? 0 : 1).s(text.toString());
        byte[] plain = Arrays.copyOf(inner.p.buffer.array(), inner.p.buffer.position());
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            packed.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return notify(NotifyType.BDN_SERVER_NOTF_RCMD_CLIENT_INFO_LIST).i(sequence, plain.length, packed.size())
                .bytes(packed.toByteArray());
    }

    /** SVRNTF2MGR_CLIENT_TOTAL_PROFIT: sequence, one int, count, one row per member found. */
    static Wire clientTotalProfit(int sequence, StubState state, StubState.Account a, int field, String keyword,
            LocalDate from, LocalDate to) {
        List<StubState.Account> found = search(state, a, field, keyword);
        Wire w = manager(ManagerNotifyType.BDN_SVRNTF2MGR_CLIENT_TOTAL_PROFIT).i(sequence, 0, found.size());
        for (StubState.Account m : found) {
            long[] total = new long[3];
            m.trades.stream().filter(t -> within(t.time().toLocalDate(), from, to)).forEach(t -> add(total, t));
            Records.clientProfit(w, m, total, banked(List.of(m), from, to));
        }
        return w;
    }

    /** SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE: sequence, the recommender's ID, count, members. */
    static Wire memberContracts(int sequence, StubState state, StubState.Account a) {
        List<StubState.Account> members = state.members(a);
        Wire w = manager(ManagerNotifyType.BDN_SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE).i(sequence).s(a.id)
                .i(members.size());
        members.forEach(m -> Records.memberContract(w, m));
        return w;
    }

    static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return !day.isBefore(from) && !day.isAfter(to);
    }
}
