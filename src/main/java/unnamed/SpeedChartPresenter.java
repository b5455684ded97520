/*
 * Hosts a WebView chart page and connects it to the live feed through a JavaScript bridge named
 * AndroidChart. onResume loads the page for the cached product when the market and category allow
 * a chart. The page then calls requestCode to subscribe, and queryCandleStickData to ask for
 * candles. Candle queries are sent with random ids kept in pendingQueryIds, and startUpdates later
 * matches responses in the feed handler's shared list against those ids. Trades from onItemsLoaded
 * and candle responses both reach the page as CustomEvents, built by dispatchWebEvent and run on
 * the main looper. needsReload and codeRequested gate both reloading and trade forwarding.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brilaria.ui.MainActivity;
import com.brilaria.ui.speed.SpeedMainFragment;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedChartPresenter extends SpeedBaseFragment implements View.OnClickListener {
    public TextView cannotUseChartText;
    /**
     * Today's date packed as a yyyyMMdd integer in DateFormats.zone. It stays 0 until a dateless
     * quote first needs it, and is kept after that.
     */
    public int cachedDate;
    /**
     * Set by the page's requestCode for the active product, cleared by leaveCode or stopUpdates.
     * Trades are forwarded only while it is true.
     */
    public boolean codeRequested;
    public final Handler mainHandler;
    /**
     * True until onResume loads the chart URL or requestCode accepts the active code. While true,
     * onItemsLoaded forwards nothing.
     */
    public boolean needsReload;
    public WebView chartWebView;
    /**
     * Incremented for each dispatched event, so each script declares a distinct variable name,
     * such as tradeEvent1 and then candleEvent2.
     */
    public int eventCounter = 0;
    /**
     * Boxed Long ids of candle queries sent by requestCandleStickData that have no matched
     * response yet. startUpdates removes an id once its response is found.
     */
    public final ArrayList pendingQueryIds;

    public SpeedChartPresenter(SpeedMainFragment fragment) {
        super(fragment);
        this.needsReload = true;
        this.codeRequested = false;
        this.cachedDate = 0;
        this.pendingQueryIds = new ArrayList<>();
        // Bound to the main looper, so posted tasks run on the UI thread even when they are posted
        // from bridge methods, which WebView calls on a background thread.
        this.mainHandler = new Handler(Looper.getMainLooper(), new UpdateTimeDisplayTask(1));
    }

    @Override
    public final void bindViews() {
    }

    @Override
    public final void clearItems() {
    }

    @Override
    public final void startUpdates() {
        // Drains only the responses whose ids this presenter is waiting for. Responses with other
        // ids stay in the shared list for their owners.
        FeedHandler feedHandler = FeedHandler.activeHandler;
        if (feedHandler != null) {
            // Iterate over a copy, handled ids are removed from the list below
            for (Object item : new ArrayList<Object>(this.pendingQueryIds)) {
                Long requestId = (Long) item;
                long id = requestId;
                // Linear search of the shared response list. Removing through the list inside the
                // iterator loop is harmless because the loop breaks right after, before the
                // iterator advances again.
                LinkedList responses = feedHandler.candleResponses;
                CandleResponse response = null;
                Iterator iterator = responses.iterator();
                while (iterator.hasNext()) {
                    CandleResponse candidate = (CandleResponse) iterator.next();
                    if (candidate.requestId == id) {
                        responses.remove(candidate);
                        response = candidate;
                        break;
                    }
                }
                // No response yet, so the id stays pending and is checked again on a later call.
                if (response == null) {
                    continue;
                }
                // The id is dropped before the JSON is built, so a failure below loses this
                // response without a retry.
                this.pendingQueryIds.remove(requestId);
                try {
                    JSONObject obj = new JSONObject();
                    // The top-level keys include a trailing colon, such as "count:", unlike the
                    // per-node keys below.
                    obj.put("count:", response.size());
                    obj.put("code:", response.session.product.code);
                    obj.put("name:", response.session.product.name);
                    obj.put("periodType:", ChartPeriods.toName(response.periodType));
                    obj.put("nPeriod:", response.periodCount);
                    obj.put("queryDate:", response.queryDate);
                    obj.put("queryTime:", response.queryTime);
                    JSONArray nodes = new JSONArray();
                    int nodeCount = response.size();
                    for (int k = 0; k < nodeCount; k++) {
                        CandleNode node = (CandleNode) response.get(k);
                        JSONObject nodeObj = new JSONObject();
                        nodeObj.put("time", node.time);
                        nodeObj.put("open", node.open);
                        nodeObj.put("close", node.close);
                        nodeObj.put("high", node.high);
                        nodeObj.put("low", node.low);
                        nodeObj.put("volume", node.volume);
                        nodes.put(nodeObj);
                    }
                    obj.put("nodeArray", nodes);
                    // The JSON text is spliced into the script as the event's detail value, so the
                    // page receives it as an object literal.
                    this.dispatchWebEvent("candleEvent", "responseQueryCandleStickData", obj.toString());
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void stopUpdates() {
        // Forces the next onResume to reload the page. It also stops trade forwarding until the
        // page calls requestCode again.
        this.needsReload = true;
        this.codeRequested = false;
    }

    /**
     * Builds a script that declares a CustomEvent of type eventType with detailJson as its detail,
     * then dispatches it on window. The pre-increment in the first append and the plain read in
     * the second give both statements the same number. For example, with counter 6 and name
     * tradeEvent, both statements refer to tradeEvent7.
     */
    public final void dispatchWebEvent(String eventName, String eventType, String detailJson) {
        StringBuilder script = new StringBuilder(new StringBuilder(new StringBuilder("let ").append(eventName + ++this.eventCounter).append(" = new CustomEvent(\"").append(eventType)
                .append("\", { detail: ").append(detailJson).append(" });\n javascript:window.dispatchEvent(").append(eventName + this.eventCounter).append("); \n").toString())
                .toString());
        // The script is handed to a WebScriptTask posted on the main looper instead of being run
        // here.
        this.mainHandler.post(new WebScriptTask(this, 4, script.toString()));
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onItemsLoaded(FeedHandler feedHandler) {
        // Forwards a trade only after the page has loaded and subscribed to the active product
        // through requestCode.
        if (!this.needsReload && this.codeRequested) {
            QuoteData quote = feedHandler.quote;
            // A missing time skips the trade entirely, because the time is parsed below.
            if (quote != null && quote.time != null) {
                feedHandler.flush();

                try {
                    QuoteData latest = feedHandler.quote;
                    String dateText = latest.date;

                    /* Convert the quote's date and time fields to epoch seconds */
                    LocalDateTime dateTime;
                    int date = 0, time = 0;
                    if (dateText == null) {
                        // No date in the quote: use today's date, computed once
                        if (this.cachedDate == 0) {
                            LocalDateTime now = LocalDateTime.now(DateFormats.zone);
                            this.cachedDate = now.getYear() * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth();
                        }
                        date = this.cachedDate;
                    } else {
                        date = Integer.parseInt(dateText);
                    }
                    time = Integer.parseInt(latest.time);
                    DateTimeFormatter formatter = DateTimeFormatter.BASIC_ISO_DATE;
                    // Integer division unpacks the yyyyMMdd fields. The time fields below are
                    // split the same way, so time 93015 gives hour 9, minute 30 and second 15.
                    int year = date / 10000;
                    int month = (date % 10000) / 100;
                    int day = date % 100;

                    int hour = 0, minute = 0, second = 0;
                    // A time of 0 or below leaves the clock fields at midnight.
                    if (time > 0) {
                        hour = time / 10000;
                        minute = (time % 10000) / 100;
                        second = time % 100;
                    }

                    // A zero field, for example year 0 from a date below 10000, falls back to the
                    // current time, since LocalDateTime.of rejects a month or day of 0.
                    if (year != 0 && month != 0 && day != 0) {
                        dateTime = LocalDateTime.of(year, month, day, hour, minute, second);
                    } else {
                        dateTime = LocalDateTime.now(DateFormats.zone);
                    }
                    // Reads the wall-clock value in DateFormats.zone to get the epoch seconds sent
                    // as tradeTime.
                    long epochSeconds = dateTime.atZone(DateFormats.zone).toEpochSecond();

                    /* Build JSON object manually */
                    org.json.JSONObject obj = new org.json.JSONObject();
                    obj.put("code", feedHandler.session.product.code);
                    obj.put("tradePrice", latest.price);
                    obj.put("tradeVolume", latest.tradeVolume);
                    obj.put("tradeTime", epochSeconds);
                    // The raw packed date and time ints are sent alongside the epoch value.
                    obj.put("chedate", date);
                    obj.put("chetime", time);
                    String jsonStr = obj.toString();

                    this.dispatchWebEvent("tradeEvent", "receiveTrade", jsonStr);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }

            }
        }
    }

    @Override
    public final void onDataChanged(OrderVolume data) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start sets the flag, so the following onResume reloads the chart page.
        this.needsReload = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only when flagged and when a cached product state exists. Otherwise the current
        // page is left as it is.
        if (this.needsReload && BottomSheetUtils.cachedState != null) {
            int kind = BottomSheetUtils.cachedState.market;
            int productKind = BottomSheetUtils.cachedState.product.category;
            // A chart is shown only for market 2 with a product category other than 3. Any other
            // combination shows the unavailable text instead.
            if (kind == 2 && productKind != 3) {
                String defaultInterval = "10";
                // Reads the interval that requestCandleStickData saves for isTs queries, with "10"
                // as the default.
                String savedInterval = FontRequestCallback.getString("P2IZD7N0N5O5E7BSO5NV8EO9D4OXE7D5O9O0", defaultInterval);
                // Category 6 turns the "10" interval into "15", the same rule
                // requestCandleStickData applies to its period.
                if (productKind == 6 && savedInterval.equals("10")) {
                    savedInterval = "15";
                }

                this.chartWebView.setVisibility(View.VISIBLE);
                this.cannotUseChartText.setVisibility(View.INVISIBLE);
                // Ids from the previous page are dropped, so late responses to them are no longer
                // matched or removed here.
                this.pendingQueryIds.clear();
                // The page receives the product code and interval as query parameters.
                String url = "https://" + ErrorLogger.serverHost + ":20048/xchart.html?device=android&code=" + BottomSheetUtils.cachedState.product.code + "&interval=" + savedInterval;

                this.chartWebView.loadUrl(url);
                // Cleared only in this branch, so an unsupported product keeps needsReload true
                // and is checked again on every resume.
                this.needsReload = false;
            } else {
                this.chartWebView.setVisibility(View.INVISIBLE);
                this.cannotUseChartText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public final void registerListeners() {
    }

    @Override
    public final void showEmpty() {
    }

    @Override
    public final void refreshView() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.brilaria.taeoasset.R.layout.fragment_speed_chart, container, false);
        this.cannotUseChartText = view.findViewById(com.brilaria.taeoasset.R.id.tv_cannot_use_chart);
        this.chartWebView = view.findViewById(com.brilaria.taeoasset.R.id.wv_chart);
        WebSettings settings = this.chartWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are enabled for the chart page and for the bridge registered
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setTextZoom(100);
        this.chartWebView.setWebViewClient(new WebViewClient());
        this.chartWebView.setWebChromeClient(new ChartWebChromeClient(this));
        // Makes this object's @JavascriptInterface methods callable from page scripts as
        // window.AndroidChart.
        this.chartWebView.addJavascriptInterface(this, "AndroidChart");

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // The activity may be null if the fragment is not attached, so the loading indicator
            // is set only when one exists.
            activity.setLoadingVisible(true);
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewDelayed(v, 1000L);
    }

    @JavascriptInterface
    public void showToastFromWeb(String msg) {
        this.showToast(msg);
    }

    @JavascriptInterface
    public void queryAllSymbols() {
        // Posted to the main handler because bridge calls arrive on a WebView background thread.
        this.mainHandler.post(new QueryAllTask(16, this));
    }

    @JavascriptInterface
    public void requestCode(String code) {
        FeedHandler feedHandler = FeedHandler.activeHandler;
        // Accepted only for the code the feed is currently on; any other code is ignored.
        // Accepting also clears needsReload, which lets onItemsLoaded forward trades.
        if (feedHandler != null && code.equals(feedHandler.session.product.code)) {
            this.needsReload = false;
            this.codeRequested = true;
        }
    }

    @JavascriptInterface
    public void leaveCode(String code) {
        FeedHandler feedHandler = FeedHandler.activeHandler;
        if (feedHandler != null && code.equals(feedHandler.session.product.code)) {
            // Clears the subscription only when the code matches the active product.
            this.codeRequested = false;
        }
    }

    @JavascriptInterface
    public void queryCandleStickData(final String code, final String interval, final boolean isTs, final int count, final long endEpochSeconds) {
        // Codes unknown to the registry are ignored without any reply to the page.
        final BasePacket pair = ProductRegistry.getInstance().findByKey(code);
        if (pair != null) {
            FeedHandler instance = FeedHandler.activeHandler;
            if (instance != null) {
                long delayMs;
                // If the feed is on another code, a WebScriptTask carrying the product is posted
                // first, and the query waits 600 ms. If the feed is already on this code, the
                // query is posted with no delay.
                if (!code.equals(instance.session.product.code)) {
                    this.mainHandler.post(new WebScriptTask(this, 5, pair));
                    delayMs = 600L;
                } else {
                    delayMs = 0L;
                }
                this.mainHandler.postDelayed(
                        new DelayedChartQuery(this, code, interval, isTs, count, endEpochSeconds, 0),
                        delayMs);
            }
        }
    }

    /**
     * Sends one candle query once the feed is on this code. Otherwise it reschedules the query
     * through a DelayedChartQuery.
     */
    public final void requestCandleStickData(final String code, final String interval, final boolean isTs, final int count, final long endEpochSeconds) {
        BasePacket pair = ProductRegistry.getInstance().findByKey(code);
        if (pair == null) {
            return;
        }
        FeedHandler instance = FeedHandler.activeHandler;
        if (instance == null || !code.equals(instance.session.product.code)) {
            // 当前行情还未切换到该代码，等待500ms后重试
            this.mainHandler.postDelayed(
                    new DelayedChartQuery(this, code, interval, isTs, count, endEpochSeconds, 1),
                    500L);
            return;
        }
        // isTs queries save their interval, so the next onResume opens the page with that
        // interval.
        if (isTs) {
            FontRequestCallback.putString("P2IZD7N0N5O5E7BSO5NV8EO9D4OXE7D5O9O0", interval, true);
        }
        Random random = new Random();
        // A random 64-bit id that startUpdates uses to find this query's response. It is not
        // checked against ids already pending.
        long requestId = random.nextLong();
        int queryType = 0, period = 0;
        // "1D" selects query type 5 with period 1. Any other interval must be numeric and selects
        // type 4. For example, "0" becomes 10, and for a category 6 product a 10 becomes 15.
        if ("1D".equals(interval)) {
            period = 1;
            queryType = 5;
        } else {
            int period2 = Integer.parseInt(interval);
            if (period2 == 0) {
                period2 = 10;
            }
            if (pair.category == 6 && period2 == 10) {
                period2 = 15;
            }
            period = period2;
            queryType = 4;
        }
        // Rounds count up to the next hundred, always adding at least one step: 250 gives 300, 300
        // gives 400 and 0 gives 100.
        int requestedBars = (1 + count / 100) * 100;
        // Splits the end instant into a yyyyMMdd date string and an HHmmss value without leading
        // zeros, so 09:05:07 gives "90507".
        LocalDateTime ltd = LocalDateTime.ofInstant(Instant.ofEpochSecond(endEpochSeconds), DateFormats.zone);
        String forwardDate = String.valueOf(ltd.format(DateTimeFormatter.BASIC_ISO_DATE));
        int hms = ltd.getHour();
        String forwardTime = String.valueOf(10000 * hms + 100 * ltd.getMinute() + ltd.getSecond());
        // For isTs the computed date and time are discarded in favour of the fixed values below.
        if (isTs) {
            forwardDate = "99999999";
            forwardTime = "";
        }

        // The id is recorded before sending, and it stays pending even if nothing is sent because
        // the feed is disabled or the send throws.
        this.pendingQueryIds.add(requestId);
        SessionContext session = new SessionContext(pair, 2);
        if (FeedHandler.isEnabled()) {
            try {
                PacketBuilder request = new PacketBuilder();
                request.writeCandleSticks(session, requestId, queryType, period, requestedBars, forwardDate, forwardTime);

                boolean isOffline = FeatureFlags.offline;
                // Online mode queues the request through ServerSession. The offline flag sends it
                // straight on the ConnectionManager connection, and the request is dropped if
                // there is no connection.
                if (!isOffline) {
                    ServerSession.getInstance().enqueueRequest(request);
                } else {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    if (manager.connection != null) {
                        manager.connection.postSend(request);
                    }
                }
            }
            catch (Exception e) {
                ErrorLogger.logError(instance, e);
            }
        }
    }
}
