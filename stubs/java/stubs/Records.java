package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import unnamed.DateTimeConstants;
import unnamed.PacketBuilder;
import unnamed.ProtocolCodes;
import unnamed.Strings;

/**
 * The records inside the replies, each written in the order of the app class that reads it (named
 * in each method).
 */
final class Records {

    private Records() {
    }

    /** A date value as InboundMessage.readDateTime reads it: days since BASE_DATE_TIME. */
    static void dateTime(PacketBuilder p, LocalDateTime t) {
        p.writeDouble(Duration.between(DateTimeConstants.BASE_DATE_TIME, t).toMillis() / 86_400_000.0);
    }

    /** A date as InboundMessage.readDate reads it: epoch seconds. */
    static void date(PacketBuilder p, LocalDateTime t) {
        Wire.putLong(p, Replies.epoch(t));
    }

    /** ClientAccount.readFrom. */
    static void account(PacketBuilder p, StubState.Account a, StubState state) {
        long evaluation = state.evaluation(a);
        p.writeInt(Math.abs(a.id.hashCode() % 100000));
        p.writeString(a.id);
        p.writeString(a.name);
        p.writeString(a.name);
        p.writeString(a.name);
        p.writeString("S-" + a.id);
        p.writeString(a.name);
        p.writeInt(1);
        p.writeString(a.memberType);
        p.writeInt(1);
        p.writeString(a.memberType);
        p.writeInt(a.service - 1);
        p.writeInt(1);
        p.writeString(a.bank);
        p.writeString(a.bankAccount);
        p.writeString(a.bankOwner);
        p.writeString(a.service >= 3 ? a.id : "");
        p.writeString(a.recommender);
        Wire.number(p, a.cash + evaluation);
        Wire.number(p, a.cash);
        Wire.number(p, evaluation);
        Wire.number(p, (long) a.usedContracts() * StubState.DEPOSIT_PER_CONTRACT);
        p.writeInt(a.leverage);
        p.writeInt(1);
        p.writeString("1;2;5;10");
        Wire.putLong(p, a.mileage);
        p.writeInt(1);
        p.writeInt(a.overnight ? 1 : 0);
        p.writeInt(0);
        date(p, a.lastLogin == null ? LocalDateTime.now() : a.lastLogin);
    }

    /**
     * ProductRegistry.load: version, group 2 (BasePacket), option groups (id, parent, calls,
     * puts), group 4 (AccountDetailPacket), favourites, group 5, group 6, two ints.
     */
    static void products(PacketBuilder p, StubState.Market market) {
        p.writeString("103");
        List<StubState.Product> domestic = market.ofGroup(2);
        p.writeInt(domestic.size());
        for (StubState.Product q : domestic) {
            product(p, q);
        }
        List<StubState.Product> options = market.ofGroup(3);
        p.writeInt(options.isEmpty() ? 0 : 1);
        if (!options.isEmpty()) {
            p.writeInt(options.get(0).month);
            p.writeInt(0);
            for (int type = 2; type <= 3; type++) {
                int n = 0;
                for (StubState.Product q : options) {
                    n += q.optionType == type ? 1 : 0;
                }
                p.writeInt(n);
                for (StubState.Product q : options) {
                    if (q.optionType == type) {
                        product(p, q);
                    }
                }
            }
        }
        List<StubState.Product> foreign = market.ofGroup(4);
        p.writeInt(foreign.size());
        for (StubState.Product q : foreign) {
            // AccountDetailPacket: the BasePacket fields, then 22 strings
            product(p, q);
            String[] more = new String[22];
            java.util.Arrays.fill(more, "");
            more[3] = q.code;
            more[5] = q.name;
            more[7] = "USD";
            more[8] = q.tickValue.toPlainString();
            more[14] = "CME";
            more[15] = "INDEX";
            for (String s : more) {
                p.writeString(s);
            }
        }
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
    }

    /** BasePacket.read. */
    static void product(PacketBuilder p, StubState.Product q) {
        p.writeString(q.key);
        p.writeString(q.code);
        p.writeString(q.name);
        p.writeString(q.title);
        p.writeInt(Wire.raw("lookup7", ProtocolCodes::lookupCode7, q.category));
        p.writeInt(Wire.raw("lookup4", ProtocolCodes::lookupCode4, 1));
        p.writeInt(0);
        p.writeInt(q.precision);
        p.writeInt(0);
        p.writeString(q.tick.toPlainString());
        p.writeInt(q.month);
        p.writeInt(0);
        p.writeInt(0);
        p.writeString(q.baseCode);
        p.writeInt(Wire.raw("lookup3", ProtocolCodes::lookupCode3, q.optionType));
        p.writeString(q.strike);
    }

    /**
     * DecimalRecord.readFrom (an open contract): product key, market, side, count, average price,
     * text, one string, profit.
     */
    static void position(PacketBuilder p, StubState.Position pos) {
        p.writeString(pos.product.key);
        p.writeInt(Wire.raw("lookup4offset", ProtocolCodes::lookupCode4Offset, 2));
        p.writeInt(Wire.raw("side", Strings::mapLength, pos.qty > 0 ? 2 : 3));
        p.writeInt(Math.abs(pos.qty));
        p.writeString(pos.avg.setScale(pos.product.precision, RoundingMode.HALF_UP).toPlainString());
        p.writeString(pos.product.title);
        p.writeString("");
        Wire.number(p, pos.profit());
    }

    /**
     * OrderItem.readFrom (an outstanding order): product key, order number, side, price, open
     * count, status, message code (not 0: listed).
     */
    static void order(PacketBuilder p, StubState.Order o) {
        p.writeString(o.product.key);
        p.writeInt((int) o.no);
        p.writeInt(Wire.raw("side3", ProtocolCodes::lookupCode3, o.side + 1));
        p.writeString(o.price == null ? "0" : o.price.toPlainString());
        p.writeInt(o.qty);
        p.writeInt(1);
        p.writeInt(1);
    }

    /** NoticeInfo.readFrom: id, type (1 normal, 2 must-read), title, body, display time. */
    static void notice(PacketBuilder p, StubState.Notice n) {
        Wire.putLong(p, n.id);
        p.writeInt(n.mustRead ? 2 : 1);
        p.writeString(n.title);
        p.writeString(n.text);
        dateTime(p, n.time);
    }

    /**
     * TradingHistoryItem.readFrom: time, code, name, side, state, price type, order and contract
     * counts, order and contract prices, profit, total profit, fee, linked order, original order,
     * actor.
     */
    static void trade(PacketBuilder p, StubState.Trade t) {
        StubState.Order o = t.order;
        p.writeString(t.time.format(Replies.DATE_TIME));
        p.writeString(o.product.code);
        p.writeString(o.product.title);
        p.writeInt(Wire.raw("side3", ProtocolCodes::lookupCode3, o.side + 1));
        p.writeString("체결");
        p.writeString(o.price == null ? "시장가" : "지정가");
        p.writeInt(o.qty);
        p.writeInt(o.qty);
        p.writeString(o.price == null ? "0" : o.price.toPlainString());
        p.writeString(t.price.toPlainString());
        Wire.number(p, t.profit);
        Wire.number(p, t.profit - t.fee);
        Wire.number(p, t.fee);
        p.writeString(String.valueOf(o.no));
        p.writeInt((int) o.no);
        p.writeString("고객");
    }

    /**
     * BankingHistoryItem.readFrom: type (0 deposit, 1 withdrawal), request time, amount, allow time,
     * allowed amount, memo.
     */
    static void banking(PacketBuilder p, StubState.Banking b) {
        p.writeInt(b.type - 1);
        date(p, b.requestTime);
        Wire.number(p, b.amount);
        date(p, b.allowTime == null ? b.requestTime : b.allowTime);
        Wire.number(p, b.allowAmount);
        p.writeString((b.state == 2 ? "처리 완료" : b.state == 3 ? "거절" : "요청") + (b.memo.isEmpty() ? "" : ": " + b.memo));
    }

    /** EachDayProfitItem.readFrom: day (yyyyMMdd), profit, commission, net profit. */
    static void dayProfit(PacketBuilder p, int mode, LocalDate day, long[] v) {
        p.writeInt(day == null ? 0 : Integer.parseInt(day.format(Replies.DATE)));
        Wire.number(p, v[0]);
        Wire.number(p, -v[1]);
        Wire.number(p, v[2]);
    }

    /**
     * RecommendProfitItem.readFrom: date, profit, real profit, fee, deposit, two deposits,
     * withdrawal, manager withdrawal, mileage change.
     */
    static void recommendProfit(PacketBuilder p, LocalDate day, long[] v, long[] bank) {
        p.writeString(day == null ? "합계" : day.format(Replies.DAY));
        Wire.number(p, v[0]);
        Wire.number(p, v[2]);
        Wire.number(p, v[1]);
        Wire.number(p, bank[0]);
        Wire.number(p, 0);
        Wire.number(p, 0);
        Wire.number(p, bank[1]);
        Wire.number(p, 0);
        Wire.number(p, 0);
    }

    /** ClientProfitItem.readFrom: id, name, profit, real profit, fee, deposit, withdrawal, mileage change. */
    static void clientProfit(PacketBuilder p, StubState.Account m, long[] v, long[] bank) {
        p.writeString(m.id);
        p.writeString(m.name);
        Wire.number(p, v[0]);
        Wire.number(p, v[2]);
        Wire.number(p, v[1]);
        Wire.number(p, bank[0]);
        Wire.number(p, bank[1]);
        Wire.number(p, 0);
    }

    /** MemberContractItem.readFrom: id, name, count, contracts (DecimalRecord). */
    static void memberContract(PacketBuilder p, StubState.Account m, StubState state) {
        p.writeString(m.id);
        p.writeString(m.name);
        p.writeInt(m.positions.size());
        for (StubState.Position pos : m.positions.values()) {
            position(p, pos);
        }
    }

    /**
     * The client event of FragmentMessageCallback case 3 (ClientEventFragment): count, two
     * strings, the header, then per product: code, two numbers, last price entered, comment, entry
     * open, entry text, ranking count, and (when not 0) period, base index, entries, own index.
     */
    static void clientEvent(PacketBuilder p, StubState.Account a, StubState state) {
        List<StubState.Product> products = List.of(state.market.products.get(0), state.market.find("HSI"));
        p.writeInt(products.size());
        p.writeString("");
        p.writeString("");
        p.writeString("<h2>지수 맞히기 이벤트</h2><p>오늘 장 마감 지수를 맞혀 보세요.</p>");
        for (StubState.Product q : products) {
            String last = "";
            for (String e : a.eventEntries) {
                if (e.startsWith(q.code + " ")) {
                    last = e.substring(e.lastIndexOf(' ') + 1);
                }
            }
            p.writeString(q.code);
            Wire.number(p, 0);
            Wire.number(p, 0);
            p.writeString(last);
            p.writeString(last.isEmpty() ? "" : LocalDate.now().format(Replies.DAY));
            p.writeInt(1);
            p.writeString("현재가 " + q.price.toPlainString());
            p.writeInt(0);
        }
    }

    /** A member's value of a MemberType column (the recommender screens). */
    static String clientField(StubState.Account m, String column) {
        switch (column) {
            case "cc_registerDate": return m.registered.format(Replies.DAY);
            case "cc_id": return m.id;
            case "cc_name": return m.name;
            case "cc_mobile": return m.mobile;
            case "cc_email": return m.email;
            case "cc_bankBalance": return String.valueOf(m.cash);
            case "cc_AccountTypeID": return m.memberType;
            case "cc_is_login": return m.online ? "1" : "0";
            case "cc_lastOrderTime":
                return m.trades.isEmpty() ? "" : m.trades.get(m.trades.size() - 1).time.format(Replies.DATE_TIME);
            case "cc_lastLogin": return m.lastLogin == null ? "" : m.lastLogin.format(Replies.DATE_TIME);
            case "cc_tradingCount": return String.valueOf(m.trades.size());
            case "cc_tradingDays":
                return String.valueOf(m.trades.stream().map(t -> t.time.toLocalDate()).distinct().count());
            case "cc_enableOvernight": return m.overnight ? "1" : "0";
            case "cc_leverage": return String.valueOf(m.leverage);
            case "cc_mileage": return String.valueOf(m.mileage);
            case "cc_feeFutures":
            case "cc_feeOptions":
            case "cc_feeNightFutures":
            case "cc_feeNightOptions":
            case "cc_privateFeeFF":
                return String.valueOf(StubState.FEE_PER_CONTRACT);
            default: return "";
        }
    }

    static BigDecimal scaled(BigDecimal v, int precision) {
        return v.setScale(precision, RoundingMode.HALF_UP);
    }
}
