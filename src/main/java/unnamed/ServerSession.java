/*
 * Keeps one process-wide client session that owns the network connection, decodes the server's
 * binary messages into account, order, notice and history state, and passes the results to
 * listeners registered per event class. Inbound data arrives through the NetTaskListener
 * callbacks: onReceive sends notify messages to handleServerNotify and log messages to
 * handleServerLog. handleServerNotify branches first on a message kind and then on a notify code,
 * and reads fields from the message buffer in a fixed order that must match what the server
 * writes. Shared collections are guarded by synchronizing on the collection itself. login and join
 * start a connection; if one already exists, they disconnect and retry two seconds later.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.JoinActivity;
import com.brilaria.ui.MainActivity;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 서버 세션 클래스 정의
 *
 */
public final class ServerSession extends ClientAccount implements NetTaskListener
{
	/**
	 * Singleton reference, created lazily by getInstance; volatile so that a reference written by
	 * one thread is visible to the others.
	 */
	public static volatile ServerSession		instance			= null;

	/**
	 * Current connection. It is set by login and join, cleared by disconnect, and cleared by
	 * onError only when the failing task is this one. Readers copy it into a local first, so a
	 * concurrent clear between the check and the use cannot cause a null dereference.
	 */
	public SessionThread					connection			= null;

	/**
	 * Set by login and set to an empty string by join. It forms part of the key stored for kind-1
	 * messages and must match the owner string of member-contract notifications.
	 */
	public String							userId;
	/**
	 * Reset to an empty string by disconnect.
	 */
	public String							sessionId			= "";
	public String							token;
	public boolean							initialized			= false;

	/**
	 * Replaced as a whole by each notice-list notification. recentNotices is cleared at the same
	 * time and then grows at the front as single new notices arrive.
	 */
	public final NoticeList			notices				= new NoticeList     (2);
	public final NoticeList			recentNotices		= new NoticeList     (2);
	/**
	 * Raw environment strings keyed by EnvSetting, filled by parseEnvironment. The map is never
	 * cleared, so a key from an earlier message stays until a later message overwrites it.
	 */
	public final EnumMap	environment			= new EnumMap<EnvSetting,String>(EnvSetting.class);

	/** 매매 불가 종목 */
	public final LinkedHashSet        disabledStocks = new LinkedHashSet<String>();

	/**
	 * Default tick value of 1000. It is replaced only when the environment carries a non-empty
	 * crypto tick value that parses.
	 */
	public FieldValue                 	cryptoTickValue        = new FieldValue((long)1000);
	/**
	 * Per-product attributes keyed by the product id taken from the environment JSON. Entries are
	 * added or overwritten but never removed.
	 */
	public final HashMap<String,ProductAttribute>	productAttributes      = new HashMap<String,ProductAttribute>();

	/** 주문 정보 */
	public final BalanceState   orderState = new BalanceState(10);
	/**
	 * Contract records, rebuilt by the contracts notification and updated one record at a time by
	 * profit updates. Writers hold this list's monitor.
	 */
	public final LinkedList<DecimalRecord> orders = new LinkedList<DecimalRecord>();

	/** 미체결 주문 정보 */
	public final HashMap<String,ArrayList> outstandingOrders = new HashMap<String,ArrayList>(3);

	/**
	 * Receives connection status through notifyStatus. disconnect nulls it.
	 */
	public volatile SessionListener	callback		= null;
	public volatile MainActivity	activity		= null;
	/**
	 * Maps an event class to a Vector of EventListener. handlers maps a class to a Vector of
	 * FeedHandler and is used only by dispatchHandlers.
	 */
	public final HashMap<Class,Vector> listeners = new HashMap<Class,Vector>();
	public final HashMap<Class,Vector> handlers  = new HashMap<Class,Vector>();
	public boolean							loginPending		= false;
	public boolean							joinPending			= false;
	/** Set for the first login after a connection change (SessionThread sends "__CONN_CHANGE__"). */
	public boolean							connectionChanged	= false;
	/** 종료/재연결 중, 입출금 요청 전송됨 */
	public volatile boolean					closing				= false;
	public volatile boolean					reconnecting		= false;
	public volatile boolean					requestPending		= false;
	/** The deposit account last shown in the account-change alert. */
	public String							savedBankAccount	= null;

	/**
	 * Returns the singleton, creating it on the first call. The field is read into a local so that
	 * the value returned is the one just checked or created.
	 */
	public static ServerSession getInstance()
	{
		final ServerSession inst;

		if (ServerSession.instance == null)
			ServerSession.instance = new ServerSession();
		inst = ServerSession.instance;

		return inst;
	}

	/**
	 * Starts the three order balances at the shared empty value, so readers see it before the
	 * first contracts message arrives.
	 */
	public ServerSession()
	{
		final FieldValue empty = FieldValue.EMPTY;
		this.orderState.balance = empty;
		this.orderState.balanceProfit = empty;
		this.orderState.balanceEvaluation = empty;
	}

	/**
	 * Ignores messages that fail isValid(false). Type 2 goes to the notify handler, type 3 to the
	 * log handler, and any other type is dropped. Exceptions are logged, not rethrown, so a
	 * malformed message does not propagate to the caller.
	 */
	@Override
	public void onReceive(final InboundMessage msg)
	{
		try {
			if (msg.isValid(false) == false)
				return;

			final int type = msg.valueType;
			if (type == 2)
				this.handleServerNotify(msg);
			else if (type == 3)
				this.handleServerLog(msg);
		}
		catch(final Exception e) { ErrorLogger.log(e); }
	}

	/**
	 * Clears the connection only if the failing task is the current one, so an error from an older
	 * connection cannot drop a newer one. It then asks the attached activity, if any, to show the
	 * disconnected alert and finish.
	 */
	@Override
	public void onError(final NetTask ctx, final Exception e)
	{
		if (e != null)
			ErrorLogger.logFrom(this, e);

		if (this.connection == ctx)
			this.connection = null;

		try {
			final MainActivity act = this.activity;
			if (act != null) {
				if (e != null)
					e.toString();
				act.showServerErrorAndFinish(act.getString(R.string.alert), act.getString(R.string.disconnected_from_server), 0);
			}
		}
		catch(final Exception ex) { ErrorLogger.logFrom(this, ex); }
	}

	/**
	 * Ignores aborts from any task other than the current connection. timedOut is set before
	 * stop(9) so that the stopped task records why it ended.
	 */
	@Override
	public void onConnectionAborted(final NetTask ctx)
	{
		final NetTask conn = this.connection;
		if (conn != ctx)
			return;
		conn.timedOut = true;
		conn.stop(9);
	}

	/**
	 * 변경이 발생했을 때 값을 전달 받기 위해 리스너를 추가한다.
	 */
	public void addListener(final Class clazz, final EventListener listener)
	{
		// Registration is per class. The same listener is ignored if it is already present under
		// that class, but it may be registered under several classes.
		synchronized (this.listeners)
		{
			Vector list = this.listeners.get(clazz);
			if (list == null) {
				list = new Vector();
				this.listeners.put(clazz, list);
			}
			if (list.contains(listener) == false)
				list.add(listener);
		}
	}

	/**
	 * Returns null for any key that no environment message has supplied.
	 */
	public String getEnvValue(final EnvSetting key)
	{
		return (String)this.environment.get(key);
	}

	/**
	 * Counts as connected only while a connection exists, is in state 3 and has not been stopped.
	 */
	public boolean isConnected()
	{
		final NetTask conn = this.connection;
		return (conn != null && conn.state == 3 && conn.stopped == false);
	}

	/** 서버로부터 수신한 알림 정보 처리 */
	public void handleServerNotify(final InboundMessage msg) throws CodeLookupException
	{
		final int kind;
		try {
			if (msg.buffer.position() > 10)
				msg.buffer.position();
			// The first int selects the kind: 1 is a code-table command, 2 a server notification,
			// 8 a feed and 4 a toss message. Any other kind is read and ignored.
			kind = Strings.toMessageKind(msg.buffer.getInt());
		}
		catch (final Exception e) { ErrorLogger.logFrom(this, e); return; }

		if (kind == 1) {
			final int cmd = msg.buffer.getInt();
			// The command is turned into an index by subtracting ErrorLogger.commandBase. For
			// example, with a base of 100, cmd 99 gives index -1, which throws CodeLookupException
			// carrying the bad index.
			final int index = cmd - ErrorLogger.commandBase;
			if (index < 0 || index >= ProtocolCodes.codeTable(17).length)
				throw new CodeLookupException(Strings.concat("calculated index = ", index), cmd);

			// Only the table entry 11 is acted on. It carries a product code, a tag and an int
			// value, in that order.
			if (ProtocolCodes.codeTable(17)[cmd - ErrorLogger.commandBase] == 11) {
				final String jongCode = msg.readString();
				final String tag      = msg.readString();
				final int    value    = msg.buffer.getInt();

				// Uses the first character of the product code, or 'A' when the code is empty.
				final char masterFlag = (jongCode.length() > 0 ? jongCode.charAt(0) : 'A');
				final byte[] sharedBytes = ViewUtils.dataBytes;
				final String user = this.userId;
				final String flag = String.valueOf(masterFlag);
				// Stores the flag under a fixed prefix joined with the current userId, so each
				// user gets a separate entry.
				FontRequestCallback.putString("5IA02AQPSAA0B7L7A0FYL3A0FYB7L6B4A5A0_" + user, flag, true);
				// QuoteEvent listeners receive the tag as value and the int as value2.
				this.notifyListeners(QuoteEvent.class, tag, value);
				return;
			}
		}
		else if (kind == 2) {
			final int code = msg.buffer.getInt();
			// Codes at or above commandBase + 1000 are manager notifications. They are decoded by
			// ManagerNotifyType and return before the NotifyType dispatch below is reached.
			if (code >= ErrorLogger.commandBase + 1000) {
				// 관리자용 알림
				final ManagerNotifyType mgrCmd = ManagerNotifyType.fromCode(code);
				if (mgrCmd == ManagerNotifyType.BDN_SVRNTF2MGR_CLIENT_TOTAL_PROFIT) {
					msg.skipField();
					final CountingList<ClientProfitItem> profits = new CountingList<ClientProfitItem>();
					try {
						profits.clear();
						// Skips an int that precedes the item count.
						msg.buffer.getInt();
						if ((profits.count = msg.buffer.getInt()) != 0) {
							for (int i = 0; i < profits.count; i++) {
								final ClientProfitItem item = new ClientProfitItem();
								// If any item fails to read, the whole notification is dropped, so
								// listeners never see a partial list. A count of zero still
								// notifies them with an empty list.
								if (item.readFrom(msg) == false)
									return;
								profits.add(item);
							}
						}
					}
					catch (final Exception e) { ErrorLogger.logFrom(profits, e); return; }
					this.notifyListeners(ClientProfitEvent.class, profits, null);
				}
				else if (mgrCmd == ManagerNotifyType.BDN_SVRNTF2MGR_PARTNER_MEMBERS_CONTRACT_STATE) {
					msg.skipField();
					final CountingList<MemberContractItem> contracts = new CountingList<MemberContractItem>();
					try {
						contracts.clear();
						// Accepts the list only when its leading owner string equals the current
						// userId. Otherwise nothing is notified.
						if (msg.readString().equals(ServerSession.getInstance().userId) == false)
							return;
						contracts.count = msg.buffer.getInt();
						for (int i = 0; i < contracts.count; i++) {
							final MemberContractItem item = new MemberContractItem();
							if (item.readFrom(msg) == false)
								return;
							contracts.add(item);
						}
					}
					catch (final Exception e) { ErrorLogger.logFrom(contracts, e); return; }
					this.notifyListeners(MemberContractEvent.class, contracts, null);
				}
				return;
			}

			final NotifyType cmd = NotifyType.fromCode(code);
			if (cmd != NotifyType.BDN_SERVER_NOTF_PROFIT_UPDATED)
				Objects.toString(cmd);

			if (cmd == NotifyType.BDN_SERVER_NOTF_CLIENT_INFO_UPDATED) {
				// Decodes into a temporary account and then copies each field onto this session.
				// If readFrom throws, the exception reaches onReceive's catch before any field of
				// this session is overwritten.
				final ClientAccount account = new ClientAccount();
				account.readFrom(msg);
				this.clientNo = account.clientNo;
				this.clientId = account.clientId;
				this.clientName = account.clientName;
				this.nickname = account.nickname;
				this.accountNo = account.accountNo;
				this.accountName = account.accountName;
				this.level = account.level;
				this.grade = account.grade;
				this.status = account.status;
				this.bankName = account.bankName;
				this.bankAccount = account.bankAccount;
				this.bankHolder = account.bankHolder;
				this.partnerCode = account.partnerCode;
				this.recommender = account.recommender;
				this.balance = account.balance;
				this.deposit = account.deposit;
				this.profit = account.profit;
				this.margin = account.margin;
				this.loginTime = account.loginTime;
				this.displayName = account.displayName;
				this.memberType = account.memberType;
				this.serviceType = account.serviceType;
				this.loginStatus = account.loginStatus;
				this.currentLeverage = account.currentLeverage;
				this.leverageEnabled = account.leverageEnabled;
				this.leverageList = account.leverageList;
				this.accumulatedMileage = account.accumulatedMileage;
				this.overnightAvailable = account.overnightAvailable;
				this.overnightEnabled = account.overnightEnabled;
				this.overnightRule = account.overnightRule;
				// Consumes the trailing date that follows the account fields.
				final Date guntaTime = msg.readDate();
				DateFormats.dateFormat.format(guntaTime);

				this.notifyListeners(SessionConnectedEvent.class, null, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_SERVER_PARAMS) {
				// Parsed with appendFlag true, so the trailing auth-type int is not read and
				// banner listeners may be notified.
				this.parseEnvironment(msg, true);
				this.notifyListeners(SessionConnectedEvent.class, null, null);

				// Creates the config holder if it is still absent, for example when
				// parseEnvironment failed before its own creation step.
				if (AppConfig.instance == null) {
					final AppConfig created = new AppConfig();
					created.values = new EnumMap<>(ConfigKey.class);
					AppConfig.instance = created;
				}
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_REGISTER_RESULT) { // 회원가입 : 아이디 조회 응답
				msg.skipField();
				// The int result and the string are passed to listeners as value and value2.
				final	int     registerResult  = msg.buffer.getInt();
				final	String  registerResult2 = msg.readString();
				notifyListeners(RegisterResultEvent.class, registerResult, registerResult2);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_CODE) {
				// CodeLoadedEvent fires only when the product registry loads successfully.
				if (ProductRegistry.getInstance().load(msg) == true) {
					this.notifyListeners(CodeLoadedEvent.class, null, null);
				}
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_CONTRACTED_ORDER)
			{
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ORDER_CONTRACTS)
			{
				final OrderKind orderKind;

				// The whole contract snapshot is rebuilt under the orders lock. The balances are
				// reset to empty first, so after a failed read they stay empty rather than stale,
				// and no ContractsEvent is sent.
				synchronized (this.orders)
				{
					final BalanceState orderState = this.orderState;
					final LinkedList<DecimalRecord> orders = this.orders;
					try {
						final FieldValue empty = FieldValue.EMPTY;
						orderState.balance = empty;
						orderState.balanceProfit = empty;
						orderState.balanceEvaluation = empty;
						orders.clear();

						DecimalRecord packet;

						// Two leading strings are skipped before the product key.
						msg.readString();
						msg.readString();

						final String jongKey = msg.readString();
						final BasePacket recipe = ProductRegistry.getInstance().findByKey(jongKey);
						ProtocolCodes.toOrderType(msg.buffer.getInt());

						orderKind = OrderKind.fromCode(msg.buffer.getInt());
						final int jongCount = msg.buffer.getInt();
						for (int idx = 0; idx < jongCount; idx ++)
						{
							packet = new DecimalRecord();
							packet.readFrom(msg);
							// addFirst stores the records in reverse of their arrival: A, B, C
							// arrive and the list becomes C, B, A.
							orders.addFirst(packet);
							if (packet.header == recipe)
							{
								final int orderTypeId = packet.version;
							}
						}
						// Five values follow the records: balance, profit, a skipped value,
						// evaluation and another skipped value. Three more follow when
						// openInterestEnabled is set, and they must be consumed for the layout to
						// stay aligned.
						orderState.balance = msg.readFieldValue();
						orderState.balanceProfit = msg.readFieldValue();
						msg.readFieldValue();
						orderState.balanceEvaluation = msg.readFieldValue();
						msg.readFieldValue();

						if (FeatureFlags.openInterestEnabled) {
							msg.readFieldValue();
							msg.readFieldValue();
							msg.readFieldValue();
						}
					}
					catch (final Exception e) { ErrorLogger.logFrom(FeatureFlags.class, e); return; }
				}

				// Listeners are called after the lock is released and receive the decoded order
				// kind.
				this.notifyListeners(ContractsEvent.class, orderKind, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ORDER_OUTSTANDING)
			{
				OrderItem primary;
				synchronized (this.outstandingOrders)
				{
					try {
						// The map is rebuilt from scratch and groups orders by product key, each
						// key holding its orders in arrival order.
						this.outstandingOrders.clear();

						// The leading int is compared with each item's code to choose the order
						// passed to listeners.
						final int position = msg.buffer.getInt();
						final int count    = msg.buffer.getInt();
						primary = null;
						for (int idx = 0; idx < count; idx++)
						{
							final OrderItem info = new OrderItem(2);
							info.timestamp = 0L;
							info.readFrom(msg);

							ArrayList list = (ArrayList)this.outstandingOrders.get(info.productKey);
							if (list == null) {
								list = new ArrayList();
								this.outstandingOrders.put(info.productKey, list);
							}
							list.add(info);
							// The primary is the last item whose code equals position or whose
							// status is 0. If item 1 matches by code and item 3 has status 0, item
							// 3 wins.
							if (position == info.code || info.status == 0)
								primary = info;
						}
					}
					catch (final Exception e) { ErrorLogger.logFrom(FeatureFlags.class, e); return; }
				}

				this.outstandingOrders.toString();
				// primary is null when the count is zero or no item matches.
				this.notifyListeners(OutstandingEvent.class, primary, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_PROFIT_UPDATED) {
				final BalanceState orderState = this.orderState;
				final LinkedList<DecimalRecord> orders = this.orders;

				boolean update = false;
				try {
					// The first value becomes the balance and the second is skipped. Three more
					// are skipped when openInterestEnabled is set.
					orderState.balance = msg.readFieldValue();
					msg.readFieldValue();

					if (FeatureFlags.openInterestEnabled) {
						msg.readFieldValue();
						msg.readFieldValue();
						msg.readFieldValue();
					}

					final int count = msg.buffer.getInt();
					// When the count is non-zero, one record is read and replaces the stored
					// record that has the same header.
					if (count != 0) {
						final DecimalRecord packet = new DecimalRecord();
						if (packet.readFrom(msg)) synchronized (orders) {
							int i = 0;
							// Replacement keeps the record's index, so the list order stays the
							// same. If no record matches, the new one is discarded and update
							// stays false.
							for (i = 0; i < orders.size(); i++) {
								final DecimalRecord packet2 = orders.get(i);
								if (packet.header != packet2.header)
									continue;
								final int index = orders.indexOf(packet2);
								orders.remove(index);
								orders.add(index, packet);
								update = true;
								break;
							}
						}
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(FeatureFlags.class, e); return; }

				// ProfitUpdatedEvent always fires. ContractsEvent fires only after a replacement,
				// and with a null order kind.
				this.notifyListeners(ProfitUpdatedEvent.class, null, null);
				if (update) {
					this.notifyListeners(ContractsEvent.class, null, null);
				}
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_NOTICES) {
				msg.skipField();
				final int count = msg.buffer.getInt();

				// Both lists are cleared. Notices that fail to read are skipped instead of
				// aborting, and the rest are sorted by NoticeInfo's natural order.
				this.notices.clear();
				this.recentNotices.clear();
				for (int idx = 0; idx < count; idx ++)
				{
					final NoticeInfo notice = new NoticeInfo();
					if (notice.readFrom(msg) == true)
						this.notices.add(notice);
				}
				Collections.sort(this.notices);
				this.notices.size();

				this.notifyListeners(NoticeEvent.class, null, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_NEW_NOTICE) {
				final NoticeInfo notice = new NoticeInfo();
				if (notice.readFrom(msg) == true) {
					// Inserted at the front so the newest notice comes first.
					this.recentNotices.add(0, notice);
					this.notifyListeners(NoticeEvent.class, notice, null);
				}
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_USER_ACTION_LOG) {
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_OPTIONS_TABLE)
			{
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_CLIENT_EVENT_INFO) {
				msg.skipField();
				// Listeners receive the raw message with the buffer positioned after the skipped
				// field, and they decode the rest themselves.
				this.notifyListeners(SpeedEventListener.class, msg, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ORDER_HISTORY) {
				msg.skipField();
				final OrderHistoryList OrdersInfo = new OrderHistoryList();
				try {
					OrdersInfo.clear();
					msg.skipField();

					final ByteBuffer buffer = msg.buffer;
					// The layout after two skipped fields is an int count, three long totals (fee,
					// realised profit, profit) and then the items. A failed item drops the whole
					// history.
					OrdersInfo.count = buffer.getInt();
					OrdersInfo.totalFee = buffer.getLong();
					OrdersInfo.totalRealProfit = buffer.getLong();
					OrdersInfo.totalProfit = buffer.getLong();

					for (int i = 0; i < OrdersInfo.count; i++) {
						final TradingHistoryItem ordersInfo = new TradingHistoryItem();

						if (ordersInfo.readFrom(msg) == false)
							return;
						OrdersInfo.add(ordersInfo);
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(OrdersInfo, e); return; }
				this.notifyListeners(SelectableMarker.class, OrdersInfo, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_BANKING_HISTORY) {
				msg.skipField();
				final CountingList<BankingHistoryItem> bankingDatas = new CountingList<BankingHistoryItem>();
				try {
					bankingDatas.clear();
					msg.skipField();
					bankingDatas.count = msg.buffer.getInt();

					for (int i = 0; i < bankingDatas.count; i++) {
						final BankingHistoryItem bankingData = new BankingHistoryItem();
						if (bankingData.readFrom(msg) == false)
							return;
						bankingDatas.add(bankingData);
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(bankingDatas, e); return; }
				this.notifyListeners(BankingHistoryEvent.class, bankingDatas, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_EACHDAY_PROFIT) {
				msg.skipField();
				final EachDayProfitList dailyHistory = new EachDayProfitList();
				try {
					dailyHistory.clear();
					dailyHistory.mode = msg.buffer.getInt();
					// The first record holds the totals and is not added to the list. The
					// remaining count - 1 records are the rows, so a count of 4 gives totals plus
					// 3 rows. A count of 0 still reads one totals record.
					dailyHistory.count = msg.buffer.getInt();

					final EachDayProfitItem data1 = new EachDayProfitItem();
					if (data1.readFrom(dailyHistory.mode, msg) == false)
						return;
					dailyHistory.totalProfit = data1.profit;
					dailyHistory.totalCommission = data1.commission;
					dailyHistory.totalNetProfit = data1.netProfit;

					for (int i = 1; i < dailyHistory.count; i++) {
						final EachDayProfitItem data2 = new EachDayProfitItem();
						if (data2.readFrom(dailyHistory.mode, msg) == false)
							return;
						dailyHistory.add(data2);
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(dailyHistory, e); return; }

				this.notifyListeners(EachDayProfitEvent.class, dailyHistory, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ORDER_ACTION_LOG) {
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ENABLE_ORDER_VOLUME) {
				final int nTotalRecord = msg.buffer.getInt();
				// Each record is sent to listeners on its own. A record whose product is not in
				// the registry, or whose read throws, is skipped and the loop continues with the
				// next.
				for (int idx = 0; idx < nTotalRecord; idx++) {
					final OrderVolume info = new OrderVolume();

					final FieldValue empty = FieldValue.EMPTY;
					info.maxBuyQty = 0;
					info.maxSellQty = 0;

					try {
						msg.skipField();
						final ByteBuffer buffer = msg.buffer;
						final String productCode = msg.readString();
						ProtocolCodes.toOrderType(buffer.getInt());
						final FieldValue price = msg.readFieldValue();
						info.maxBuyQty = buffer.getInt();  //최대매수가능수량
						info.maxSellQty = buffer.getInt();  //최대매도가능수량

						if (ProductRegistry.getInstance().findByKey(productCode) == null)
							continue;
					}
					catch (final Exception e) { ErrorLogger.logFrom(info, e); continue; }

					this.notifyListeners(OrderVolumeEvent.class, info, null);
				}
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_ENABLE_WITHDRAW_AMOUNT)
			{
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_CLIENT_CHAT_MSG) {
				final ChatMessageItem chatTxt = new ChatMessageItem();
				// managerId starts at -1 so that it has a defined value. Any read failure drops
				// the message.
				chatTxt.managerId = -1;

				try {
					// The server date is converted to a LocalDateTime in DateFormats.zone.
					chatTxt.date = msg.readDate().toInstant().atZone(DateFormats.zone).toLocalDateTime();
					chatTxt.managerId = msg.buffer.getInt();
					chatTxt.name = msg.readString();
					chatTxt.message = msg.readString();
				}
				catch (final Exception e) { ErrorLogger.logFrom(chatTxt, e); return; }

				chatTxt.toString();
				this.notifyListeners(ChatMessageEvent.class, chatTxt, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_CLIENT_CHAT_CLOSE)
			{
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_MARKET_TIME_INFO)
			{
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_RCMD_EACHDAY_PROFIT) {
				msg.skipField();
				final CountingList<RecommendProfitItem> dailyHistory = new CountingList<RecommendProfitItem>();
				try {
					dailyHistory.clear();
					// Skips a leading int before the count.
					int temp = msg.buffer.getInt();
					dailyHistory.count = msg.buffer.getInt();

					if (dailyHistory.count != 0) {
						for (int i = 0; i < dailyHistory.count; i++) {
							final RecommendProfitItem data2 = new RecommendProfitItem();
							if (data2.readFrom(msg) == false)
								return;
							dailyHistory.add(data2);
						}
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(dailyHistory, e); return; }

				this.notifyListeners(RecommendProfitEvent.class, dailyHistory, null);
			}
			else if (cmd == NotifyType.BDN_SERVER_NOTF_RCMD_CLIENT_INFO_LIST) {
				msg.skipField();
				final CountingList<RecentClientItem> recentConnectedUserList = new CountingList<RecentClientItem>();
				try {
					recentConnectedUserList.clear();

					// The list travels as a nested sub-message. Records are read only when both
					// the count and the following int are non-zero.
					final InboundMessage vals_message = msg.readSubMessage();
					final ByteBuffer     vals_buffer  = vals_message.buffer;

					recentConnectedUserList.count = vals_buffer.getInt();
					if (vals_buffer.getInt() != 0 && recentConnectedUserList.count != 0) {
						// 레코드는 \b, 필드는 \7로 구분된다.
						final String message = vals_message.readString();
						final String[] vals = message.split("\b", 0);
						final int valCount = vals.length;
						for (int idx = 0; idx < valCount; idx++)
						{
							final String val = vals[idx];
							// A limit of -1 keeps trailing empty fields, so field positions stay
							// fixed for parse. The record split uses 0, which drops trailing empty
							// records.
							final String[] fields = val.split("\7", -1);

							final RecentClientItem info = new RecentClientItem();
							if (info.parse(fields) == false)
								return;
							recentConnectedUserList.add(info);
						}
					}
				}
				catch (final Exception e) { ErrorLogger.logFrom(recentConnectedUserList, e); return; }

				// Listeners registered under Transport.class receive the list.
				this.notifyListeners(Transport.class, recentConnectedUserList, null);
			}
		}
		else if (kind == 8) {
			// Feed code 5 is decoded into a QuoteRecord first and dispatched to QuoteHandler.
			// Every other code goes to FeedHandler with no decoded record.
			final int cmd = ProtocolCodes.toFeedCode(msg.buffer.getInt());
			if (cmd != 5) {
				this.dispatchHandlers(FeedHandler.class, cmd, msg, null);
			}
			else {
				final QuoteRecord data = new QuoteRecord();
				if (data.read(msg) == true)
					this.dispatchHandlers(QuoteHandler.class, cmd, msg, data);
			}
		}
		else if (kind == 4) {
			Strings.toTossType(msg.buffer.getInt());
			int pos = msg.buffer.position();
			// Steps back over the int just read, so the type is read again inside the try block.
			msg.buffer.position(pos - 4);

			final TossMessage chatInfo = new TossMessage();
			try {
				final ByteBuffer buffer = msg.buffer;
				chatInfo.type = Strings.toTossType(buffer.getInt());
				msg.skipField();
				msg.skipField();
				msg.skipField();
				final String ProdCode = msg.readString();
				chatInfo.product = ProductRegistry.getInstance().findByKey(ProdCode);
				chatInfo.holder = Strings.toHolder(buffer.getInt());
				ProtocolCodes.toDealType(buffer.getInt());
				msg.readString();
				chatInfo.amount = buffer.getInt();
				msg.readString();
				chatInfo.content = msg.readString();
				final int command = buffer.getInt();
				// The command is shifted by one to index the table: command -1 gives index 0, and
				// a command equal to the table length minus one is out of range and throws.
				final int next    = command + 1;
				if (next < 0 || next >= ProtocolCodes._values().length)
					throw new CodeLookupException("calculated index = " + next, command);
				final int state = ProtocolCodes._values()[next];
				msg.skipField();

				// Messages for a product that is not in the registry are dropped without notifying
				// anyone.
				if (chatInfo.product == null)
					return;
			}
			catch (final Exception e) { ErrorLogger.logFrom(chatInfo, e); return; }

			if (chatInfo.type == 5) {
				final Context context = ViewUtils.appContext;
				// The vibrator is looked up once and cached in ViewUtils.vibrator. API 31 and
				// above obtain it through VibratorManager.
				if (ViewUtils.vibrator == null) {
					if (Build.VERSION.SDK_INT >= 31)
						ViewUtils.vibrator = ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator();
					else
						ViewUtils.vibrator = (Vibrator) context.getSystemService("vibrator");
				}
				// Vibrates for 500 ms at the platform's default amplitude.
				ViewUtils.vibrator.vibrate(VibrationEffect.createOneShot(500L, -1));
			}
			this.notifyListeners(TossEvent.class, chatInfo, null);
		}
	}

	/** 서버로부터 수신한 LOG 정보 처리 */
	public void handleServerLog(final InboundMessage msg)
	{
		final ByteBuffer buffer;
		final int code;
		try {
			buffer = msg.buffer;
			// The layout is a log level, then an int code, an int window handle, a title and a
			// body.
			code = ProtocolCodes.toLogLevel(buffer.getInt());
		}
		catch(final Exception e) { ErrorLogger.logFrom(this, e); return; }

		// Defaults are set before reading, but any read failure drops the whole entry.
		final MsgItem log = new MsgItem();
		log.messageType = 1;
		log.code = 0;
		log.windowHandle = 0;
		log.title = "";
		log.body = "";
		// The time is when the entry was received, in DateFormats.zone, not a time sent by the
		// server.
		log.time = LocalDateTime.now(DateFormats.zone);
		try {
			log.messageType = code;
			log.code = buffer.getInt();
			log.windowHandle = buffer.getInt();
			log.title = msg.readString();
			log.body = msg.readString();
		}
		catch (final Exception e) { ErrorLogger.logFrom(log, e); return; }

		this.notifyListeners(SessionMessageEvent.class, log, null);
	}

	/**
	 * Exceptions thrown by the callback are logged so that they do not reach the caller.
	 */
	public void notifyStatus(final int state, final int actionState, final String message, final Exception exception)
	{
		try {
			if (this.callback != null)
				this.callback.onStatus(this, state, actionState, message);
		}
		catch(final Exception e) { ErrorLogger.logFrom(this, e); }
	}

	/** Same as notifyStatus (SessionThread's name). */
	public void onStatus(final int state, final int actionState, final String message, final Exception exception)
	{
		this.notifyStatus(state, actionState, message, exception);
	}

	/** Same as handleCodeNotify (SessionThread's name). */
	public void readLoginData(final InboundMessage msg) throws CodeLookupException, ParsingException
	{
		this.handleCodeNotify(msg);
	}

	/** Same as parseEnvironment (SessionThread's name). */
	public boolean readEnvironment(final InboundMessage msg, final boolean appendFlag)
	{
		return this.parseEnvironment(msg, appendFlag);
	}

	/**
	 * The buffer position is saved and restored after each handler, so every handler starts
	 * reading at the same offset. Only UnsupportedEncodingException is caught per handler; any
	 * other exception ends the loop and propagates.
	 */
	public void dispatchHandlers(final Class clazz, final int cmd, final InboundMessage msg, final QuoteRecord data)
	{
		Vector hList;
		synchronized (this.handlers)
		{
			hList = this.handlers.get(clazz);
		}
		if (hList == null || hList.size() <= 0)
			return;

		final int position = msg.buffer.position();

		final int count = hList.size();
		for (int idx = 0; idx < count; idx++) {
			final FeedHandler handler = (FeedHandler)hList.get(idx);

			try {
				handler.handle(cmd, msg);
			}
			catch (final UnsupportedEncodingException e) { ErrorLogger.logFrom(this, e); }

			msg.buffer.position(position);
		}
	}
	
	/**
	 * Exceptions thrown by a listener are not caught here. They propagate to the caller and stop
	 * the remaining listeners.
	 */
	public void notifyListeners(final Class clazz, final Object value, final Object value2)
	{
		//###: 값변화가 발생하였음을 리스너들에게 알린다.
		Vector list;
		synchronized (this.listeners)
		{
			list = this.listeners.get(clazz);
			if (list != null) list = new Vector(list);
		}
		// Listeners are called outside the lock on a copy of the list taken under it, so one that
		// is added or removed meanwhile does not shift the others.
		if (list != null && list.size() > 0) {
			final int count = list.size();
			for (int idx = 0; idx < count; idx++)
				( (EventListener) list.get(idx) ).onEvent(clazz, value, value2);
		}
	}

	/**
	 * The request is silently dropped when there is no connection.
	 */
	public void enqueueRequest(final PacketBuilder request)
	{
		final NetTask sock = this.connection;
		if (sock != null)
			sock.postSend(request);
	}

	public void sendPacket(final PacketBuilder request)
	{
		this.enqueueRequest(request);
	}

	/**
	 * A null context is ignored. Thousands separators are removed from the quantity, so "1,000"
	 * becomes "1000", and the price is passed unchanged. A null quantity throws inside the try
	 * block and is logged.
	 */
	public void sendRequest(final SessionContext use, final int orderType, final int side, final String qty, final String price)
	{
		if (use == null)
			return;

		try {
			final String qty2 = qty.replace(",", "");

			final PacketBuilder request = new PacketBuilder();
			request.writeOrder(use, orderType, side, qty2, price);
			enqueueRequest(request);
		}
		catch (final Exception e)
		{
			ErrorLogger.logFrom(this, e);
		}
	}

	public void sendChatText(final String text)
	{
		// Sends with chat user type 1 and empty name, team and time strings.
		this.sendChatMessage(text, "", "", 1, "");
	}

	/**
	 * Requires every string to be non-null and a non-zero user type. It returns true once the
	 * request is queued, which includes the case where enqueueRequest drops it because there is no
	 * connection.
	 */
	public boolean sendChatMessage(final String text, final String userName, final String teamName, final int chatUserTypeVal, final String atTime)
	{
		if (text != null && userName != null && teamName != null && chatUserTypeVal != 0 && atTime != null) {
			try {
				final PacketBuilder request = new PacketBuilder();
				request.writeNotify("\u24dc ".concat(text), userName, teamName, chatUserTypeVal, atTime);
				this.enqueueRequest(request);
				return true;
			}
			catch (final Exception e) { ErrorLogger.logFrom(this, e); }
		}
		return false;
	}

	/**
	 * Account fields are read first. The next int must be the code notification, and the product
	 * registry must load; otherwise ParsingException is thrown.
	 */
	public void handleCodeNotify(final InboundMessage msg) throws CodeLookupException, ParsingException {
		this.readFrom(msg);

		final NotifyType cmd = NotifyType.fromCode(msg.buffer.getInt());
		if (cmd != NotifyType.BDN_SERVER_NOTF_CODE)
			throw new ParsingException("cmd != BDN_SERVER_NOTIFY_TYPE.BDN_SERVER_NOTF_CODE, cmd = " + cmd);

		if (ProductRegistry.getInstance().load(msg) == false)
			throw new ParsingException("initRecvCodeManager return false");
	}

	public boolean parseEnvironment(final InboundMessage msg, final boolean appendFlag)
	{
		final LinkedHashSet disabledStocks = this.disabledStocks;
		final EnumMap data = this.environment;

		try {
			// Reads name/value pairs until the name ENV_END appears. A buffer underflow before
			// that point escapes the loop and makes the method return false.
			for (;;)
			{
				// 이름 필드는 77 표식 뒤에 길이와 바이트열로 전달된다.
				final ByteBuffer buffer = msg.buffer;
				final String name;
				// A name is present only after the marker byte 77. Without the marker, the name is
				// null and the value is still read and discarded.
				if (buffer.get() != 77) {
					name = null;
				}
				else {
					final int length = buffer.getInt();
					// A length of 0 gives an empty name, which matches no key.
					if (length == 0) {
						name = "";
					}
					else {
						final byte[] bytes = new byte[length];
						buffer.get(bytes, 0, length);
						name = new String(bytes, TextEncoding.charset);
					}
				}

				EnvSetting key = null;
				if (name != null) {
					try {
						// Names are matched case-insensitively through upper-casing, so
						// "env_home_page" maps to ENV_HOME_PAGE. Unknown names leave key null and
						// their value is ignored.
						key = EnvSetting.valueOf(name.toUpperCase());
					}
					catch (final IllegalArgumentException e) {
						key = null;
					}
				}
				if (key == EnvSetting.ENV_END)
					break;

				try
				{
					// A failed value read is logged and the loop moves on to the next pair.
					final String value = msg.readString();
					if (key != null && value != null) 
						data.put(key, value);
				}
				catch (final Exception ee) {
					ErrorLogger.log(ee);
				}
			}

			if (appendFlag == false) {
				try {
					
					// Only in the non-append form, a trailing int sets the auth mode: 1 gives mode
					// 2, and 2 gives mode 3 and disables login. Any other value, or a missing int,
					// leaves the flags unchanged.
					final int type = msg.buffer.getInt();
					
					if (type == 1) {
						FeatureFlags.authMode = 2;
					} else if (type == 2) {
						FeatureFlags.authMode = 3;
						FeatureFlags.loginEnabled = false;
					}
				} catch (final Exception e) {
					e.getMessage();
				}
			}

			if (AppConfig.instance == null) {
				final AppConfig created = new AppConfig();
				created.values = new EnumMap<>(ConfigKey.class);
				AppConfig.instance = created;
			}
			final AppConfig appearance = AppConfig.instance;
			final EnumMap appConfig = (EnumMap) appearance.values;

			// The banner values come from the accumulated map, so they may originate in an earlier
			// message. A missing key leaves the config entry unchanged.
			final String loginBannerEnable = (String) data.get(EnvSetting.ENV_LOGIN_BANNER_ENABLE);
			if (loginBannerEnable != null) {
				appConfig.put(ConfigKey.BCFG_LOGIN_BANNER_ENABLE, loginBannerEnable);
			}
			final String loginBannerString = (String) data.get(EnvSetting.ENV_LOGIN_BANNER_STRING);
			if (loginBannerString != null) {
				appConfig.put(ConfigKey.BCFG_LOGIN_BANNER_STRING, loginBannerString);
			}
			final String loginBannerColor = (String) data.get(EnvSetting.ENV_LOGIN_BANNER_COLOR);
			if (loginBannerColor != null) {
				appConfig.put(ConfigKey.BCFG_LOGIN_BANNER_COLOR, loginBannerColor);
			}

			// The values are stored under fixed keys even when they are null.
			FontRequestCallback.putString("P9HZSABSIZRIA1CUA0AVA1X8I7BRCUI7A1AVA0SAI7", loginBannerEnable, false);
			FontRequestCallback.putString("TBF56AG1AUA5G32HF5FYG3VXMWG62HGYG2G6A5G3AU", loginBannerString, false);
			FontRequestCallback.putString("XNHX3II0HX3HIYJZHSH6IYTXHZ1IJZHRI03II01I", loginBannerColor, true);

			String value = (String) data.get(EnvSetting.ENV_HOME_PAGE);
			if (value != null) {
				appConfig.put(ConfigKey.BCFG_HOME_PAGE, value);
			}
			value = (String) data.get(EnvSetting.ENV_CLIENT_THEME_TYPE);
			if (value != null) {
				appConfig.put(ConfigKey.BCFG_CLIENT_THEME_TYPE, value);
			}

			value = (String) data.get(EnvSetting.ENV_STOCKS_DISABLES);
			// The set is replaced only when the key is present. Entries are split on commas,
			// trimmed, and empty ones are dropped, so "A, ,B" gives {A, B}; insertion order is
			// kept and duplicates collapse.
			if (value != null)
			{
				disabledStocks.clear();
				final String[] symbols = value.split(",");
				for (String value2 : symbols)
				{
					value2 = value2.trim();
					if (value2.length() <= 0)
						continue;
					disabledStocks.add(value2);
				}
			}
			try
			{
				value = (String)data.get(EnvSetting.ENV_CRYPTO_CURRENCY_TICK_VALUE);
				// A value that fails to parse is logged and the previous tick value is kept.
				if (value != null && value.length() > 0)
					this.cryptoTickValue = new FieldValue(value);
			}
			catch(final Exception e) { ErrorLogger.log(e); }
			
			try
			{
				value = (String)data.get(EnvSetting.ENV_CRYPTO_CURRENCY_PRODUCT_ATTRIBUTES);
				if (value != null && value.length() > 0)
				{
					// The expected shape is a PRODUCTS object mapping each product id to an object
					// with TICK_VALUE, which defaults to "0" when absent. A failure partway leaves
					// the entries already added in place.
					final JSONObject methodsJson = new JSONObject(value);
					final JSONObject products = methodsJson.getJSONObject("PRODUCTS");

					for (Iterator iter = products.keys(); iter.hasNext();)
					{
						final String productId = (String) iter.next();
						final JSONObject product = products.getJSONObject(productId);

						final String sTickValue = product.optString("TICK_VALUE", "0");
						final ProductAttribute attribute = new ProductAttribute();
						attribute.tickValue = new FieldValue((long)0);
						attribute.tickValue = new FieldValue(sTickValue);
						this.productAttributes.put(productId, attribute);
					}
				}
			}
			catch(final Exception e) { ErrorLogger.log(e); }

			// Only the append form raises BannerEvent, and it does so when any of the six
			// main-banner keys is present in the accumulated map.
			if (appendFlag) {
				final String bannerType = (String)data.get(EnvSetting.ENV_MAIN_BANNER_ENABLE);
				final String bannerText = (String)data.get(EnvSetting.ENV_MAIN_BANNER_STRING);
				final String bannerColor = (String)data.get(EnvSetting.ENV_MAIN_BANNER_COLOR);

				final String bannerType2 = (String)data.get(EnvSetting.ENV_MAIN_BANNER2_ENABLE);
				final String bannerText2 = (String)data.get(EnvSetting.ENV_MAIN_BANNER2_STRING);
				final String bannerColor2 = (String)data.get(EnvSetting.ENV_MAIN_BANNER2_COLOR);

				if (bannerType != null || bannerText != null || bannerColor != null || bannerType2 != null || bannerText2 != null || bannerColor2 != null) {
					this.notifyListeners(BannerEvent.class, null, null);
				}
			}
		}
		catch(final Exception e)
		{
			ErrorLogger.logFrom(this, e);
			return false;
		}
		return true;
	}

	/**
	 * Removes the listener from every class. Vectors left empty remain in the map.
	 */
	public void removeListener(final EventListener listener)
	{
		synchronized (this.listeners)
		{
			for (final Vector listenerVector : this.listeners.values())
			{
				listenerVector.remove(listener);
			}
		}
	}

	public void login(final SessionListener callback, final String id, final String token)
	{
		// An existing connection is stopped with reason 5, and a ReconnectTask carrying the same
		// arguments is posted 2000 ms later, instead of starting a second connection now.
		if (this.connection != null)
		{
			this.disconnect(5);
			ViewUtils.postDelayed(new ReconnectTask(this, callback, id, token, 2), 2000L);
			return;
		}

		this.callback = callback;
		this.userId   = id;
		this.token    = token;
		// SessionThread(1) is used for login and SessionThread(0) for join. The session registers
		// itself as the task's listener.
		this.connection = new SessionThread(1);
		this.connection.start(this);
	}

	public void join(final JoinActivity activity)
	{
		// Like login, but it connects with an empty id and token, and the join screen becomes the
		// status callback.
		if (this.connection != null) {
			this.disconnect(5);
			ViewUtils.postDelayed(new DeferredCall(this, 7, activity), 2000L);
			return;
		}

		this.callback = activity;
		this.userId   = "";
		this.token    = "";
		this.connection = new SessionThread(0);
		this.connection.start(this);
	}

	public void disconnect(final int reason) {
		// The callback and activity are cleared before stopping, so notifyStatus has no callback
		// to reach after this point.
		this.callback = null;  
		this.activity = null;

		final NetTask conn = this.connection;

		if (conn != null)
			conn.stop(reason);
		this.connection = null;
		// The session id is reset so that the next connection starts without one.
		this.sessionId = "";
	}
}
