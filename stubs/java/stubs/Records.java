package stubs;

import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import unnamed.DateTimeConstants;
import unnamed.MemberType;
import unnamed.ProtocolCodes;
import unnamed.Strings;

/** The records inside the replies, each written in the order of the app class that reads it. */
final class Records {

    private Records() {
    }

    /** A date as InboundMessage.readDate reads it: epoch seconds. */
    static long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * ClientAccount.readFrom (service value on the wire - 1); balance is the evaluated balance (cash
     * and evaluation profit), profit the profit realized today.
     */
    static Wire account(Wire w, StubState.Account a, StubState state) {
        return w.i(Math.abs(a.id.hashCode() % 100000)).s(a.id, a.name, a.name, a.name, "S-" + a.id, a.name)
                .i(1).s(a.memberType).i(1).s(a.memberType).i(a.service - 1, 1)
                .s(a.bank, a.bankAccount, a.bankOwner, a.service >= 3 ? a.id : "", a.recommender)
                .n(a.cash + state.evaluation(a), a.cash, state.realizedToday(a), a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT)
                .i(a.leverage, 1).s("1;2;5;10").l(a.mileage).i(1, a.overnight ? 1 : 0, 0)
                .l(seconds(a.lastLogin == null ? LocalDateTime.now() : a.lastLogin));
    }

    /**
     * ProductRegistry.load: version, table 2 (BasePacket), one option group (id, parent, calls,
     * puts), table 4 (AccountDetailPacket), favourites, tables 5 and 6, two ints.
     */
    static Wire products(Wire w, StubState.Market market) {
        w.s("103").i(market.ofGroup(2).size());
        market.ofGroup(2).forEach(q -> product(w, q));
        List<StubState.Product> options = market.ofGroup(3);
        w.i(1, options.get(0).month, 0);
        for (int type = 2; type <= 3; type++) {
            final int t = type;
            List<StubState.Product> side = options.stream().filter(q -> q.optionType == t).toList();
            w.i(side.size());
            side.forEach(q -> product(w, q));
        }
        w.i(market.ofGroup(4).size());
        for (StubState.Product q : market.ofGroup(4)) {
            // the BasePacket fields, then 22 strings: 4th code, 6th name, 8th currency, 9th tick amount
            product(w, q).s("", "", "", q.code, "", q.name, "", "USD", q.tickValue.toPlainString());
            for (int i = 9; i < 22; i++) {
                w.s(i == 14 ? "CME" : "");
            }
        }
        return w.i(0, 0, 0, 0, 0);
    }

    /** BasePacket.read. */
    static Wire product(Wire w, StubState.Product q) {
        return w.s(q.key, q.code, q.name, q.title)
                .i(Wire.raw("lookup7", ProtocolCodes::lookupCode7, q.category), Wire.raw("lookup4", ProtocolCodes::lookupCode4, 1))
                .i(0, q.precision, 0).s(q.tick.toPlainString()).i(q.month, 0, 0).s(q.baseCode)
                .i(Wire.raw("lookup3", ProtocolCodes::lookupCode3, q.optionType)).s(q.strike);
    }

    /** DecimalRecord.readFrom (an open contract): key, market, side, count, average price, text, string, profit. */
    static Wire position(Wire w, StubState.Position pos) {
        StubState.Product q = pos.product;
        return w.s(q.key).i(Wire.raw("market", ProtocolCodes::lookupCode4Offset, 2),
                        Wire.raw("side", Strings::mapLength, pos.qty > 0 ? 2 : 3), Math.abs(pos.qty))
                .s(pos.avg.setScale(q.precision, RoundingMode.HALF_UP).toPlainString(), q.title, "")
                .n(q.value(q.price.subtract(pos.avg)) * pos.qty);
    }

    /** OrderItem.readFrom (an outstanding order): key, number, side, price, open count, status, 1 (listed). */
    static Wire order(Wire w, StubState.Order o) {
        return w.s(o.product().key).i((int) o.no(), Wire.raw("side", Strings::mapLength, o.side() + 1))
                .s(o.price() == null ? "0" : o.price().toPlainString()).i(o.qty(), 1, 1);
    }

    /** NoticeInfo.readFrom: id, type (1 normal, 2 must-read), title, body, time (days since 1899-12-30). */
    static Wire notice(Wire w, StubState.Notice n) {
        return w.l(n.id()).i(n.mustRead() ? 2 : 1).s(n.title(), n.text())
                .d(Duration.between(DateTimeConstants.BASE_DATE_TIME, n.time()).toMillis() / 86_400_000.0);
    }

    /**
     * TradingHistoryItem.readFrom: time, code, name, side, state, price type, order and contract
     * counts, order and contract prices, profit, total, fee, linked order, original order, actor.
     */
    static Wire trade(Wire w, StubState.Trade t) {
        StubState.Order o = t.order();
        return w.s(t.time().format(Replies.DATE_TIME), o.product().code, o.product().title)
                .i(Wire.raw("side", Strings::mapLength, o.side() + 1)).s("체결", o.price() == null ? "시장가" : "지정가")
                .i(o.qty(), o.qty()).s(o.price() == null ? "0" : o.price().toPlainString(), t.price().toPlainString())
                .n(t.profit(), t.profit() - t.fee(), t.fee()).s(String.valueOf(o.no())).i((int) o.no()).s("고객");
    }

    /** BankingHistoryItem.readFrom: type (0 deposit, 1 withdrawal), time, amount, time done, amount done, memo. */
    static Wire banking(Wire w, StubState.Banking b) {
        return w.i(b.type - 1).l(seconds(b.time)).n(b.amount).l(seconds(b.time)).n(b.allowAmount)
                .s((b.refusal == null ? "처리 완료" : "거절: " + b.refusal) + (b.memo.isEmpty() ? "" : " (" + b.memo + ")"));
    }

    /** EachDayProfitItem.readFrom: day (int yyyyMMdd), profit, commission, net profit. */
    static Wire dayProfit(Wire w, LocalDate day, long[] v) {
        return w.i(Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE))).n(v[0], -v[1], v[2]);
    }

    /** RecommendProfitItem.readFrom: date, profit, real profit, fee, deposit, two deposits, withdrawal, two more. */
    static Wire recommendProfit(Wire w, LocalDate day, long[] v, long[] bank) {
        return w.s(day == null ? "합계" : day.toString()).n(v[0], v[2], v[1], bank[0], 0, 0, bank[1], 0, 0);
    }

    /** ClientProfitItem.readFrom: id, name, profit, real profit, fee, deposit, withdrawal, mileage change. */
    static Wire clientProfit(Wire w, StubState.Account m, long[] v, long[] bank) {
        return w.s(m.id, m.name).n(v[0], v[2], v[1], bank[0], bank[1], 0);
    }

    /** MemberContractItem.readFrom: id, name, count, contracts (DecimalRecord). */
    static Wire memberContract(Wire w, StubState.Account m) {
        w.s(m.id, m.name).i(m.positions.size());
        m.positions.values().forEach(pos -> position(w, pos));
        return w;
    }

    /**
     * The client event that FragmentMessageCallback case 3 reads: count, two strings, the header,
     * then per product: code, two numbers, last index entered, comment, entry open, entry text,
     * ranking count 0.
     */
    static Wire clientEvent(Wire w, StubState.Account a, StubState state) {
        List<StubState.Product> products = List.of(state.market.products.get(0), state.market.find("HSI"));
        w.i(products.size()).s("", "", "<h2>지수 맞히기 이벤트</h2><p>오늘 장 마감 지수를 맞혀 보세요.</p>");
        for (StubState.Product q : products) {
            String last = "";
            for (String e : a.eventEntries) {
                last = e.startsWith(q.code + " ") ? e.substring(e.lastIndexOf(' ') + 1) : last;
            }
            w.s(q.code).n(0, 0).s(last, last.isEmpty() ? "" : LocalDate.now().toString()).i(1)
                    .s("현재가 " + q.price.toPlainString()).i(0);
        }
        return w;
    }

    /** A member's value of a MemberType column (the recommender screens). */
    static String clientField(StubState.Account m, MemberType column) {
        switch (column.name()) {
            case "cc_registerDate": return m.registered.toLocalDate().toString();
            case "cc_id": return m.id;
            case "cc_name": return m.name;
            case "cc_mobile": return m.mobile;
            case "cc_email": return m.email;
            case "cc_bankBalance": return String.valueOf(m.cash);
            case "cc_AccountTypeID": return m.memberType;
            case "cc_is_login": return m.sessions > 0 ? "1" : "0";
            case "cc_lastOrderTime": return m.trades.isEmpty() ? "" : m.trades.get(m.trades.size() - 1).time().format(Replies.DATE_TIME);
            case "cc_lastLogin": return m.lastLogin == null ? "" : m.lastLogin.format(Replies.DATE_TIME);
            case "cc_tradingCount": return String.valueOf(m.trades.size());
            case "cc_tradingDays": return String.valueOf(m.trades.stream().map(t -> t.time().toLocalDate()).distinct().count());
            case "cc_enableOvernight": return m.overnight ? "1" : "0";
            case "cc_leverage": return String.valueOf(m.leverage);
            case "cc_mileage": return String.valueOf(m.mileage);
            default: return column.name().startsWith("cc_fee") ? String.valueOf(StubState.FEE_PER_CONTRACT) : "";
        }
    }
}
