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

/**
 * Reads one connection's requests in the layouts PacketBuilder writes them and answers each from
 * the stand-in's state. Every request body starts with int 0 (the rest of the header) and the
 * protocol (ProtocolCodes.offsetBy100); protocol 1 carries an auth type, protocol 2 a stream type
 * (1 trader request, 2 trader notify, 3 order, 7 current/quote request) and its request code.
 */
final class Handler {

    final StubState state;
    final TradingServerStub.Connection conn;
    /** Products whose quotes (current) and order book (hoga) this connection asked for, with their feed type. */
    final Map<StubState.Product, Integer> quotes = new LinkedHashMap<>();
    final Map<StubState.Product, Integer> books = new LinkedHashMap<>();
    int lastSequence;

    Handler(StubState state, TradingServerStub.Connection conn) {
        this.state = state;
        this.conn = conn;
    }

    void handle(InboundMessage m) {
        ByteBuffer b = m.buffer;
        int protocol = Wire.inverse(ProtocolCodes::offsetBy100, b.getInt());
        int type = Wire.inverse(ProtocolCodes::requireDecrement, b.getInt());
        if (protocol == 1) {
            auth(type, m);
        } else if (protocol == 2 && conn.account != null) {
            if (type == 1) {
                trader(Wire.inverse(ProtocolCodes::offsetByConstant, b.getInt()), m);
            } else if (type == 3) {
                order(Wire.inverse(ProtocolCodes::requireDecrement, b.getInt()), m);
            } else if (type == 7) {
                current(b.getInt() - 1000, m);
            }
            // stream 2 (trader notify: the app's action log, banking window warning) needs no answer
        }
    }

    // ---- protocol 1: handshake, login, sign-up ---------------------------------------------

    private void auth(int type, InboundMessage m) {
        ByteBuffer b = m.buffer;
        if (type == 1) {
            // AUTH_PROGRAM_GUID: the reply is AUTH_PROGRAM_GUID_COMPLETED and the environment
            conn.send(Replies.handshake(state.environment(null)));
        } else if (type == 3) {
            // writeAuth(code, id, password, tag): the login code is the low part of the sequence
            int sequence = b.getInt();
            String id = m.readString();
            String password = m.readString();
            login(sequence, sequence % 10000, id, password);
        } else if (type == 5) {
            // AUTH_REGISTER (writeLoginDetails): nine strings, the ID first
            int sequence = b.getInt();
            String[] f = new String[9];
            for (int i = 0; i < f.length; i++) {
                f[i] = m.readString();
            }
            boolean created = state.register(f);
            conn.send(Replies.registerResult(sequence, created ? 1 : 0,
                    created ? "회원가입이 완료되었습니다." : "이미 사용 중인 아이디입니다: " + f[0]));
        }
        // type 6 (AUTH_READY, the keep-alive after login) needs no answer
    }

    private void login(int sequence, int code, String id, String password) {
        int result = state.checkLogin(id, password);
        if (result != 2) {
            conn.send(Replies.loginRefused(sequence, result,
                    result == 3 ? "등록되지 않은 아이디입니다." : "비밀번호가 일치하지 않습니다."));
            return;
        }
        StubState.Account a;
        synchronized (state) {
            a = state.accounts.get(id);
            a.lastLogin = LocalDateTime.now();
            a.online = true;
        }
        conn.account = a;
        conn.loginCode = code;
        conn.send(Replies.loginAccepted(sequence, code, a, state));
        if (code == 1003) {
            // the main session: account, server params, notices, balance and orders
            synchronized (state) {
                conn.send(Replies.clientInfo(a, state));
                conn.send(Replies.serverParams(state.environment(a)));
                conn.send(Replies.notices(sequence, state.notices));
                conn.send(Replies.contracts(a, state, null, OrderKind.BDN_ORDER_NEW));
                conn.send(Replies.outstanding(a, 0));
            }
        }
    }

    // ---- protocol 2, stream 1: trader requests -------------------------------------------

    private void trader(int request, InboundMessage m) {
        ByteBuffer b = m.buffer;
        StubState.Account a = conn.account;
        switch (request) {
            case 3:
            case 4: {
                // DEPOSIT (writeLogin layout) / WITHDRAW (writeAuthRequest layout): amount, then strings
                BigDecimal amount = Wire.readAmount(m);
                StringBuilder memo = new StringBuilder();
                while (b.remaining() > 0) {
                    String s = m.readString();
                    if (s != null && !s.isEmpty() && memo.indexOf(s) < 0) {
                        memo.append(memo.length() == 0 ? "" : " ").append(s);
                    }
                }
                StubState.Banking bank;
                synchronized (state) {
                    bank = state.bank(a, request == 3 ? 1 : 2, amount.longValue(), memo.toString());
                    conn.send(Replies.clientInfo(a, state));
                    conn.send(Replies.contracts(a, state, null, OrderKind.BDN_ORDER_NEW));
                }
                String what = request == 3 ? "입금" : "출금";
                conn.send(Replies.message(bank.state == 2 ? 5 : 7, request, what + " 요청",
                        bank.state == 2 ? what + " " + amount.toPlainString() + "원이 처리되었습니다."
                                : what + " 요청이 거절되었습니다: " + bank.memo));
                break;
            }
            case 5: {
                // ORDER_HISTORY (writeDeposit layout): sequence, the day twice, raw-order flag
                int sequence = b.getInt();
                LocalDateTime from = m.readDateTime();
                LocalDateTime to = m.readDateTime();
                boolean contractedOnly = b.remaining() >= 4 && b.getInt() == 1;
                synchronized (state) {
                    conn.send(Replies.orderHistory(sequence, a, from.toLocalDate(), to.toLocalDate(), contractedOnly));
                }
                break;
            }
            case 6: {
                // EACHDAY_PROFIT: sequence, from, to
                int sequence = b.getInt();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                synchronized (state) {
                    conn.send(Replies.eachDayProfit(sequence, a, from, to));
                }
                break;
            }
            case 8: {
                // BANKING_HISTORY: sequence, from, to, type (1 deposit, 2 withdrawal, 3 both)
                int sequence = b.getInt();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                int type = Wire.inverse(ProtocolCodes::requireDecrement, b.getInt());
                synchronized (state) {
                    conn.send(Replies.bankingHistory(sequence, a, from, to, type));
                }
                break;
            }
            case 9: {
                // RCMD_CLIENT_INFO_LIST: sequence, column count, columns, search field, keyword
                int sequence = b.getInt();
                int n = b.getInt();
                List<Integer> columns = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    columns.add(b.getInt() + 1);
                }
                int field = b.getInt() + 1;
                String keyword = m.readString();
                synchronized (state) {
                    conn.send(Replies.clientInfoList(sequence, state, a, columns, field, keyword));
                }
                break;
            }
            case 11: {
                // RCMD_EACH_DAY_PROFIT: sequence, from, to
                int sequence = b.getInt();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                synchronized (state) {
                    conn.send(Replies.recommendProfit(sequence, state, a, from, to));
                }
                break;
            }
            case 13: {
                // RCMD_CLIENT_TOTAL_PROFIT: sequence, search field, keyword, from, to
                int sequence = b.getInt();
                int field = b.getInt() + 1;
                String keyword = m.readString();
                LocalDate from = m.readDateTime().toLocalDate();
                LocalDate to = m.readDateTime().toLocalDate();
                synchronized (state) {
                    conn.send(Replies.clientTotalProfit(sequence, state, a, field, keyword, from, to));
                }
                break;
            }
            case 16: {
                int sequence = b.getInt();
                synchronized (state) {
                    conn.send(Replies.memberContracts(sequence, state, a));
                }
                break;
            }
            case 18: {
                // ENABLE_ORDER_VOLUME (writeAccountInfo): 1, sequence, product, market
                b.getInt();
                b.getInt();
                StubState.Product p = state.market.find(m.readString());
                int position = b.getInt() + 2;
                if (p != null) {
                    synchronized (state) {
                        conn.send(Replies.orderVolume(a, state, p, position));
                    }
                }
                break;
            }
            case 20: {
                // CHANGE_PASSWORD: sequence, old, new
                b.getInt();
                String oldPassword = m.readString();
                String newPassword = m.readString();
                boolean ok;
                synchronized (state) {
                    ok = a.password.equals(oldPassword) && newPassword != null && newPassword.length() >= 4;
                    if (ok) {
                        a.password = newPassword;
                    }
                }
                conn.send(Replies.message(ok ? 5 : 7, request, "비밀번호 변경",
                        ok ? "비밀번호가 변경되었습니다." : "현재 비밀번호가 일치하지 않습니다."));
                break;
            }
            case 21:
            case 23: {
                // CHANGE_LEVERAGE (leverage) / CHANGE_ENABLE_OVERNIGHT (0 or 1): sequence, value
                b.getInt();
                int value = b.getInt();
                synchronized (state) {
                    if (request == 21) {
                        a.leverage = Math.max(1, value);
                    } else {
                        a.overnight = value != 0;
                    }
                    conn.send(Replies.clientInfo(a, state));
                }
                conn.send(Replies.message(5, request, request == 21 ? "레버리지 변경" : "오버나이트 설정",
                        request == 21 ? "레버리지가 1 : " + a.leverage + "(으)로 변경되었습니다."
                                : "오버나이트가 " + (a.overnight ? "신청" : "해제") + "되었습니다."));
                break;
            }
            case 22: {
                // MILEAGE_EXCHANGE: sequence, amount
                b.getInt();
                long amount = Wire.readAmount(m).longValue();
                boolean ok;
                synchronized (state) {
                    ok = amount > 0 && amount <= a.mileage;
                    if (ok) {
                        a.mileage -= amount;
                        a.cash += amount;
                    }
                    conn.send(Replies.clientInfo(a, state));
                }
                conn.send(Replies.message(ok ? 5 : 7, request, "마일리지 교환",
                        ok ? "마일리지 " + amount + "점이 교환되었습니다." : "교환 가능한 마일리지가 부족합니다."));
                break;
            }
            case 24: {
                // CHAT_MSG: type, text; the manager's answer comes back as a chat message
                b.getInt();
                String text = m.readString();
                conn.send(Replies.chat(StubState.MANAGER_ID, StubState.MANAGER,
                        "'" + text + "' 문의를 접수했습니다. 잠시만 기다려 주세요."));
                break;
            }
            case 27: {
                int sequence = b.getInt();
                synchronized (state) {
                    conn.send(Replies.clientEventInfo(sequence, a, state));
                }
                break;
            }
            case 28: {
                // CLIENT_EVENT_APPLY: sequence, then product and index (client event) or a join
                // flag (investing event)
                int sequence = b.getInt();
                String entry;
                if (b.remaining() == 4) {
                    entry = b.getInt() == 1 ? "모의투자 대회 참가" : "모의투자 대회 참가 취소";
                } else {
                    String product = m.readString();
                    entry = product + " 예상 지수 " + m.readString();
                }
                synchronized (state) {
                    a.eventEntries.add(entry);
                    conn.send(Replies.clientEventInfo(sequence, a, state));
                }
                conn.send(Replies.message(5, request, "이벤트 신청", entry + " 신청이 접수되었습니다."));
                break;
            }
            default:
                break;
        }
    }

    // ---- protocol 2, stream 3: orders ----------------------------------------------------

    private void order(int type, InboundMessage m) {
        ByteBuffer b = m.buffer;
        StubState.Account a = conn.account;
        lastSequence = b.getInt();
        if (type == 1) {
            // BDN_ORDER_NEW: product, flag, market, order type (2 buy, 3 sell), price type, then the
            // two strings as ServerSession.sendRequest's callers pass them: price, count
            String code = m.readString();
            b.getInt();
            int position = b.getInt() + 2;
            int side = Wire.inverse(unnamed.Strings::encodeSide, b.getInt()) - 1;
            int priceWire = b.getInt();
            BigDecimal price = Wire.parseDecimal(m.readString());
            int qty = Wire.parseInt(m.readString());
            StubState.Result r;
            synchronized (state) {
                r = state.placeOrder(a, code, position, side, priceWire, qty, price);
            }
            if (r.refusal != null) {
                conn.send(Replies.orderResult(6, null, side, qty, r.refusal));
                return;
            }
            conn.send(Replies.orderResult(2, r.order, side, qty, ""));
            if (r.fill != null) {
                afterFills(List.of(r.fill), OrderKind.BDN_ORDER_NEW);
            } else {
                sendOrders(a, r.order.no, r.order.product, OrderKind.BDN_ORDER_NEW);
            }
        } else if (type == 3 || type == 4) {
            // BDN_ORDER_CANCEL: order number and text; BDN_ORDER_CANCEL_ALL_BY_POSITION
            long orderNo = type == 3 ? b.getInt() : 0;
            List<StubState.Order> cancelled;
            synchronized (state) {
                cancelled = state.cancel(a, orderNo);
            }
            for (StubState.Order o : cancelled) {
                conn.send(Replies.orderResult(4, o, o.side, o.qty, ""));
            }
            sendOrders(a, 0, cancelled.isEmpty() ? null : cancelled.get(0).product,
                    type == 3 ? OrderKind.BDN_ORDER_CANCEL : OrderKind.BDN_ORDER_CANCEL_ALL_BY_POSITION);
        } else if (type == 5) {
            // BDN_ORDER_SETTLEMENT: product ("" = all), market
            String code = m.readString();
            List<StubState.Fill> fills;
            synchronized (state) {
                fills = state.settle(a, code == null ? "" : code);
            }
            afterFills(fills, OrderKind.BDN_ORDER_SETTLEMENT);
        }
    }

    /** Contract results of this account's fills, then its orders and balance. */
    private void afterFills(List<StubState.Fill> fills, OrderKind kind) {
        StubState.Account a = conn.account;
        StubState.Product product = null;
        for (StubState.Fill f : fills) {
            if (f.account == a) {
                conn.send(Replies.orderResult(5, f.order, f.order.side, f.order.qty, ""));
                product = f.order.product;
            }
        }
        if (product != null) {
            sendOrders(a, 0, product, kind);
        }
    }

    private void sendOrders(StubState.Account a, long orderNo, StubState.Product product, OrderKind kind) {
        synchronized (state) {
            conn.send(Replies.outstanding(a, orderNo));
            conn.send(Replies.contracts(a, state, product, kind));
        }
    }

    // ---- protocol 2, stream 7: current (quote) requests ----------------------------------

    private void current(int request, InboundMessage m) {
        // product and market (ProtocolCodes.getPreviousIndexChecked: market - 2)
        StubState.Product p = state.market.find(m.readString());
        if (p == null) {
            return;
        }
        int type = Feeds.feedType(p, m.buffer.getInt() + 2);
        synchronized (state) {
            switch (request) {
                case 1: // CURRENT_INIT: the quote with its limits, then quotes and trades as prices move
                case 2: // CURRENT
                    quotes.put(p, type);
                    conn.send(Feeds.feed(request == 1 ? 1 : 2, p, type));
                    break;
                case 3: // CURRENT_RELEASE
                    quotes.remove(p);
                    break;
                case 4: // HOGA_INIT: the book with counts, then books as prices move
                case 5: // HOGA
                    books.put(p, type);
                    conn.send(Feeds.feed(request == 4 ? 4 : 6, p, type));
                    break;
                case 6: // HOGA_RELEASE
                    books.remove(p);
                    break;
                default:
                    // 7 CANDLE_STICKS belongs to the chart page, which the stand-in does not serve
                    break;
            }
        }
    }

    /** After a price step: quotes and books asked for, fills of this account, its profit. */
    void onTick(List<StubState.Fill> fills) {
        synchronized (state) {
            for (Map.Entry<StubState.Product, Integer> e : quotes.entrySet()) {
                conn.send(Feeds.feed(2, e.getKey(), e.getValue()));
                conn.send(Feeds.trade(e.getKey()));
            }
            for (Map.Entry<StubState.Product, Integer> e : books.entrySet()) {
                conn.send(Feeds.feed(6, e.getKey(), e.getValue()));
            }
        }
        afterFills(fills, OrderKind.BDN_ORDER_NEW);
        StubState.Account a = conn.account;
        if (conn.mainSession() && !a.positions.isEmpty()) {
            synchronized (state) {
                conn.send(Replies.profitUpdated(a, state));
            }
        }
    }
}
