package stubs;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.InboundMessage;
import unnamed.OrderKind;
import unnamed.ProtocolCodes;
import unnamed.Strings;

/**
 * Reads one connection's requests in the layouts PacketBuilder writes them and answers each from
 * the stand-in's state (all under its lock). A request body starts with the protocol
 * (ProtocolCodes.offsetBy100): 1 carries an auth type, 2 a stream (1 trader request, 2 trader
 * notify, 3 order, 7 current request) and its request code.
 */
final class Handler {

    final StubState state;
    final TradingServerStub.Connection conn;
    /** Products whose quotes and order book this connection asked for, with their feed type. */
    final Map<StubState.Product, Integer> quotes = new LinkedHashMap<>();
    final Map<StubState.Product, Integer> books = new LinkedHashMap<>();

    Handler(StubState state, TradingServerStub.Connection conn) {
        this.state = state;
        this.conn = conn;
    }

    void handle(InboundMessage m) {
        ByteBuffer b = m.buffer;
        int protocol = Wire.inverse(ProtocolCodes::offsetBy100, b.getInt());
        int type = Wire.inverse(ProtocolCodes::requireDecrement, b.getInt());
        synchronized (state) {
            if (protocol == 1) {
                auth(type, m);
            } else if (protocol == 2 && conn.account != null && type == 1) {
                trader(Wire.inverse(ProtocolCodes::offsetByConstant, b.getInt()), m);
            } else if (protocol == 2 && conn.account != null && type == 3) {
                order(Wire.inverse(ProtocolCodes::requireDecrement, b.getInt()), m);
            } else if (protocol == 2 && conn.account != null && type == 7) {
                current(b.getInt() - 1000, m);
            }
            // stream 2 (the app's action log, the banking window warning) and the keep-alive
            // (auth type 6) need no answer
        }
    }

    // ---- protocol 1: handshake, login, sign-up ---------------------------------------------

    private void auth(int type, InboundMessage m) {
        if (type == 1) {
            // AUTH_PROGRAM_GUID: AUTH_PROGRAM_GUID_COMPLETED with the environment
            conn.send(Replies.handshake(state.environment(null)));
        } else if (type == 3) {
            // writeAuth(code, id, password, tag): the login code is the low part of the sequence
            int sequence = m.buffer.getInt();
            login(sequence, sequence % 10000, m.readString(), m.readString());
        } else if (type == 5) {
            // AUTH_REGISTER (writeRegister): nine strings, the ID first
            int sequence = m.buffer.getInt();
            String[] f = new String[9];
            for (int i = 0; i < f.length; i++) {
                f[i] = m.readString();
            }
            boolean created = state.register(f);
            conn.send(Replies.registerResult(sequence, created ? 1 : 0,
                    created ? "회원가입이 완료되었습니다." : "이미 사용 중인 아이디입니다: " + f[0]));
        }
    }

    private void login(int sequence, int code, String id, String password) {
        int result = state.checkLogin(id, password);
        if (result != 2) {
            conn.send(Replies.loginRefused(sequence, result,
                    result == 3 ? "등록되지 않은 아이디입니다." : "비밀번호가 일치하지 않습니다."));
            return;
        }
        StubState.Account a = state.accounts.get(id);
        a.lastLogin = LocalDateTime.now();
        a.sessions++;
        conn.account = a;
        conn.loginCode = code;
        conn.send(Replies.loginAccepted(sequence, code, a, state));
        if (code == 1003) {
            // the main session: account, server params, notices, balance and orders
            conn.send(Replies.clientInfo(a, state));
            conn.send(Replies.serverParams(state.environment(a)));
            conn.send(Replies.notices(sequence, state.notices));
            conn.send(Replies.contracts(a, state, null, OrderKind.BDN_ORDER_NEW));
            conn.send(Replies.outstanding(a, 0));
        }
    }

    // ---- protocol 2, stream 1: trader requests -------------------------------------------

    private void trader(int request, InboundMessage m) {
        ByteBuffer b = m.buffer;
        StubState.Account a = conn.account;
        switch (request) {
            case 3:
            case 4: {
                // DEPOSIT (writeDepositRequest layout) / WITHDRAW (writeWithdrawRequest layout): amount, strings
                long amount = Wire.readAmount(m).longValue();
                List<String> memo = new ArrayList<>();
                while (b.remaining() > 0) {
                    String s = m.readString();
                    if (s != null && !s.isEmpty() && !memo.contains(s)) {
                        memo.add(s);
                    }
                }
                StubState.Banking bank = state.bank(a, request == 3 ? 1 : 2, amount, String.join(" ", memo));
                conn.send(Replies.clientInfo(a, state));
                conn.send(Replies.contracts(a, state, null, OrderKind.BDN_ORDER_NEW));
                String what = request == 3 ? "입금" : "출금";
                result(bank.refusal == null, request, what + " 요청", what + " " + amount + "원이 처리되었습니다.",
                        what + " 요청이 거절되었습니다: " + bank.refusal);
                break;
            }
            case 5: {
                // ORDER_HISTORY (writeOrderHistory layout): sequence, the day twice, raw-order flag
                int sequence = b.getInt();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                conn.send(Replies.orderHistory(sequence, a, from, to, b.getInt()));
                break;
            }
            case 6:
            case 8:
            case 11: {
                // EACHDAY_PROFIT, BANKING_HISTORY (then the type: 1 deposit, 2 withdrawal, 3 all),
                // RCMD_EACH_DAY_PROFIT: sequence, from, to
                int sequence = b.getInt();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                conn.send(request == 6 ? Replies.eachDayProfit(sequence, List.of(a), from, to, false)
                        : request == 11 ? Replies.eachDayProfit(sequence, state.members(a), from, to, true)
                        : Replies.bankingHistory(sequence, a, from, to, b.getInt() + 1));
                break;
            }
            case 9: {
                // RCMD_CLIENT_INFO_LIST: sequence, columns (MemberType ordinal - 1), search field, keyword
                int sequence = b.getInt();
                List<Integer> columns = new ArrayList<>();
                for (int i = b.getInt(); i > 0; i--) {
                    columns.add(b.getInt() + 1);
                }
                int field = b.getInt() + 1;
                conn.send(Replies.clientInfoList(sequence, state, a, columns, field, m.readString()));
                break;
            }
            case 13: {
                // RCMD_CLIENT_TOTAL_PROFIT: sequence, search field, keyword, from, to
                int sequence = b.getInt();
                int field = b.getInt() + 1;
                String keyword = m.readString();
                LocalDate from = m.readDateTime().toLocalDate();
                conn.send(Replies.clientTotalProfit(sequence, state, a, field, keyword, from,
                        m.readDateTime().toLocalDate()));
                break;
            }
            case 16:
                conn.send(Replies.memberContracts(b.getInt(), state, a));
                break;
            case 18: {
                // ENABLE_ORDER_VOLUME (writeEnableOrderVolume): 1, sequence, product, market
                b.getInt();
                b.getInt();
                StubState.Product p = state.market.find(m.readString());
                if (p != null) {
                    conn.send(Replies.orderVolume(a, state, p, b.getInt() + 2));
                }
                break;
            }
            case 20: {
                // CHANGE_PASSWORD: sequence, old, new
                b.getInt();
                boolean ok = a.password.equals(m.readString());
                String newPassword = m.readString();
                if (ok) {
                    a.password = newPassword;
                }
                result(ok, request, "비밀번호 변경", "비밀번호가 변경되었습니다.", "현재 비밀번호가 일치하지 않습니다.");
                break;
            }
            case 21:
            case 22:
            case 23: {
                // CHANGE_LEVERAGE, MILEAGE_EXCHANGE (amount), CHANGE_ENABLE_OVERNIGHT: sequence, value
                b.getInt();
                long value = request == 22 ? Wire.readAmount(m).longValue() : b.getInt();
                boolean ok = request != 22 || value > 0 && value <= a.mileage;
                if (request == 21) {
                    a.leverage = (int) Math.max(1, value);
                } else if (request == 23) {
                    a.overnight = value != 0;
                } else if (ok) {
                    a.mileage -= value;
                    a.cash += value;
                }
                conn.send(Replies.clientInfo(a, state));
                result(ok, request, request == 21 ? "레버리지 변경" : request == 22 ? "마일리지 교환" : "오버나이트 설정",
                        request == 21 ? "레버리지가 1 : " + a.leverage + "(으)로 변경되었습니다."
                                : request == 22 ? "마일리지 " + value + "점이 교환되었습니다."
                                : "오버나이트가 " + (a.overnight ? "신청" : "해제") + "되었습니다.",
                        "교환 가능한 마일리지가 부족합니다.");
                break;
            }
            case 24:
                // CHAT_MSG: type, text; the manager answers with a chat message
                b.getInt();
                conn.send(Replies.chat(StubState.MANAGER_ID, StubState.MANAGER,
                        "'" + m.readString() + "' 문의를 접수했습니다. 잠시만 기다려 주세요."));
                break;
            case 27:
                conn.send(Replies.clientEventInfo(b.getInt(), a, state));
                break;
            case 28: {
                // CLIENT_EVENT_APPLY: sequence, then product and index (client event) or the join
                // flag (investing event)
                int sequence = b.getInt();
                String entry = b.remaining() == 4 ? (b.getInt() == 1 ? "모의투자 대회 참가" : "모의투자 대회 참가 취소")
                        : m.readString() + " 예상 지수 " + m.readString();
                a.eventEntries.add(entry);
                conn.send(Replies.clientEventInfo(sequence, a, state));
                result(true, request, "이벤트 신청", entry + " 신청이 접수되었습니다.", "");
                break;
            }
            default:
                break;
        }
    }

    /** The result of a request as a MSG: type 5 (REQ_RESULT) or 7 (REQ_ERROR). */
    private void result(boolean ok, int request, String title, String done, String refused) {
        conn.send(Replies.message(ok ? 5 : 7, request, title, ok ? done : refused));
    }

    // ---- protocol 2, stream 3: orders ----------------------------------------------------

    private void order(int type, InboundMessage m) {
        ByteBuffer b = m.buffer;
        StubState.Account a = conn.account;
        b.getInt();
        if (type == 1) {
            // BDN_ORDER_NEW: product, flag, market, order type (2 buy, 3 sell), price type, then the
            // two strings in the order ServerSession.sendRequest's callers pass them: price, count
            String code = m.readString();
            b.getInt();
            b.getInt();
            int side = Wire.inverse(Strings::encodeSide, b.getInt()) - 1;
            int priceWire = b.getInt();
            BigDecimal price = Wire.parseDecimal(m.readString());
            BigDecimal qty = Wire.parseDecimal(m.readString());
            int count = qty == null ? 0 : qty.intValue();
            StubState.Result r = state.placeOrder(a, code, side, priceWire, count, price);
            if (r.refusal() != null) {
                conn.send(Replies.orderResult(6, r.order(), side, count, r.refusal()));
                return;
            }
            conn.send(Replies.orderResult(2, r.order(), side, r.order().qty(), ""));
            if (r.fill() != null) {
                afterFills(List.of(r.fill()), OrderKind.BDN_ORDER_NEW);
            } else {
                sendOrders(a, r.order().no(), r.order().product(), OrderKind.BDN_ORDER_NEW);
            }
        } else if (type == 3 || type == 4) {
            // BDN_ORDER_CANCEL (order number, text) / BDN_ORDER_CANCEL_ALL_BY_POSITION
            List<StubState.Order> cancelled = state.cancel(a, type == 3 ? b.getInt() : 0);
            for (StubState.Order o : cancelled) {
                conn.send(Replies.orderResult(4, o, o.side(), o.qty(), ""));
            }
            sendOrders(a, 0, cancelled.isEmpty() ? null : cancelled.get(0).product(),
                    type == 3 ? OrderKind.BDN_ORDER_CANCEL : OrderKind.BDN_ORDER_CANCEL_ALL_BY_POSITION);
        } else if (type == 5) {
            // BDN_ORDER_SETTLEMENT: product ("" = all), market
            String code = m.readString();
            afterFills(state.settle(a, code == null ? "" : code), OrderKind.BDN_ORDER_SETTLEMENT);
        }
    }

    /** Contract results of this connection's account, then its orders and balance. */
    private void afterFills(List<StubState.Fill> fills, OrderKind kind) {
        StubState.Product product = null;
        for (StubState.Fill f : fills) {
            if (f.account() == conn.account) {
                conn.send(Replies.orderResult(5, f.order(), f.order().side(), f.order().qty(), ""));
                product = f.order().product();
            }
        }
        if (product != null) {
            sendOrders(conn.account, 0, product, kind);
        }
    }

    private void sendOrders(StubState.Account a, long orderNo, StubState.Product product, OrderKind kind) {
        conn.send(Replies.outstanding(a, orderNo));
        conn.send(Replies.clientInfo(a, state));
        conn.send(Replies.contracts(a, state, product, kind));
    }

    // ---- protocol 2, stream 7: current (quote) requests ----------------------------------

    private void current(int request, InboundMessage m) {
        // product and market (ProtocolCodes.getPreviousIndexChecked: market - 2)
        StubState.Product p = state.market.find(m.readString());
        if (p == null) {
            return;
        }
        int type = Feeds.feedType(p, m.buffer.getInt() + 2);
        if (request == 1 || request == 2) {
            // CURRENT_INIT (answered with the quote and its limits) / CURRENT; then quotes and
            // trades as the price moves
            quotes.put(p, type);
            conn.send(Feeds.feed(request == 1 ? 1 : 2, p, type));
        } else if (request == 4 || request == 5) {
            // HOGA_INIT (answered with the book and counts) / HOGA; then books as the price moves
            books.put(p, type);
            conn.send(Feeds.feed(request == 4 ? 4 : 6, p, type));
        } else if (request == 3) {
            quotes.remove(p);
        } else if (request == 6) {
            books.remove(p);
        }
        // 7 CANDLE_STICKS belongs to the chart page, which the stand-in does not serve
    }

    /** After a price step (under the state's lock): feeds asked for, this account's fills and profit. */
    void onTick(List<StubState.Fill> fills) {
        for (Map.Entry<StubState.Product, Integer> e : quotes.entrySet()) {
            conn.send(Feeds.feed(2, e.getKey(), e.getValue()));
            conn.send(Feeds.trade(e.getKey()));
        }
        for (Map.Entry<StubState.Product, Integer> e : books.entrySet()) {
            conn.send(Feeds.feed(6, e.getKey(), e.getValue()));
        }
        if (conn.account != null) {
            afterFills(fills, OrderKind.BDN_ORDER_NEW);
            if (conn.mainSession() && !conn.account.positions.isEmpty()) {
                // the evaluated balance moves with the evaluation profit
                conn.send(Replies.clientInfo(conn.account, state));
                conn.send(Replies.profitUpdated(conn.account, state));
            }
        }
    }
}
