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
 * What the stand-in keeps: accounts (read from the data file), the market, orders, positions,
 * trades, banking, notices and the server environment. All methods run under the object's lock
 * (callers synchronize on it).
 */
public final class StubState {

    /** Margin a contract ties up and fee per contract (KRW); the same values go out as ENV_*. */
    static final long DEPOSIT_PER_CONTRACT = 500_000L;
    static final long FEE_PER_CONTRACT = 2_000L;
    static final int BOOK_DEPTH = 10;
    /** The one manager who answers chat messages. */
    static final int MANAGER_ID = 1;
    static final String MANAGER = "상담원";
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Market market = new Market(new Random(7));
    final List<Notice> notices = new ArrayList<>();
    long nextOrderNo = 1001;
    int nextNoticeId = 1;

    StubState(List<String> accountLines) {
        for (String line : accountLines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            Account a = new Account(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4], f[5], Long.parseLong(f[6]),
                    f[7], f[8], f[9], f[10], f[11]);
            a.registered = LocalDateTime.now().minusDays(30);
            accounts.put(a.id, a);
        }
        addNotice("서비스 점검 안내", "매일 06:00~07:00 시스템 점검이 있습니다.", false);
        addNotice("거래 시간 안내", "해외선물은 08:00부터 다음날 06:00까지 거래됩니다.", false);
    }

    // ---- accounts -------------------------------------------------------------------------

    /** Login result code (ProtocolCodes.loginStatusName): 2 success, 3 unknown ID, 7 wrong password. */
    synchronized int checkLogin(String id, String password) {
        Account a = accounts.get(id);
        if (a == null) {
            return 3;
        }
        return a.password.equals(password) ? 2 : 7;
    }

    /** Sign-up: false when the ID exists. */
    synchronized boolean register(String[] f) {
        if (accounts.containsKey(f[0])) {
            return false;
        }
        Account a = new Account(f[0], f[1], f[2], 1, "회원", f[8], 0L, f[4], f[3], f[5], f[6], f[7]);
        a.registered = LocalDateTime.now();
        accounts.put(a.id, a);
        return true;
    }

    /** The accounts that name this one as recommender. */
    synchronized List<Account> members(Account recommender) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (recommender.id.equals(a.recommender)) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- environment ----------------------------------------------------------------------

    /** The server environment (EnvSetting names), partly from the account asking. */
    synchronized Map<String, String> environment(Account a) {
        Map<String, String> env = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        env.put("ENV_BANK", "국민은행");
        env.put("ENV_BANK_ACCOUNT", "000-00-0000-000");
        env.put("ENV_BANK_OWNER", "스텁증권");
        env.put("ENV_ENABLE_BANKINGIO_NOTICE", "1");
        env.put("ENV_BANKINGIO_NOTICE", "입출금은 영업일 09:00~16:00에 처리됩니다.");
        env.put("ENV_LOGIN_BANNER_ENABLE", "1");
        env.put("ENV_LOGIN_BANNER_STRING", "모의 서버에 연결되었습니다.");
        env.put("ENV_LOGIN_BANNER_COLOR", "255");
        env.put("ENV_MAIN_BANNER_ENABLE", "1");
        env.put("ENV_MAIN_BANNER_STRING", "공지: " + notices.get(notices.size() - 1).title);
        env.put("ENV_MAIN_BANNER_COLOR", "16711680");
        env.put("ENV_MAIN_BANNER2_ENABLE", a != null && a.positions.isEmpty() ? "0" : "1");
        env.put("ENV_MAIN_BANNER2_STRING", a == null ? "" : a.name + "님 보유 잔고 " + a.cash + "원");
        env.put("ENV_MAIN_BANNER2_COLOR", "255");
        env.put("ENV_INVESTING_EVENT_ACTIVE", "1");
        env.put("ENV_INVESTING_EVENT_BEGIN", today.minusDays(7).format(YMD));
        env.put("ENV_INVESTING_EVENT_END", today.plusDays(7).format(YMD));
        env.put("ENV_INVESTING_EVENT_BALANCE", "10000000");
        env.put("ENV_INVESTING_EVENT_INFO", "모의투자 대회: 기간 중 수익률 상위 참가자에게 상금을 드립니다.");
        env.put("ENV_ENABLE_LEVERAGE", "1");
        env.put("ENV_OVERNIGHT_DEPOSIT_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT * 2));
        env.put("ENV_OVERNIGHT_DEPOSIT_FOREIGN_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT * 2));
        env.put("ENV_MIN_MILEAGE_EXCHANGE_ENABLE_AMOUNT", "10000");
        env.put("ENV_DEPOSIT_PER_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT));
        env.put("ENV_DEPOSIT_PER_FOREGIN_FUTURES", String.valueOf(DEPOSIT_PER_CONTRACT));
        env.put("ENV_FEE_FUTURES", String.valueOf(FEE_PER_CONTRACT));
        env.put("ENV_FEE_FOREIGN_FUTURES", String.valueOf(FEE_PER_CONTRACT));
        env.put("ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES", market.foreignNames());
        env.put("ENV_FUTURES_TICK_VALUE", market.products.get(0).tickValue.toPlainString());
        env.put("ENV_STOCKS_DISABLES", "");
        return env;
    }

    // ---- notices --------------------------------------------------------------------------

    synchronized Notice addNotice(String title, String text, boolean mustRead) {
        Notice n = new Notice(nextNoticeId++, title, text, mustRead, LocalDateTime.now());
        notices.add(n);
        return n;
    }

    // ---- orders ---------------------------------------------------------------------------

    /**
     * A new order. priceWire is what PacketBuilder.writeOrder sends: 0 limit, 1 market, 10 and 11
     * the same at the single-price auction. Returns the order (filled or outstanding) or a refusal.
     */
    synchronized Result placeOrder(Account a, String code, int position, int side, int priceWire, int qty,
            BigDecimal limit) {
        Product p = market.find(code);
        if (p == null) {
            return Result.refused("종목을 찾을 수 없습니다: " + code);
        }
        if (qty <= 0) {
            return Result.refused("주문 수량을 확인해 주세요.");
        }
        boolean marketPrice = priceWire == 1 || priceWire == 11;
        if (!marketPrice && (limit == null || limit.signum() <= 0)) {
            return Result.refused("주문 가격을 확인해 주세요.");
        }
        int opening = opensContracts(a, code, side, qty);
        if (opening > 0 && (long) (a.usedContracts() + opening) * DEPOSIT_PER_CONTRACT > a.cash + evaluation(a)) {
            return Result.refused("증거금이 부족합니다.");
        }
        Order o = new Order(nextOrderNo++, p, position, side, marketPrice ? null : p.roundToTick(limit), qty,
                LocalDateTime.now());
        Result r = new Result(o);
        if (marketPrice || crosses(o, p.price)) {
            r.fill = fill(a, o, p.price);
        } else {
            a.outstanding.add(o);
        }
        return r;
    }

    /** Cancels one outstanding order (by order number) or all when orderNo is 0. */
    synchronized List<Order> cancel(Account a, long orderNo) {
        List<Order> cancelled = new ArrayList<>();
        for (Order o : new ArrayList<>(a.outstanding)) {
            if (orderNo == 0 || o.no == orderNo) {
                a.outstanding.remove(o);
                cancelled.add(o);
            }
        }
        return cancelled;
    }

    /** Settles (closes at market) the position in one product, or all when code is empty. */
    synchronized List<Fill> settle(Account a, String code) {
        List<Fill> fills = new ArrayList<>();
        for (Position pos : new ArrayList<>(a.positions.values())) {
            if (code.isEmpty() || pos.product.code.equals(code) || pos.product.key.equals(code)) {
                Order o = new Order(nextOrderNo++, pos.product, 2, pos.qty > 0 ? 2 : 1, null, Math.abs(pos.qty),
                        LocalDateTime.now());
                fills.add(fill(a, o, pos.product.price));
            }
        }
        return fills;
    }

    /** After a price step: the limit orders that the new price reached are filled. */
    synchronized List<Fill> fillCrossedOrders() {
        List<Fill> fills = new ArrayList<>();
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.outstanding)) {
                if (crosses(o, o.product.price)) {
                    a.outstanding.remove(o);
                    fills.add(fill(a, o, o.price));
                }
            }
        }
        return fills;
    }

    private static boolean crosses(Order o, BigDecimal price) {
        return o.side == 1 ? price.compareTo(o.price) <= 0 : price.compareTo(o.price) >= 0;
    }

    private static int opensContracts(Account a, String code, int side, int qty) {
        Position pos = a.positions.get(code);
        int held = pos == null ? 0 : pos.qty;
        int after = held + (side == 1 ? qty : -qty);
        return Math.max(0, Math.abs(after) - Math.abs(held));
    }

    /** Contracts an order at a price: the position, cash (realized profit less fee) and trade list. */
    private Fill fill(Account a, Order o, BigDecimal price) {
        Product p = o.product;
        Position pos = a.positions.get(p.code);
        int signed = o.side == 1 ? o.qty : -o.qty;
        long realized = 0;
        if (pos == null) {
            pos = new Position(p, 0, price);
            a.positions.put(p.code, pos);
        }
        if (pos.qty != 0 && Integer.signum(pos.qty) != Integer.signum(signed)) {
            int closing = Math.min(Math.abs(pos.qty), Math.abs(signed));
            realized = p.value(price.subtract(pos.avg)) * closing * Integer.signum(pos.qty);
            int left = pos.qty + signed;
            if (Integer.signum(left) == Integer.signum(pos.qty) || left == 0) {
                pos.qty = left;
            } else {
                pos.qty = left;
                pos.avg = price;
            }
        } else {
            BigDecimal total = pos.avg.multiply(BigDecimal.valueOf(Math.abs(pos.qty)))
                    .add(price.multiply(BigDecimal.valueOf(Math.abs(signed))));
            pos.qty += signed;
            pos.avg = total.divide(BigDecimal.valueOf(Math.abs(pos.qty)), p.precision + 2, RoundingMode.HALF_UP);
        }
        if (pos.qty == 0) {
            a.positions.remove(p.code);
        }
        long fee = FEE_PER_CONTRACT * o.qty;
        a.cash += realized - fee;
        Trade t = new Trade(LocalDateTime.now(), o, price, realized, fee);
        a.trades.add(t);
        return new Fill(a, o, t);
    }

    /** Unrealized profit of the account's positions at the current prices (KRW). */
    synchronized long evaluation(Account a) {
        long sum = 0;
        for (Position pos : a.positions.values()) {
            sum += pos.profit();
        }
        return sum;
    }

    // ---- banking --------------------------------------------------------------------------

    /** A deposit (type 1) or withdrawal (type 2) request, processed at once when it can be. */
    synchronized Banking bank(Account a, int type, long amount, String memo) {
        Banking b = new Banking(LocalDateTime.now(), type, amount, memo);
        if (amount <= 0) {
            b.state = 3;
            b.memo = "금액 오류";
        } else if (type == 2 && amount > a.cash - (long) a.usedContracts() * DEPOSIT_PER_CONTRACT) {
            b.state = 3;
            b.memo = "출금 가능 금액 초과";
        } else {
            b.state = 2;
            b.allowTime = b.requestTime;
            b.allowAmount = amount;
            a.cash += type == 1 ? amount : -amount;
        }
        a.banking.add(b);
        return b;
    }

    // ---- model ----------------------------------------------------------------------------

    static final class Account {
        final String id;
        String password;
        final String name;
        final int service;
        final String memberType;
        final String recommender;
        long cash;
        final String mobile, email, bank, bankAccount, bankOwner;
        LocalDateTime registered;
        LocalDateTime lastLogin;
        boolean online;
        boolean overnight;
        int leverage = 1;
        long mileage = 50_000L;
        final List<Order> outstanding = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Trade> trades = new ArrayList<>();
        final List<Banking> banking = new ArrayList<>();
        final List<String> eventEntries = new ArrayList<>();

        Account(String id, String password, String name, int service, String memberType, String recommender,
                long cash, String mobile, String email, String bank, String bankAccount, String bankOwner) {
            this.id = id;
            this.password = password;
            this.name = name;
            this.service = service;
            this.memberType = memberType;
            this.recommender = recommender;
            this.cash = cash;
            this.mobile = mobile;
            this.email = email;
            this.bank = bank;
            this.bankAccount = bankAccount;
            this.bankOwner = bankOwner;
        }

        int usedContracts() {
            int n = 0;
            for (Position p : positions.values()) {
                n += Math.abs(p.qty);
            }
            return n;
        }
    }

    static final class Order {
        final long no;
        final Product product;
        final int position;
        /** 1 buy, 2 sell. */
        final int side;
        /** Null for a market order. */
        final BigDecimal price;
        final int qty;
        final LocalDateTime time;

        Order(long no, Product product, int position, int side, BigDecimal price, int qty, LocalDateTime time) {
            this.no = no;
            this.product = product;
            this.position = position;
            this.side = side;
            this.price = price;
            this.qty = qty;
            this.time = time;
        }
    }

    static final class Position {
        final Product product;
        /** Positive long, negative short. */
        int qty;
        BigDecimal avg;

        Position(Product product, int qty, BigDecimal avg) {
            this.product = product;
            this.qty = qty;
            this.avg = avg;
        }

        long profit() {
            return product.value(product.price.subtract(avg)) * qty;
        }
    }

    static final class Trade {
        final LocalDateTime time;
        final Order order;
        final BigDecimal price;
        final long profit;
        final long fee;

        Trade(LocalDateTime time, Order order, BigDecimal price, long profit, long fee) {
            this.time = time;
            this.order = order;
            this.price = price;
            this.profit = profit;
            this.fee = fee;
        }
    }

    static final class Banking {
        final LocalDateTime requestTime;
        /** 1 deposit, 2 withdrawal. */
        final int type;
        final long amount;
        String memo;
        /** 1 requested, 2 done, 3 refused. */
        int state = 1;
        LocalDateTime allowTime;
        long allowAmount;

        Banking(LocalDateTime requestTime, int type, long amount, String memo) {
            this.requestTime = requestTime;
            this.type = type;
            this.amount = amount;
            this.memo = memo;
        }
    }

    static final class Notice {
        final int id;
        final String title, text;
        final boolean mustRead;
        final LocalDateTime time;

        Notice(int id, String title, String text, boolean mustRead, LocalDateTime time) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.mustRead = mustRead;
            this.time = time;
        }
    }

    /** One contracted order. */
    static final class Fill {
        final Account account;
        final Order order;
        final Trade trade;

        Fill(Account account, Order order, Trade trade) {
            this.account = account;
            this.order = order;
            this.trade = trade;
        }
    }

    /** Outcome of a new order: refused (message), outstanding, or filled. */
    static final class Result {
        final Order order;
        final String refusal;
        Fill fill;

        Result(Order order) {
            this.order = order;
            this.refusal = null;
        }

        private Result(String refusal) {
            this.order = null;
            this.refusal = refusal;
        }

        static Result refused(String message) {
            return new Result(message);
        }
    }

    // ---- market ---------------------------------------------------------------------------

    static final class Product {
        /** ProductRegistry table (2 domestic, 3 options, 4 foreign) and BasePacket.category. */
        final int group, category;
        final String key, code, name, title;
        final BigDecimal tick;
        /** KRW per tick per contract. */
        final BigDecimal tickValue;
        final int precision;
        final BigDecimal prevClose, open;
        BigDecimal price, high, low;
        long volume;
        /** Options: month group id, 2 call / 3 put, underlying code, strike. */
        int month, optionType = 1;
        String baseCode = "", strike = "";
        final int[] bidQty = new int[BOOK_DEPTH];
        final int[] offerQty = new int[BOOK_DEPTH];

        Product(int group, int category, String key, String code, String name, String title, String tick,
                long tickValue, String price) {
            this.group = group;
            this.category = category;
            this.key = key;
            this.code = code;
            this.name = name;
            this.title = title;
            this.tick = new BigDecimal(tick);
            this.tickValue = BigDecimal.valueOf(tickValue);
            this.precision = Math.max(0, this.tick.scale());
            this.prevClose = new BigDecimal(price);
            this.open = this.prevClose;
            this.price = this.prevClose;
            this.high = this.prevClose;
            this.low = this.prevClose;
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
            // and name are the codes of ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES.
            products.add(new Product(2, 2, "101V3000", "101V3000", "K200F", "코스피200 F 2512", "0.05", 12_500L, "350.00"));
            products.add(new Product(3, 3, "201V3350", "201V3350", "C335", "C 2512 335.0", "0.01", 2_500L, "16.50")
                    .option(1, 2, "101V3000", "335.0"));
            products.add(new Product(3, 3, "301V3350", "301V3350", "P335", "P 2512 335.0", "0.01", 2_500L, "1.80")
                    .option(1, 3, "101V3000", "335.0"));
            products.add(new Product(4, 4, "HSI", "HSIZ5", "HSI", "항셍 지수 2512", "1", 9_000L, "25000"));
            products.add(new Product(4, 4, "NAD", "NQZ5", "NAD", "나스닥 100 2512", "0.25", 7_000L, "21000.00"));
            products.add(new Product(4, 4, "GLD", "GCZ5", "GLD", "금 2512", "0.1", 14_000L, "2650.0"));
            for (Product p : products) {
                refillBook(p);
            }
        }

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

        String foreignNames() {
            StringBuilder sb = new StringBuilder();
            for (Product p : products) {
                if (p.group == 4) {
                    sb.append(sb.length() == 0 ? "" : ";").append(p.name);
                }
            }
            return sb.toString();
        }

        /** Each price moves by -2..+2 ticks (never below one tick); high, low, volume and the book follow. */
        void step() {
            for (Product p : products) {
                int ticks = random.nextInt(5) - 2;
                p.price = p.price.add(p.tick.multiply(BigDecimal.valueOf(ticks))).max(p.tick);
                p.high = p.high.max(p.price);
                p.low = p.low.min(p.price);
                p.volume += 1 + random.nextInt(20);
                refillBook(p);
            }
        }

        private void refillBook(Product p) {
            for (int i = 0; i < BOOK_DEPTH; i++) {
                p.bidQty[i] = 1 + random.nextInt(50);
                p.offerQty[i] = 1 + random.nextInt(50);
            }
        }
    }
}
