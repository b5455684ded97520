package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the stand-in keeps: the accounts of the data file (and those signed up), the market, and
 * per account its orders, positions, trades and banking; also the notices. Callers hold the
 * object's lock while they read it.
 */
public final class StubState {

    /** Margin one contract ties up and fee per contract (KRW); the same values go out as ENV_*. */
    static final long DEPOSIT_PER_CONTRACT = 500_000L;
    static final long FEE_PER_CONTRACT = 2_000L;
    static final int BOOK_DEPTH = 10;
    /** The one manager who answers chat messages. */
    static final int MANAGER_ID = 1;
    static final String MANAGER = "상담원";

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Market market = new Market(new Random(7));
    final List<Notice> notices = new ArrayList<>();
    long nextOrderNo = 1001;

    StubState(List<String> accountLines) {
        for (String line : accountLines) {
            if (!line.isBlank() && !line.startsWith("#")) {
                Account a = new Account(line.split("\t", -1));
                a.registered = LocalDateTime.now().minusDays(30);
                accounts.put(a.id, a);
            }
        }
        addNotice("서비스 점검 안내", "매일 06:00~07:00 시스템 점검이 있습니다.", false);
        addNotice("거래 시간 안내", "해외선물은 08:00부터 다음날 06:00까지 거래됩니다.", false);
    }

    /** Login result (ProtocolCodes.loginStatusName): 2 success, 3 unknown ID, 7 wrong password. */
    synchronized int checkLogin(String id, String password) {
        Account a = accounts.get(id);
        return a == null ? 3 : a.password.equals(password) ? 2 : 7;
    }

    /**
     * Sign-up with JoinActivity's fields (ID, password, name, e-mail, mobile, bank, account, owner,
     * recommender); false when the ID exists.
     */
    synchronized boolean register(String[] f) {
        if (accounts.containsKey(f[0])) {
            return false;
        }
        Account a = new Account(new String[] {f[0], f[1], f[2], "1", "회원", f[8], "0", f[4], f[3], f[5], f[6], f[7]});
        a.registered = LocalDateTime.now();
        accounts.put(a.id, a);
        return true;
    }

    /** The accounts that name this one as their recommender. */
    synchronized List<Account> members(Account recommender) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (recommender.id.equals(a.recommender)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The server environment (EnvSetting names); the second banner tells the account's balance. */
    synchronized Map<String, String> environment(Account a) {
        DateTimeFormatter ymd = DateTimeFormatter.BASIC_ISO_DATE;
        Map<String, String> env = new LinkedHashMap<>();
        env.put("ENV_BANK", "국민은행");
        env.put("ENV_BANK_ACCOUNT", "000-00-0000-000");
        env.put("ENV_BANK_OWNER", "스텁증권");
        env.put("ENV_DEPOSIT_ACCOUNT_CHANGE_ALARM", "0");
        env.put("ENV_ENABLE_BANKINGIO_NOTICE", "1");
        env.put("ENV_BANKINGIO_NOTICE", "입출금은 영업일 09:00~16:00에 처리됩니다.");
        env.put("ENV_LOGIN_BANNER_ENABLE", "1");
        env.put("ENV_LOGIN_BANNER_STRING", "모의 서버에 연결되었습니다.");
        env.put("ENV_LOGIN_BANNER_COLOR", "255");
        env.put("ENV_MAIN_BANNER_ENABLE", "1");
        env.put("ENV_MAIN_BANNER_STRING", "공지: " + notices.get(notices.size() - 1).title());
        env.put("ENV_MAIN_BANNER_COLOR", "16711680");
        env.put("ENV_MAIN_BANNER2_ENABLE", a == null ? "0" : "1");
        env.put("ENV_MAIN_BANNER2_STRING", a == null ? "" : a.name + "님 잔고 " + a.cash + "원");
        env.put("ENV_MAIN_BANNER2_COLOR", "255");
        env.put("ENV_INVESTING_EVENT_ACTIVE", "1");
        env.put("ENV_INVESTING_EVENT_BEGIN", LocalDate.now().minusDays(7).format(ymd));
        env.put("ENV_INVESTING_EVENT_END", LocalDate.now().plusDays(7).format(ymd));
        env.put("ENV_INVESTING_EVENT_BALANCE", "10000000");
        env.put("ENV_INVESTING_EVENT_INFO", "모의투자 대회: 기간 중 수익률 상위 참가자에게 상금을 드립니다.");
        env.put("ENV_ENABLE_LEVERAGE", "1;2;5;10");
        env.put("ENV_OVERNIGHT_DEPOSIT_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT * 2));
        env.put("ENV_OVERNIGHT_DEPOSIT_FOREIGN_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT * 2));
        env.put("ENV_MIN_MILEAGE_EXCHANGE_ENABLE_AMOUNT", "10000");
        env.put("ENV_DEPOSIT_PER_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT));
        env.put("ENV_DEPOSIT_PER_FOREGIN_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT));
        env.put("ENV_FEE_FUTURES", String.valueOf(FEE_PER_CONTRACT));
        env.put("ENV_FEE_FOREIGN_FUTURES", String.valueOf(FEE_PER_CONTRACT));
        // one tick value for all foreign futures (the hoga page shows it divided by the leverage)
        env.put("ENV_FOREIGN_FUTURES_TICK_VALUE", market.ofGroup(4).get(0).tickValue.toPlainString());
        env.put("ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES", String.join(";", market.ofGroup(4).stream().map(p -> p.name).toList()));
        env.put("ENV_STOCKS_DISABLES", "");
        return env;
    }

    synchronized Notice addNotice(String title, String text, boolean mustRead) {
        Notice n = new Notice(notices.size() + 1, title, text, mustRead, LocalDateTime.now());
        notices.add(n);
        return n;
    }

    // ---- orders ---------------------------------------------------------------------------

    /**
     * A new order; priceWire is what PacketBuilder.writeOrder sends (0 limit, 1 market, 10 and 11
     * the same at the auction). A market order or a limit the price has reached is filled at once,
     * another limit waits as outstanding; a refusal carries its message and, for a known product,
     * the order refused (number 0).
     */
    synchronized Result placeOrder(Account a, String code, int side, int priceWire, int qty, BigDecimal limit) {
        Product p = market.find(code);
        boolean marketPrice = priceWire == 1 || priceWire == 11;
        if (p == null) {
            return new Result(null, null, "종목을 찾을 수 없습니다: " + code);
        }
        Order refused = new Order(0, p, side, marketPrice ? null : limit, qty);
        if (qty <= 0) {
            return new Result(refused, null, "주문 수량을 확인해 주세요.");
        } else if (!marketPrice && (limit == null || limit.signum() <= 0)) {
            return new Result(refused, null, "주문 가격을 확인해 주세요.");
        }
        Position pos = a.positions.get(p.code);
        int held = pos == null ? 0 : pos.qty;
        int opening = Math.max(0, Math.abs(held + (side == 1 ? qty : -qty)) - Math.abs(held));
        if (opening > 0 && (a.usedContracts() + opening) * DEPOSIT_PER_CONTRACT > a.cash + evaluation(a)) {
            return new Result(refused, null, "증거금이 부족합니다.");
        }
        Order o = new Order(nextOrderNo++, p, side, marketPrice ? null : p.roundToTick(limit), qty);
        if (marketPrice || o.crossedBy(p.price)) {
            return new Result(o, fill(a, o, p.price), null);
        }
        a.outstanding.add(o);
        return new Result(o, null, null);
    }

    /** Cancels one outstanding order (by number), or all of them for 0. */
    synchronized List<Order> cancel(Account a, long orderNo) {
        List<Order> cancelled = new ArrayList<>();
        for (Order o : a.outstanding) {
            if (orderNo == 0 || o.no() == orderNo) {
                cancelled.add(o);
            }
        }
        a.outstanding.removeAll(cancelled);
        return cancelled;
    }

    /** Settles at the market price the position in one product, or all positions for "". */
    synchronized List<Fill> settle(Account a, String code) {
        List<Fill> fills = new ArrayList<>();
        for (Position pos : new ArrayList<>(a.positions.values())) {
            if (code.isEmpty() || pos.product == market.find(code)) {
                Order o = new Order(nextOrderNo++, pos.product, pos.qty > 0 ? 2 : 1, null, Math.abs(pos.qty));
                fills.add(fill(a, o, pos.product.price));
            }
        }
        return fills;
    }

    /** After a price step: the limit orders the new price reached are filled at their limit. */
    synchronized List<Fill> fillCrossedOrders() {
        List<Fill> fills = new ArrayList<>();
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.outstanding)) {
                if (o.crossedBy(o.product().price)) {
                    a.outstanding.remove(o);
                    fills.add(fill(a, o, o.price()));
                }
            }
        }
        return fills;
    }

    /** Contracts an order: the position, the cash (realized profit less fee) and the trade list. */
    private Fill fill(Account a, Order o, BigDecimal price) {
        Product p = o.product();
        Position pos = a.positions.computeIfAbsent(p.code, k -> new Position(p, 0, price));
        int signed = o.side() == 1 ? o.qty() : -o.qty();
        long realized = 0;
        if (pos.qty != 0 && Integer.signum(pos.qty) != Integer.signum(signed)) {
            int closing = Math.min(Math.abs(pos.qty), Math.abs(signed));
            realized = p.value(price.subtract(pos.avg)) * closing * Integer.signum(pos.qty);
            if (Integer.signum(pos.qty + signed) == Integer.signum(signed)) {
                pos.avg = price;
            }
            pos.qty += signed;
        } else {
            BigDecimal total = pos.avg.multiply(BigDecimal.valueOf(Math.abs(pos.qty)))
                    .add(price.multiply(BigDecimal.valueOf(Math.abs(signed))));
            pos.qty += signed;
            pos.avg = total.divide(BigDecimal.valueOf(Math.abs(pos.qty)), p.precision + 2, RoundingMode.HALF_UP);
        }
        if (pos.qty == 0) {
            a.positions.remove(p.code);
        }
        long fee = FEE_PER_CONTRACT * o.qty();
        a.cash += realized - fee;
        Trade t = new Trade(LocalDateTime.now(), o, price, realized, fee);
        a.trades.add(t);
        return new Fill(a, o, t);
    }

    /** Unrealized profit of the account's positions at the current prices (KRW). */
    synchronized long evaluation(Account a) {
        long sum = 0;
        for (Position pos : a.positions.values()) {
            sum += pos.product.value(pos.product.price.subtract(pos.avg)) * pos.qty;
        }
        return sum;
    }

    /** Profit less fees of the account's trades today (KRW). */
    synchronized long realizedToday(Account a) {
        long sum = 0;
        for (Trade t : a.trades) {
            sum += t.time().toLocalDate().equals(LocalDate.now()) ? t.profit() - t.fee() : 0;
        }
        return sum;
    }

    /** A deposit (type 1) or withdrawal (type 2) request, done at once when the account allows it. */
    synchronized Banking bank(Account a, int type, long amount, String memo) {
        Banking b = new Banking(LocalDateTime.now(), type, amount, memo);
        if (amount <= 0 || type == 2 && amount > a.cash - a.usedContracts() * DEPOSIT_PER_CONTRACT) {
            b.refusal = amount <= 0 ? "금액 오류" : "출금 가능 금액 초과";
        } else {
            b.allowAmount = amount;
            a.cash += type == 1 ? amount : -amount;
        }
        a.banking.add(b);
        return b;
    }

    // ---- model ----------------------------------------------------------------------------

    /** One row of the data file (see its header) and what the account did since. */
    static final class Account {
        final String id, name, memberType, recommender, mobile, email, bank, bankAccount, bankOwner;
        final int service;
        String password;
        long cash;
        LocalDateTime registered, lastLogin;
        /** Open logged-in connections. */
        int sessions;
        boolean overnight;
        int leverage = 1;
        long mileage = 50_000L;
        final List<Order> outstanding = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Trade> trades = new ArrayList<>();
        final List<Banking> banking = new ArrayList<>();
        final List<String> eventEntries = new ArrayList<>();

        Account(String[] f) {
            id = f[0];
            password = f[1];
            name = f[2];
            service = Integer.parseInt(f[3]);
            memberType = f[4];
            recommender = f[5];
            cash = Long.parseLong(f[6]);
            mobile = f[7];
            email = f[8];
            bank = f[9];
            bankAccount = f[10];
            bankOwner = f[11];
        }

        long usedContracts() {
            long n = 0;
            for (Position p : positions.values()) {
                n += Math.abs(p.qty);
            }
            return n;
        }
    }

    /** An order: side 1 buy, 2 sell; price null for a market order. */
    record Order(long no, Product product, int side, BigDecimal price, int qty) {
        boolean crossedBy(BigDecimal current) {
            return side == 1 ? current.compareTo(price) <= 0 : current.compareTo(price) >= 0;
        }
    }

    /** An open position: qty positive long, negative short. */
    static final class Position {
        final Product product;
        int qty;
        BigDecimal avg;

        Position(Product product, int qty, BigDecimal avg) {
            this.product = product;
            this.qty = qty;
            this.avg = avg;
        }
    }

    record Trade(LocalDateTime time, Order order, BigDecimal price, long profit, long fee) {
    }

    record Fill(Account account, Order order, Trade trade) {
    }

    record Result(Order order, Fill fill, String refusal) {
    }

    record Notice(int id, String title, String text, boolean mustRead, LocalDateTime time) {
    }

    /** A deposit (type 1) or withdrawal (type 2); refused when refusal is set. */
    static final class Banking {
        final LocalDateTime time;
        final int type;
        final long amount;
        final String memo;
        String refusal;
        long allowAmount;

        Banking(LocalDateTime time, int type, long amount, String memo) {
            this.time = time;
            this.type = type;
            this.amount = amount;
            this.memo = memo;
        }
    }

    // ---- market ---------------------------------------------------------------------------

    /** A product: its ProductRegistry table (group), BasePacket fields and its moving price. */
    static final class Product {
        final int group, category;
        final String key, code, name, title;
        final BigDecimal tick, tickValue, prevClose;
        final int precision;
        BigDecimal price, high, low;
        long volume;
        /** Options: month group id, 2 call / 3 put, underlying code, strike. */
        int month, optionType = 1;
        String baseCode = "", strike = "";
        final int[] bidQty = new int[BOOK_DEPTH];
        final int[] offerQty = new int[BOOK_DEPTH];

        /** From "group|category|key|code|name|title|tick|KRW per tick|price". */
        Product(String spec) {
            String[] f = spec.split("\\|");
            group = Integer.parseInt(f[0]);
            category = Integer.parseInt(f[1]);
            key = f[2];
            code = f[3];
            name = f[4];
            title = f[5];
            tick = new BigDecimal(f[6]);
            tickValue = new BigDecimal(f[7]);
            precision = Math.max(0, tick.scale());
            prevClose = new BigDecimal(f[8]);
            price = prevClose;
            high = prevClose;
            low = prevClose;
        }

        Product option(int month, int optionType, String baseCode, String strike) {
            this.month = month;
            this.optionType = optionType;
            this.baseCode = baseCode;
            this.strike = strike;
            return this;
        }

        BigDecimal roundToTick(BigDecimal p) {
            return p.divide(tick, 0, RoundingMode.HALF_UP).multiply(tick).setScale(precision, RoundingMode.HALF_UP);
        }

        /** A price difference in KRW for one contract. */
        long value(BigDecimal diff) {
            return diff.divide(tick, 6, RoundingMode.HALF_UP).multiply(tickValue).setScale(0, RoundingMode.HALF_UP)
                    .longValueExact();
        }

        BigDecimal bid(int level) {
            return price.subtract(tick.multiply(BigDecimal.valueOf(level + 1)));
        }

        BigDecimal offer(int level) {
            return price.add(tick.multiply(BigDecimal.valueOf(level + 1)));
        }

        BigDecimal change() {
            return price.subtract(prevClose);
        }

        BigDecimal changeRate() {
            return change().multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP);
        }
    }

    static final class Market {
        final Random random;
        final List<Product> products = new ArrayList<>();

        Market(Random random) {
            this.random = random;
            // group 2: domestic futures (the first is the app's default product); group 3: one
            // option month (group id 1) with a call and a put; group 4: foreign futures, whose key
            // and name are the codes of ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES, and whose one tick
            // value is ENV_FOREIGN_FUTURES_TICK_VALUE.
            products.add(new Product("2|2|101V3000|101V3000|K200F|코스피200 F 2512|0.05|12500|350.00"));
            products.add(new Product("3|3|201V3350|201V3350|C335|C 2512 335.0|0.01|2500|16.50").option(1, 2, "101V3000", "335.0"));
            products.add(new Product("3|3|301V3350|301V3350|P335|P 2512 335.0|0.01|2500|1.80").option(1, 3, "101V3000", "335.0"));
            products.add(new Product("4|4|HSI|HSIZ5|HSI|항셍 지수 2512|1|9000|25000"));
            products.add(new Product("4|4|NAD|NQZ5|NAD|나스닥 100 2512|0.25|9000|21000.00"));
            products.add(new Product("4|4|GLD|GCZ5|GLD|금 2512|0.1|9000|2650.0"));
            step();
        }

        /** By code, key or name. */
        Product find(String code) {
            for (Product p : products) {
                if (p.code.equals(code) || p.key.equals(code) || p.name.equals(code)) {
                    return p;
                }
            }
            return null;
        }

        List<Product> ofGroup(int group) {
            List<Product> list = new ArrayList<>();
            for (Product p : products) {
                if (p.group == group) {
                    list.add(p);
                }
            }
            return list;
        }

        /** Each price moves by -2..+2 ticks (not below one tick); high, low, volume and book follow. */
        void step() {
            for (Product p : products) {
                p.price = p.price.add(p.tick.multiply(BigDecimal.valueOf(random.nextInt(5) - 2))).max(p.tick);
                p.high = p.high.max(p.price);
                p.low = p.low.min(p.price);
                p.volume += 1 + random.nextInt(20);
                for (int i = 0; i < BOOK_DEPTH; i++) {
                    p.bidQty[i] = 1 + random.nextInt(50);
                    p.offerQty[i] = 1 + random.nextInt(50);
                }
            }
        }
    }
}
