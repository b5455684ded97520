/*
 * Routes Handler messages to the screen or network task that owns this callback and applies each
 * message's effect there. The screenId fixed at construction selects one switch branch, which
 * casts owner to the type that branch expects and then acts on msg.what. Many list screens share
 * one two-step pattern: message 21 stores new data, then posts message 1 so the adapter redraws on
 * a later turn of the looper. Screens that need to be resumed re-post a copy of the message after
 * 1000 ms until they are. The shared ServerSession and SpeedState singletons carry account, notice
 * and price-ladder state between branches.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.ClientEventFragment;
import com.brilaria.ui.EachDayProfitFragment;
import com.brilaria.ui.InvestingEventFragment;
import com.brilaria.ui.MainActivity;
import com.brilaria.ui.NoticeListFragment;
import com.brilaria.ui.TradingHistoryFragment;
import com.brilaria.ui.banking.BankingHistoryFragment;
import com.brilaria.ui.rcmd.RcmdClientInfoFragment;
import com.brilaria.ui.rcmd.RcmdClientTotalProfitFragment;
import com.brilaria.ui.rcmd.RcmdMemberContractStateFragment;
import com.brilaria.ui.rcmd.RcmdPeriodProfitFragment;
import com.brilaria.ui.speed.SpeedMainFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * A single Handler.Callback type whose behaviour is chosen per instance by screenId; owner is cast
 * without a check, so pairing a screenId with an object of a different type throws
 * ClassCastException on the first message.
 */
public final class FragmentMessageCallback implements Handler.Callback {

    /**
     * Picks the switch branch in handleMessage; values 0 through 18 have their own branches, and
     * any other value, negative ones included, falls to the default branch, which expects a
     * TradingHistoryFragment.
     */
    public final int screenId;
    /**
     * The fragment, activity or task that every branch reads and updates; its runtime type must
     * match the class cast in the branch that screenId selects.
     */
    public final Object owner;

    public FragmentMessageCallback(int screenId, Object owner) {
        this.screenId = screenId;
        this.owner = owner;
    }

    /**
     * String.valueOf turns null into the text "null" before TextUtils.htmlEncode escapes markup
     * characters, so server text lands in the WebView HTML as literal text; for example "A&B<"
     * becomes "A&amp;B&lt;".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Every path that finishes normally returns false, so the owning Handler's own handleMessage
     * still runs after this callback, as Handler.dispatchMessage does whenever a callback returns
     * false.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (screenId) {
            case 0: {
                // Banking history list: message 21 swaps in new data and message 1 redraws it, so
                // the data change and the adapter refresh always happen on separate looper turns.
                BankingHistoryFragment fragment = (BankingHistoryFragment) owner;
                // A null rootView means the view is gone, so late messages are dropped instead of
                // touching views that no longer exist.
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.adapter != null) fragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        // The stored requestHolder is replaced only when obj is a CountingList;
                        // any other obj still causes a refresh of the old data.
                        if (msg.obj instanceof CountingList i) {
                            fragment.requestHolder = i;
                        }
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
                break;
            }
            case 1: {
                // Banking request screen under lifecycle gating: nothing is applied until the
                // fragment is resumed, and until then every message is re-posted.
                BankingRequestFragment fragment = (BankingRequestFragment) owner;
                Handler handler = fragment.handler;

                // Removing queued 21s before the retry below keeps at most one pending 21, so
                // repeated delays while paused collapse into a single update; a 22 has no such
                // removal and every copy is kept.
                if (msg.what == 21) {
                    handler.removeMessages(msg.what);
                }
                // Work is done only in RESUMED; in any earlier state the else branch re-posts the
                // same what, arg1, arg2 and obj every second, for any what value, until the
                // fragment resumes.
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    if (msg.what == 21) {
                        fragment.updateBankInfo(true);
                    } else if (msg.what == 22) {
                        // An unchecked cast: a null obj passes and is skipped by the null test
                        // below, but an obj of any other type throws ClassCastException.
                        MsgItem info = (MsgItem) msg.obj;
                        Objects.toString(info);
                        if (info != null && info.messageType == 5) {
                            // Message type 5 makes the host activity rebuild its options menu.
                            fragment.requireActivity().invalidateOptionsMenu();
                        }
                    }
                } else {
                    // A fresh Message is needed because the looper recycles msg once this call
                    // returns, so msg itself cannot be queued again.
                    Message dupMsg = handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                    handler.sendMessageDelayed(dupMsg, 1000L);
                }
                break;
            }
            case 2: {
                // Same fragment type as the branch above, but gated only on getView() being
                // non-null; there is no resume check and no retry, so messages are applied even
                // while the fragment is paused.
                BankingRequestFragment fragment = (BankingRequestFragment) owner;
                if (fragment.getView() != null) {
                    if (msg.what == 21) {
                        fragment.updateAccountInfo(true);
                    } else if (msg.what == 22) {
                        MsgItem info = (MsgItem) msg.obj;
                        Objects.toString(info);
                        if (info != null && info.messageType == 5) {
                            fragment.requireActivity().invalidateOptionsMenu();
                        }
                    }
                }
                break;
            }
            case 3: {
                // Event screen: decodes an InboundMessage buffer into an HTML page for the WebView
                // and enables the KOSPI and HSI entry controls according to the server's flags.
                ClientEventFragment fragment = (ClientEventFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 21) {
                        // html collects the header and per-item headings; style collects each
                        // item's ranking document, which is appended after html once all items are
                        // read.
                        String html = "";
                        String style = "";
                        // Only an InboundMessage updates the page; any other obj leaves the
                        // WebView as it was.
                        if (msg.obj instanceof InboundMessage p) {
                            ByteBuffer buf = p.buffer;
                            // Every read below moves the shared buffer position, so the order of
                            // getInt, readString and skipNumber calls must match the sender's
                            // layout exactly; one read too many or too few shifts every later
                            // field.
                            int itemCount = buf.getInt();
                            if (itemCount > 0) {
                                // Two leading strings are read only to move past them before the
                                // header string.
                                p.readString();
                                p.readString();
                                html = p.readString() + "<p>&nbsp;</p>";
                                for (int i = 0; i < itemCount; i++) {
                                    String productCode = p.readString();
                                    // Two numeric fields are stepped over in each item record
                                    // without being kept.
                                    p.skipNumber();
                                    p.skipNumber();
                                    String lastPrice = p.readString();
                                    String comment = p.readString();
                                    // Non-zero means entry is open for this product; it decides
                                    // the red or blue price colour and whether the entry controls
                                    // are enabled.
                                    int viewResult = buf.getInt();
                                    String enterPriceText = p.readString();
                                    // A non-zero rankCount means this item also carries a ranking
                                    // block (period, base index, rows, own index) that must be
                                    // read here to keep the buffer aligned.
                                    int rankCount = buf.getInt();

                                    // The product code from the buffer is resolved through the
                                    // registry; its name and category drive both the HTML text and
                                    // which set of entry views is updated.
                                    BasePacket product = ProductRegistry.getInstance().findByCode(productCode);

                                    // The heading that names the product, the last entry price and
                                    // the comment is added only when both strings are non-empty.
                                    if (lastPrice.length() > 0 && comment.length() > 0) {
                                        html += "<h3>고객님의 <span style=\"color: #ff0000;\"><strong>[" + escapeHtml(product.name) + "]</strong></span> 마지막 응모가격은 <span style=\"color: #ff0000;\">" + escapeHtml(lastPrice) + "</span> 으로 (" + escapeHtml(comment) + ")에 참여하였습니다.</h3>";
                                    }
                                    if (rankCount != 0) {
                                        ArrayList<ContractRankRow> itemList = new ArrayList<>(0);
                                        String period = p.readString();
                                        String stdIndex = p.readString();
                                        int listSize = buf.getInt();
                                        for (int j = 0; j < listSize; j++) {
                                            String data = p.readString();
                                            // Each row is one semicolon-separated string and needs
                                            // at least four fields; for example
                                            // "user1;2745.3;x;10:05:12" gives userId user1,
                                            // enteredIndex 2745.3 and entryTime 10:05:12, while a
                                            // shorter row throws ArrayIndexOutOfBoundsException.
                                            String[] arr = data.split(";");
                                            ContractRankRow row = new ContractRankRow();
                                            row.userId = arr[0];
                                            row.enteredIndex = arr[1];
                                            // the third column is not shown
                                            row.entryTime = arr[3];
                                            itemList.add(row);
                                        }
                                        // A zero-based index into the rows just read that marks
                                        // the current user's row; a value outside 0..size-1
                                        // highlights no row.
                                        int myIndex = buf.getInt();
                                        String productName = product.name;

                                        String content = "";
                                        // Rank numbers are j + 1; when myIndex is 2, the third
                                        // row, ranked 3, uses the red template.
                                        for (int j = 0; j < itemList.size(); j++) {
                                            ContractRankRow row = itemList.get(j);
                                            String template = "<tr><td>%d</td><td>%s</td><td>%s</td><td>%s</td></tr>\n"; // 기본 템플릿
                                            if (myIndex == j) {
                                                template = "<tr><td color=red>%d</td><td color=red>%s</td><td color=red>%s</td><td color=red>%s</td></tr>\n";
                                            }
                                            content += String.format(template, j + 1, escapeHtml(row.userId), escapeHtml(row.enteredIndex), escapeHtml(row.entryTime));
                                        }

                                        // content is reassigned from the bare table rows to a
                                        // complete HTML document; its relative stylesheet link
                                        // resolves against the asset base URL given to
                                        // loadDataWithBaseURL below.
                                        content = "\n<html>\n\t<head>\n\t\t<link rel=\"stylesheet\" type=\"text/css\" href=\"BDNBorder.css\">\n\t</head>\n<body>\n\n<h2 color=red>["
                                                + escapeHtml(period) + "]" + escapeHtml(productName) + " 당첨결과 (기준지수: "
                                                + escapeHtml(stdIndex)
                                                + ")</h2>\n\t<table width=\"60%\" border=1>\n\t\t<tr><td>순위</td><td>아이디</td><td>응모지수</td><td>응모시간</td></tr>\n\t\t"
                                                + content + "\n\t</table>\n</body>\n</html>\n";
                                        // With several ranked items, their documents pile up in
                                        // style, separated by blank lines, and all of them follow
                                        // the main body.
                                        style += "\n\n\n" + content;
                                    }

                                    // Category 2 updates the KOSPI views, and category 4 updates
                                    // the HSI views only when the name is exactly "HSI"; products
                                    // of other categories only add HTML.
                                    if (product.category == 2) {
                                        fragment.kospiEnterPriceView.setText(enterPriceText);
                                        fragment.kospiEnterPriceView.setTextColor(viewResult != 0 ? Color.RED : Color.BLUE);
                                        fragment.kospiEnterButton.setEnabled(viewResult != 0);
                                        fragment.kospiEnterIndexView.setEnabled(viewResult != 0);
                                    } else {
                                        if (product.category == 4 && product.name.equals("HSI")) {
                                            fragment.hsiEnterPriceView.setText(enterPriceText);
                                            fragment.hsiEnterPriceView.setTextColor(viewResult != 0 ? Color.RED : Color.BLUE);
                                            fragment.hsiEnterButton.setEnabled(viewResult != 0);
                                            fragment.hsiEnterIndexView.setEnabled(viewResult != 0);
                                        }
                                    }
                                }
                            } else {
                                // With an item count of zero or less, a fixed blue heading saying
                                // there is no event in progress replaces the body.
                                html = "<h1 style=\"text-align: left;\"><span style=\"color: #0000ff;\"><strong>현재 진행중인 이벤트가 없습니다.</strong></span></h1>";
                            }
                            html += style;
                            // Passing the asset folder as base URL lets the page load
                            // BDNBorder.css from the app's assets; no history URL is kept.
                            fragment.bodyWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "UTF-8", null);
                        }
                    }
                }
                break;
            }
            case 4: {
                // Daily profit screen: message 21 stores the list and fills three summary views
                // from its totals.
                EachDayProfitFragment fragment = (EachDayProfitFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.profitAdapter != null) fragment.profitAdapter.refresh();
                    } else if (msg.what == 21) {
                        if (msg.obj instanceof EachDayProfitList i) {
                            fragment.profitData = i;
                        }
                        // The refresh is only queued here, so the list redraws after the summary
                        // views below are already set.
                        fragment.messageHandler.sendEmptyMessage(1);
                        // These views read fragment.profitData even when obj was not
                        // EachDayProfitList. In that case they show the previously stored data.
                        NumberFormats.setProfitText(fragment.profitColumnView, fragment.profitData.totalProfit);
                        NumberFormats.setProfitText(fragment.realProfitColumnView, fragment.profitData.totalNetProfit);
                        // If the formatted commission starts with a minus sign it is stripped, so
                        // the fee always shows as a magnitude; "-1,250" becomes "1,250".
                        String fee = NumberFormats.formatAmount(fragment.profitData.totalCommission);
                        if (fee.startsWith("-")) fee = fee.substring(1);
                        fragment.feeColumnView.setText(fee);
                    }
                }
                break;
            }
            case 5: {
                // Settings screen: message 21 recalculates view visibility, and message 22 with
                // type 5 rebuilds the menu and refreshes the flag-dependent values.
                EtcSettingFragment fragment = (EtcSettingFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 21) {
                        fragment.updateVisibility();
                    } else if (msg.what == 22) {
                        MsgItem info = (MsgItem) msg.obj;
                        Objects.toString(info);
                        if (info != null && info.messageType == 5) {
                            fragment.requireActivity().invalidateOptionsMenu();
                            // The overnight deposit needs both the mileage and the overnight
                            // flags, while the accumulated mileage needs only the mileage flag.
                            if (FeatureFlags.mileageEnabled && FeatureFlags.overnightEnabled)
                                fragment.updateOvernightDeposit();
                            if (FeatureFlags.mileageEnabled) fragment.updateAccumulatedMileage();
                            if (FeatureFlags.isLeverageEnabled()) fragment.updateLeverageSpinner();
                        }
                    }
                }
                break;
            }
            case 6: {
                InvestingEventFragment fragment = (InvestingEventFragment) owner;
                // An InboundMessage only has one int read from its buffer, which moves the
                // position by four bytes; no views change.
                if (fragment.rootView != null && msg.what == 21 && msg.obj instanceof InboundMessage p) {
                    p.buffer.getInt();
                }
                break;
            }
            case 7: {

                // Main activity: the chat, notice, alert and bank-account-change messages come
                // here, and most of them wait until the activity is resumed.
                MainActivity activity = (MainActivity) owner;
                Lifecycle lr = activity.getLifecycle();
                Lifecycle.State minState = Lifecycle.State.RESUMED;
                Handler handler = activity.uiHandler;
                // A finishing or destroyed activity drops every message without any retry.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int msgId = msg.what;
                    // Queued copies of 22 and 11 are cleared so that re-posts made while paused do
                    // not pile up; other message ids keep their queued copies.
                    if (msgId == 22 || msgId == 11) {
                        handler.removeMessages(msgId);
                    }
                    // Chat messages skip the general resume gate: an open dialog is updated in any
                    // state, while a new dialog is shown only when resumed and is otherwise queued
                    // in pendingMessages instead of being re-posted.
                    if (msg.what == 24) {
                        Object o = msg.obj;
                        // The item needs a non-null date and a managerId of zero or more; anything
                        // else is ignored.
                        if (o instanceof ChatMessageItem item && item.date != null && item.managerId >= 0) {
                            item.toString();
                            // The tag carries the manager id, so findFragmentByTag finds the
                            // dialog for that manager and at most one chat dialog per manager is
                            // created from here.
                            String tag = "New_ChatDialogFragment_" + item.managerId;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            Fragment frag = fm.findFragmentByTag(tag);
                            if (frag != null) {
                                ((ChatDialogFragment) frag).bindChatMessage(item);
                            } else {
                                // Showing a dialog commits a fragment transaction, which throws
                                // IllegalStateException once the activity has saved its state, so
                                // new dialogs are limited to the resumed state.
                                if (lr.getCurrentState().isAtLeast(minState)) {

                                    ChatDialogFragment dlg = null;
                                    // A dialog is created only when the message text is also
                                    // non-null; otherwise the item is neither shown nor queued.
                                    if (item.date != null && item.message != null) {
                                        dlg = new ChatDialogFragment();
                                        dlg.chatItem = item;
                                    }
                                    if (dlg != null) dlg.show(fm, tag);
                                } else {
                                    activity.pendingMessages.add(item);
                                }
                            }
                        }
                    } else if (lr.getCurrentState().isAtLeast(minState)) {
                        msgId = msg.what;
                        if (msgId == 22) {
                            // Bank account change check: the account in the env settings is
                            // compared with the last one seen, and an alert notice is made only
                            // when the alarm setting is non-zero and the account differs.
                            String savedAccount = ServerSession.getInstance().savedBankAccount;
                            String eventAccount = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_BANK_ACCOUNT);
                            // The alarm setting goes through Integer.parseInt, so a missing or
                            // non-numeric value throws NumberFormatException here. Example: saved
                            // "111", env "222", alarm "1" makes a notice; the next 22 with "222"
                            // makes none.
                            if (Integer.parseInt(ServerSession.getInstance().getEnvValue(EnvSetting.ENV_DEPOSIT_ACCOUNT_CHANGE_ALARM)) != 0 && eventAccount != null && !eventAccount.equals(savedAccount)) {
                                // The format arguments are the bank, the new account and the
                                // account owner, in that order, as positional arguments for the
                                // alert body string.
                                Object[] args = {ServerSession.getInstance().getEnvValue(EnvSetting.ENV_BANK), eventAccount, ServerSession.getInstance().getEnvValue(EnvSetting.ENV_BANK_OWNER)};
                                NoticeInfo info = new NoticeInfo();
                                info.display = LocalDateTime.now(DateFormats.zone);
                                info.type = 2;
                                info.title = activity.getString(R.string.alert_title_changed_bank_account);
                                info.body = activity.getString(R.string.alert_body_changed_bank_account, args);
                                info.validate();
                                ServerSession session = ServerSession.getInstance();
                                // The new notice goes to the front of recentNotices, which the
                                // notice list screen copies first, and listeners are told through
                                // NoticeEvent.
                                session.recentNotices.add(0, info);
                                session.notifyListeners(NoticeEvent.class, info, null);
                                // Saving the new account afterwards stops the same change from
                                // raising a second notice.
                                ServerSession.getInstance().savedBankAccount = eventAccount;
                            }
                        } else if (msgId == 11) {
                            // Walks the notices in order and shows only the first type 2 or 3
                            // notice that is not yet marked seen; the loop also stops if
                            // newInstance returns null, so each 11 shows at most one dialog.
                            ArrayList<NoticeInfo> noticeQueue = ServerSession.getInstance().notices;
                            for (NoticeInfo i : noticeQueue) {
                                if (i.type == 2 || i.type == 3) {
                                    if (!BottomSheetUtils.isMustReadNoticeSeen(i.id)) {
                                        FragmentManager fm = activity.getSupportFragmentManager();
                                        NoticeDialog dlg = NoticeDialog.newInstance(i);
                                        if (dlg == null) break;
                                        dlg.listener = activity;
                                        dlg.show(fm, "MustRead_NoticeDialogFragment");
                                        break;
                                    }
                                }
                            }
                        } else if (msgId == 21) {
                            Object o = msg.obj;
                            if (o instanceof MsgItem info) {
                                Objects.toString(info);

                                // Message types 2, 5, 6 and 7 become a plain alert; type 3 becomes
                                // an alert too unless its code is 14, which shows the server error
                                // and finishes; other types do nothing.
                                if (info.messageType == 2 || info.messageType == 6 || info.messageType == 5 || info.messageType == 7) {
                                    String title = info.title;
                                    String body = info.body;
                                    activity.showAlert(title, body);
                                } else if (info.messageType == 3) {
                                    int code = info.code;
                                    String title = info.title;
                                    String body = info.body;
                                    if (code == 14) {
                                        activity.showServerErrorAndFinish(title, body, code);
                                    } else {
                                        activity.showAlert(title, body);
                                    }
                                }
                            }
                        } else if (msgId == 23) {
                            Object o = msg.obj;
                            // Type 0 notices are ignored; types 2 and 3 are shown only if not yet
                            // seen; any other non-zero type is always shown. No existing dialog is
                            // looked up by tag, so each message adds another dialog.
                            if (o instanceof NoticeInfo info) {
                                if (info.type != 0) {
                                    if ((info.type != 2 && info.type != 3) || !BottomSheetUtils.isMustReadNoticeSeen(info.id)) {
                                        FragmentManager fm = activity.getSupportFragmentManager();
                                        DialogFragment dlg = NoticeDialog.newInstance(info);
                                        if (dlg != null) dlg.show(fm, "New_NoticeDialogFragment");
                                    }
                                }
                            }
                        }
                    } else {
                        // A copy is needed because the looper recycles msg after this call; the
                        // copy keeps what, arg1, arg2 and obj.
                        Message dupMsg = handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                        handler.sendMessageDelayed(dupMsg, 1000L);
                    }
                }
                break;
            }
            case 8: {
                // Network task branch: -1 tears down the worker thread, 0 writes an outgoing
                // packet, and 100 tells listeners the connection was aborted.
                NetTask task = (NetTask) owner;
                if (msg.what == -1) {
                    // The looper field is cleared before quitSafely, and the thread reference is
                    // set to null even when it was already null, so a second -1 does nothing.
                    if (task.thread != null) {
                        task.thread.looper = null;
                        task.thread.quitSafely();
                    }
                    task.thread = null;
                } else if (msg.what == 0) {
                    // Only a PacketBuilder is written; if writing fails, the error is logged,
                    // sendError is set and the task is stopped with code 12.
                    if (msg.obj instanceof PacketBuilder pb) {
                        try {
                            task.writePacket(pb);
                        } catch (Exception e) {
                            ErrorLogger.log(task, e);
                            task.sendError = true;
                            task.stop(12);
                        }
                    }
                } else if (msg.what == 100) {
                    try {
                        // The listener count is taken once before the loop, and the single try
                        // around it means an exception from one listener skips all the listeners
                        // after it.
                        for (int i = 0, c = task.listeners.size(); i < c; i++) {
                            task.listeners.get(i).onConnectionAborted(task);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(task, e);
                    }
                }
                break;
            }
            case 9: {
                // Notice list screen: message 21 rebuilds the whole list from the session and
                // redraws it 100 ms later.
                NoticeListFragment fragment = (NoticeListFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.noticeAdapter != null) fragment.noticeAdapter.refresh();
                    } else if (msg.what == 21) {
                        ServerSession session = ServerSession.getInstance();
                        // The list is cleared and refilled with recentNotices first, then notices;
                        // nothing is deduplicated, so a notice held in both lists shows twice.
                        fragment.noticeItems.clear();
                        fragment.noticeItems.addAll(session.recentNotices);
                        fragment.noticeItems.addAll(session.notices);
                        fragment.uiHandler.sendEmptyMessageDelayed(1, 100L);
                    }
                }
                break;
            }
            case 10: {
                // Same store-then-refresh pattern as the banking history branch, with the data
                // kept in clientInfo.
                RcmdClientInfoFragment fragment = (RcmdClientInfoFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.adapter != null) fragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        if (msg.obj instanceof CountingList i) {
                            fragment.clientInfo = i;
                        }
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
                break;
            }
            case 11: {
                // Same store-then-refresh pattern, with the data kept in totalProfit.
                RcmdClientTotalProfitFragment fragment = (RcmdClientTotalProfitFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.adapter != null) fragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        if (msg.obj instanceof CountingList i) {
                            fragment.totalProfit = i;
                        }
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
                break;
            }
            case 12: {
                // Member contract screen: incoming contracts are merged into the stored list by
                // id, then the flat display rows are rebuilt.
                RcmdMemberContractStateFragment fragment = (RcmdMemberContractStateFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.adapter != null) fragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        AbstractCollection stateDataList = fragment.contractStates;
                        ArrayList displayRows = fragment.rows;
                        if (msg.obj instanceof CountingList other) {
                            // merge by id, newer entries replace older ones
                            if (!other.isEmpty()) {
                                // LinkedHashMap keeps the position where an id first appeared
                                // while a later put replaces its value; stored [A1, B1] merged
                                // with incoming [B2, C1] gives [A1, B2, C1].
                                LinkedHashMap<Object, MemberContractItem> merged = new LinkedHashMap<>();
                                for (MemberContractItem item : (AbstractCollection<MemberContractItem>) stateDataList) {
                                    merged.put(item.id, item);
                                }
                                for (MemberContractItem item : (AbstractCollection<MemberContractItem>) other) {
                                    merged.put(item.id, item);
                                }
                                stateDataList.clear();
                                stateDataList.addAll(merged.values());
                            }
                            // Rows are rebuilt even when the incoming list is empty, but they are
                            // not touched when obj is not a CountingList; the refresh message is
                            // sent in both cases.
                            displayRows.clear();
                            for (MemberContractItem item : (AbstractCollection<MemberContractItem>) stateDataList) {
                                // Each contract adds one header row of type 0, then one type 1 row
                                // per DecimalRecord it iterates, so a contract with two records
                                // adds three rows.
                                RcmdMemberRow row = new RcmdMemberRow();
                                row.rowType = 0;
                                row.contract = item;
                                displayRows.add(row);
                                for (DecimalRecord detail : item) {
                                    row = new RcmdMemberRow();
                                    row.rowType = 1;
                                    row.contract = item;
                                    row.detail = detail;
                                    displayRows.add(row);
                                }
                            }
                        }
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
                break;
            }
            case 13: {
                // Period profit screen: each 21 takes one RecommendProfitItem from the head of the
                // queue and shows its fields.
                RcmdPeriodProfitFragment fragment = (RcmdPeriodProfitFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.listAdapter != null) fragment.listAdapter.refresh();
                    } else if (msg.what == 21) {
                        if (msg.obj instanceof CountingList i) {
                            fragment.profitSummary = i;
                        }
                        // When obj is not a CountingList, the stored queue is used instead.
                        // Each message consumes one item from its head.
                        if (!fragment.profitSummary.isEmpty()) {
                            // removeFirst changes the stored queue, so the next 21 without a new
                            // list shows the following item; an empty queue changes no views and
                            // sends no refresh.
                            RecommendProfitItem item = (RecommendProfitItem) fragment.profitSummary.removeFirst();
                            NumberFormats.setProfitText(fragment.totalProfitView, item.profit);
                            NumberFormats.setProfitText(fragment.realProfitView, item.realProfit);
                            NumberFormats.setProfitText(fragment.feeView, item.fee);
                            fragment.depositView.setText(NumberFormats.formatAmount(item.deposit));
                            fragment.bosangDepositView.setText(NumberFormats.formatAmount(item.bosangDeposit));
                            fragment.eventDepositView.setText(NumberFormats.formatAmount(item.eventDeposit));
                            fragment.withdrawView.setText(NumberFormats.formatAmount(item.withdraw));
                            fragment.managerWithdrawView.setText(NumberFormats.formatAmount(item.managerWithdraw));
                            // The mileage change view is filled only while leverage is enabled.
                            if (FeatureFlags.isLeverageEnabled())
                                fragment.mileageChangeView.setText(NumberFormats.formatAmount(item.mileageChange));
                            fragment.handler.sendEmptyMessage(1);
                        }
                    }
                }
                break;
            }
            case 14: {
                if (msg.what != 0) return false;

                CollectionItemWrapper tempList = (CollectionItemWrapper) owner;
                if (msg.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (tempList.info) {
                    throw null;
                }
            }
            case 15: {
                // Order-book ladder screen: hogaRows holds a window of at most 200 rows from
                // marketData.rows, starting at scrollOffset, and the window is moved when the user
                // scrolls near either end.
                SpeedHogaFragment hogaFragment = (SpeedHogaFragment) owner;
                ArrayList hogaRows = hogaFragment.hogaRows;
                SpeedState marketData = hogaFragment.marketData;
                Handler hogaMessageHandler = hogaFragment.messageHandler;
                if (hogaFragment.rootView != null) {
                    if (msg.what == 1) {
                        // Queued 1s are dropped because this pass rebuilds from the current data
                        // anyway.
                        hogaMessageHandler.removeMessages(1);
                        if (hogaFragment.hogaAdapter != null && hogaFragment.hogaAdapterLayout != null) {
                            // A negative centerIndex means no ladder is loaded yet, so nothing is
                            // copied.
                            if (marketData.centerIndex >= 0) {
                                int firstPage;
                                Message newMsg = null;
                                // Full reset when the window is empty or arg1 is 1: with 1000 rows
                                // and centerIndex 500, firstPage is 200, scrollOffset 400, rows
                                // 400 to 599 are copied, and message 11 with arg1 1 follows.
                                if (hogaRows.size() == 0 || msg.arg1 == 1) {
                                    hogaRows.clear();
                                    firstPage = Math.min(marketData.rows.size(), 200);
                                    hogaFragment.scrollOffset = marketData.centerIndex - firstPage / 2;
                                    marketData.copyRange(hogaRows, hogaFragment.scrollOffset, firstPage);
                                    newMsg = hogaMessageHandler.obtainMessage(11, 1, 0);
                                } else {
                                    firstPage = Math.min(marketData.rows.size(), 200);
                                    int firstVisiblePage = hogaFragment.hogaAdapterLayout.findFirstVisibleItemPosition();
                                    // The window moves when the first visible row is below 5 or
                                    // above firstPage - 19 (above 181 for 200 rows).
                                    if (firstVisiblePage < 5 || firstVisiblePage > firstPage - 19) {
                                        // With scrollOffset 400 and first visible row 3:
                                        // oldScrollPosition is 403, the new offset is 400 + 3 -
                                        // 100 = 303, and message 12 carries 403 - 303 = 100, which
                                        // keeps the same price row at the top.
                                        int oldScrollPosition = hogaFragment.scrollOffset + firstVisiblePage;
                                        hogaRows.clear();
                                        int maxOffset = marketData.rows.size() - firstPage - 1;
                                        hogaFragment.scrollOffset = hogaFragment.scrollOffset + firstVisiblePage - firstPage / 2;
                                        // The new offset is held between 0 and rows.size() -
                                        // firstPage - 1 by the two checks, tried in that order.
                                        if (hogaFragment.scrollOffset < 0) {
                                            hogaFragment.scrollOffset = 0;
                                        } else if (hogaFragment.scrollOffset > maxOffset) {
                                            hogaFragment.scrollOffset = maxOffset;
                                        }

                                        marketData.copyRange(hogaRows, hogaFragment.scrollOffset, firstPage);
                                        newMsg = hogaMessageHandler.obtainMessage(12, oldScrollPosition - hogaFragment.scrollOffset, 0);
                                    }
                                }

                                // The adapter is refreshed with the new rows before the scroll
                                // message is queued, so the scroll runs against the updated list.
                                if (hogaFragment.hogaAdapter != null) {
                                    hogaFragment.hogaAdapter.refresh();
                                }
                                if (newMsg != null) hogaMessageHandler.sendMessage(newMsg);
                            }
                        }
                    } else if (msg.what == 2) {
                        // Message 2 only refreshes the contract-counts list, after clearing queued
                        // duplicates.
                        hogaMessageHandler.removeMessages(2);
                        if (hogaFragment.contractCountsAdapter != null)
                            hogaFragment.contractCountsAdapter.refresh();
                    } else if (msg.what == 11) {
                        hogaMessageHandler.removeMessages(11);
                        // arg1 of 1 is passed as true to scrollToCurrent; message 11 from a full
                        // reset sets it.
                        hogaFragment.scrollToCurrent(msg.arg1 == 1);
                    } else if (msg.what == 12) {
                        // arg1 is a position inside the current window, computed when the window
                        // moved.
                        hogaFragment.scrollTo(msg.arg1);
                    }
                }
                break;
            }
            case 16: {
                // Speed trading main screen: coordinates the ladder, order and chart sub-pages,
                // the shared SpeedState ladder and the volume request sent to the server.
                SpeedMainFragment main = (SpeedMainFragment) owner;
                if (main.rootView != null) {
                    if (msg.what == 1) {
                        // Clicking the stored button again restores the selected tab before the
                        // active sub-page is reselected with the cached state.
                        main.rootView.findViewById(main.selectedButtonId).performClick();
                        main.selectOrder(main.activeSubPage, BottomSheetUtils.cachedState, false);
                    } else if (msg.what == 2) {
                        main.updateProfitViews();
                    } else if (msg.what == 3) {
                        // Messages 3, 4, 5, 33 and 34 all remove any queued 6 and post a new one
                        // 500 ms later, so a burst yields one send; a 3 at 0 ms and a 4 at 200 ms
                        // give a single 6 at 700 ms.
                        main.refreshAccountBalances();
                        main.handler.removeMessages(6);
                        main.handler.sendEmptyMessageDelayed(6, 500L);
                    } else if (msg.what == 4) {
                        if (main.currentOrder != null) {
                            main.currentOrder.setUpEnabled(false);
                            main.handler.removeMessages(6);
                            main.handler.sendEmptyMessageDelayed(6, 500L);
                        }
                    } else if (msg.what == 5) {
                        if (main.currentOrder != null) {
                            main.currentOrder.setDownEnabled(false);
                            main.handler.removeMessages(6);
                            main.handler.sendEmptyMessageDelayed(6, 500L);
                        }
                    } else if (msg.what == 6) {
                        // Message 6 sends an enable-order-volume packet for the current order's
                        // session; a failed send is only logged.
                        if (main.currentOrder != null) {
                            ServerSession session = ServerSession.getInstance();
                            SessionContext item = main.currentOrder.session;
                            if (item != null) {
                                try {
                                    PacketBuilder packet = new PacketBuilder();
                                    packet.writeEnableOrderVolume(item);
                                    session.sendPacket(packet);
                                } catch (Exception e) {
                                    ErrorLogger.log(session, e);
                                }
                            }
                        }
                    } else if (msg.what >= 21 && msg.what < 31) {
                        // Message 21 rebuilds the price ladder in the SpeedState singleton from
                        // the current quote, then updates the ladder header views and asks the
                        // server for the current order book.
                        if (msg.what == 21) {
                            Handler handler = main.handler;
                            if (main.currentOrder != null) {
                                SpeedState session = SpeedState.getInstance();
                                FeedHandler item = main.currentOrder;
                                // Queued messages whose what matches a stored request id are
                                // removed before the ids are cleared, so replies to the old ladder
                                // are not processed.
                                session.prepare();
                                for (int i = 0; i < session.requestIds.size(); i++) {
                                    int requestId = session.requestIds.valueAt(i);
                                    handler.removeMessages(requestId);
                                }
                                session.requestIds.clear();
                                QuoteData index = item.quote;
                                // The ladder is rebuilt only when the quote has a price and both
                                // limits parse to non-zero; otherwise the old rows stay, but the
                                // header views below are still updated.
                                if (index.price != null && index.price.length() != 0) {
                                    session.upperLimit = NumberFormats.parseNumber(index.upperLimit);
                                    session.lowerLimit = NumberFormats.parseNumber(index.lowerLimit);
                                    if (session.upperLimit != 0 && session.lowerLimit != 0) {
                                        // Every ladder field is reset first so nothing from the
                                        // previous product leaks into this build.
                                        session.anchorIndex = -1;
                                        session.anchorValue = null;
                                        session.tickUnit = 0;
                                        session.splitMode = false;
                                        session.splitBoundary = 0;
                                        session.splitStep = 0;
                                        session.halfTick = 0.0F;
                                        session.halfSplitStep = 0.0F;
                                        session.rowCount = 0;
                                        session.splitRowCount = 0;

                                        BasePacket product = item.session.product;

                                        // Tick size by category: 2 uses 5; 3 uses 1 below 1000, 5
                                        // at or above 1000, and a split ladder when the band
                                        // crosses 1000; 4 and 6 read the product's tickSize text.
                                        if (product.category == 2) {
                                            session.tickUnit = 5;
                                        } else if (product.category == 3) {
                                            if (session.upperLimit < 1000) {
                                                session.tickUnit = 1;
                                            } else {
                                                if (session.lowerLimit >= 1000) {
                                                    session.tickUnit = 5;
                                                } else {
                                                    // price band crosses 1000: rows above use tickUnit, rows below use splitStep
                                                    session.splitMode = true;
                                                    session.tickUnit = 5;
                                                    session.splitStep = 1;
                                                    session.splitBoundary = 1000;
                                                }
                                            }
                                        } else if (product.category == 4) {
                                            // Category 4 products must be AccountDetailPacket
                                            // instances; this cast throws ClassCastException
                                            // otherwise.
                                            BasePacket accountDetailPacket = (AccountDetailPacket) product;
                                            // With decimals, the tick text goes through
                                            // parseNumber and is truncated to int; without
                                            // decimals it must be a plain integer for
                                            // Long.parseLong.
                                            if (accountDetailPacket.decimals > 0) {
                                                session.tickUnit = (int) NumberFormats.parseNumber(accountDetailPacket.tickSize);
                                            } else {
                                                session.tickUnit = Long.parseLong(accountDetailPacket.tickSize);
                                            }
                                        } else if (product.category == 6) {
                                            if (product.decimals > 0) {
                                                session.tickUnit = (int) NumberFormats.parseNumber(product.tickSize);
                                            } else {
                                                session.tickUnit = Long.parseLong(product.tickSize);
                                            }
                                        }

                                        // Half of each step is kept as a float; a tick of 5 gives
                                        // 2.5 and a split step of 1 gives 0.5.
                                        session.halfTick = session.tickUnit / 2.0F;
                                        session.halfSplitStep = session.splitStep / 2.0F;
                                        session.rowCount = 0;
                                        // Split example: upper 1200, lower 900, tick 5, boundary
                                        // 1000, step 1 gives splitRowCount 40 and rowCount 100 + 1
                                        // + 40 = 141; rows 0 to 40 run 1200 down to 1000 by 5,
                                        // rows 41 to 140 run 999 down to 900 by 1.
                                        if (session.splitMode) {
                                            long currentPrice = session.upperLimit;
                                            session.splitRowCount = (int) ((session.upperLimit - session.splitBoundary) / session.tickUnit);
                                            session.rowCount = (int) ((session.splitBoundary - session.lowerLimit) / session.splitStep) + 1 + session.splitRowCount;
                                            // scrollBase is the row count less 14 (7 * 2) rows.
                                            session.scrollBase = session.rowCount - 7 * 2;
                                            int upperRows = session.splitRowCount + 1;
                                            long price = currentPrice;
                                            // Price type 7 keeps the raw integer as the value and
                                            // a grouped display string; other types scale by 0.01
                                            // and use the same two-decimal text for both.
                                            if (product.priceType == 7) {
                                                for (int i = 0; i < upperRows; ++i) {
                                                    String priceStr = NumberFormats.decimalFormat.format(price);
                                                    session.addRow(String.valueOf(price), priceStr);
                                                    price -= session.tickUnit;
                                                }
                                                price = session.splitBoundary;
                                                for (int i = upperRows; i < session.rowCount; ++i) {
                                                    price -= session.splitStep;
                                                    String priceStr = NumberFormats.decimalFormat.format(price);
                                                    session.addRow(String.valueOf(price), priceStr);
                                                }
                                            } else {
                                                double multiFactor = Math.pow(0.1, 2d);
                                                for (int i = 0; i < upperRows; ++i) {
                                                    String priceStr = FeatureFlags.formatDecimal(price * multiFactor, 2);
                                                    session.addRow(priceStr, priceStr);
                                                    price -= session.tickUnit;
                                                }
                                                price = session.splitBoundary;
                                                for (int i = upperRows; i < session.rowCount; ++i) {
                                                    price -= session.splitStep;
                                                    String priceStr = FeatureFlags.formatDecimal(price * multiFactor, 2);
                                                    session.addRow(priceStr, priceStr);
                                                }
                                            }
                                        } else {
                                            // Without a split, rowCount is (upper - lower) / tick
                                            // + 1; upper 2000, lower 1000, tick 5 gives 201 rows
                                            // from 2000 down to 1000.
                                            session.rowCount = (int) ((session.upperLimit - session.lowerLimit) / session.tickUnit + 1L);
                                            session.scrollBase = session.rowCount - 7 * 2;
                                            int decimalPlaces = product.decimals;
                                            // Prices are kept as integers in the smallest unit;
                                            // with 2 decimals, 123450 * 0.01 gives the text for
                                            // 1234.50.
                                            double multiFactor = Math.pow(0.1, decimalPlaces);
                                            long price = session.upperLimit;
                                            // Price type 7 pairs the raw value with decimalFormat
                                            // display, type 5 uses the raw integer for both, type
                                            // 12 adds formatPrice for display, and the rest use
                                            // scaled decimal text for both.
                                            if (product.priceType == 7) {
                                                for (int i = 0; i < session.rowCount; ++i) {
                                                    String value = String.valueOf(price);
                                                    String priceStr = NumberFormats.decimalFormat.format(price);
                                                    session.addRow(value, priceStr);
                                                    price -= session.tickUnit;
                                                }
                                            } else if (product.priceType == 5) {
                                                for (int i = 0; i < session.rowCount; ++i) {
                                                    String priceStr = String.valueOf(price);
                                                    session.addRow(priceStr, priceStr);
                                                    price -= session.tickUnit;
                                                }
                                            } else if (product.priceType == 12) {
                                                for (int i = 0; i < session.rowCount; ++i) {
                                                    String value = FeatureFlags.formatDecimal(price * multiFactor, decimalPlaces);
                                                    String priceStr = NumberFormats.formatPrice(value, item);
                                                    session.addRow(value, priceStr);
                                                    price -= session.tickUnit;
                                                }
                                            } else {
                                                for (int i = 0; i < session.rowCount; ++i) {
                                                    String priceStr = FeatureFlags.formatDecimal(price * multiFactor, decimalPlaces);
                                                    session.addRow(priceStr, priceStr);
                                                    price -= session.tickUnit;
                                                }
                                            }
                                        }
                                        // loaded is set only after every row is added, and only on
                                        // the branch that rebuilt the ladder.
                                        session.loaded = true;
                                    }
                                }

                                SpeedHogaFragment sHoga = main.hogaPage;
                                FeedHandler symbolFeed = main.currentOrder;
                                QuoteData quote = symbolFeed.quote;
                                TextView infoLabel = sHoga.infoLabelView;
                                // With exchange-rate display on, the label shows the USD rate and
                                // the tick value is given in won; otherwise the label shows the
                                // leverage and the tick value is divided by it.
                                if (FeatureFlags.exchangeRateDisplay == 1) {
                                    infoLabel.setText(sHoga.getString(R.string.exchange_rate));
                                    String usdRate = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_EXCHAGE_USDKRW);
                                    sHoga.infoValueView.setText(usdRate + DateFormats.amountSuffix);
                                    BasePacket product = symbolFeed.session.product;
                                    if (product.category == 4) {
                                        // HSI and MHSI use the HKD rate and every other category 4
                                        // product uses the USD rate; a tickAmount of "12.5" at a
                                        // rate of "1300" rounds half-up to 16250.
                                        String rate = "HSI".equals(product.name) || "MHSI".equals(symbolFeed.session.product.name)
                                                ? ServerSession.getInstance().getEnvValue(EnvSetting.ENV_EXCHAGE_HKDKRW) : usdRate;
                                        AccountDetailPacket detail = (AccountDetailPacket) symbolFeed.session.product;
                                        BigDecimal decimal = new BigDecimal(rate);
                                        long amount = new BigDecimal(detail.tickAmount).multiply(decimal).setScale(0, RoundingMode.HALF_UP)
                                                .intValue();
                                        sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(amount) + DateFormats.amountSuffix);
                                    } else if (product.category == 2) {
                                        // Categories 2 and 3 use the fixed amounts 12500 and 2500.
                                        sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(12500L) + DateFormats.amountSuffix);
                                    } else if (product.category == 3) {
                                        sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(2500L) + DateFormats.amountSuffix);
                                    } else if (product.category == 6) {
                                        ServerSession serverSession = ServerSession.getInstance();
                                        // Crypto products use their own tick value from
                                        // productAttributes and fall back to the session-wide
                                        // cryptoTickValue when it is missing.
                                        ProductAttribute tickValue = serverSession.productAttributes.get(symbolFeed.session.product.code);
                                        FieldValue value = tickValue != null ? tickValue.tickValue : null;
                                        sHoga.tickValueView.setText(NumberFormats.formatAmount(value == null ? serverSession.cryptoTickValue : value) + DateFormats.amountSuffix);
                                    } else {
                                        sHoga.tickValueView.setText("");
                                    }
                                } else {
                                    infoLabel.setText(sHoga.getString(R.string.leverage));
                                    sHoga.infoValueView.setText("1 : " + ServerSession.getInstance().currentLeverage);
                                    int productType = symbolFeed.session.product.category;
                                    if (productType == 4) {
                                        try {
                                            String tickText = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_FOREIGN_FUTURES_TICK_VALUE);
                                            // BigDecimal.divide with only a rounding mode keeps
                                            // the dividend's scale, so the result is a whole
                                            // number; this path is in a try so bad env text is
                                            // only logged.
                                            long amount = new BigDecimal(tickText)
                                                    .divide(BigDecimal.valueOf(ServerSession.getInstance().currentLeverage), RoundingMode.HALF_UP).intValue();
                                            sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(amount) + DateFormats.amountSuffix);
                                        } catch (Exception e) {
                                            ErrorLogger.log(sHoga, e);
                                        }
                                    } else if (productType == 2) {
                                        // Leverage 3 gives 20000 / 3 = 6666.67, rounded half-up to
                                        // 6667; category 3 does the same with 5000, giving 1667.
                                        long amount = new BigDecimal(20000)
                                                .divide(BigDecimal.valueOf(ServerSession.getInstance().currentLeverage), RoundingMode.HALF_UP).intValue();
                                        sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(amount) + DateFormats.amountSuffix);
                                    } else if (productType == 3) {
                                        long amount = new BigDecimal(5000)
                                                .divide(BigDecimal.valueOf(ServerSession.getInstance().currentLeverage), RoundingMode.HALF_UP).intValue();
                                        sHoga.tickValueView.setText(NumberFormats.decimalFormat.format(amount) + DateFormats.amountSuffix);
                                    } else if (productType == 6) {
                                        ServerSession serverSession = ServerSession.getInstance();
                                        ProductAttribute tickValue = serverSession.productAttributes.get(symbolFeed.session.product.code);
                                        FieldValue value = tickValue != null ? tickValue.tickValue : null;
                                        sHoga.tickValueView.setText(NumberFormats.formatAmount(value == null ? serverSession.cryptoTickValue : value) + DateFormats.amountSuffix);
                                    } else {
                                        sHoga.tickValueView.setText("");
                                    }
                                }
                                // Price type 12 formats the displayed price through formatPrice
                                // with the feed; the others show the quote text as it is.
                                if (symbolFeed.session.product.priceType == 12) {
                                    sHoga.priceView.setText(NumberFormats.formatPrice(quote.price, symbolFeed));
                                } else {
                                    sHoga.priceView.setText(quote.price);
                                }
                                sHoga.onItemsLoaded(symbolFeed);
                                // Message 2 on the ladder screen's handler refreshes its
                                // contract-counts list after the items load.
                                sHoga.messageHandler.sendEmptyMessage(2);

                                FeedHandler orderFeed = main.currentOrder;
                                // The order-book init request goes to the auxiliary connection
                                // when multiSession is on, and is skipped if that connection is
                                // null; otherwise it goes through the main session.
                                if (orderFeed.session != null && FeedHandler.isEnabled()) {
                                    try {
                                        PacketBuilder packet = new PacketBuilder();
                                        packet.writeCurrentHogaInit(orderFeed.session);
                                        if (FeatureFlags.multiSession) {
                                            ConnectionManager auxiliary = ConnectionManager.getInstance();
                                            if (auxiliary.connection != null) {
                                                auxiliary.connection.postSend(packet);
                                            }
                                        } else {
                                            ServerSession.getInstance().sendPacket(packet);
                                        }
                                    } catch (Exception e) {
                                        ErrorLogger.log(orderFeed, e);
                                    }
                                }
                                // Message 4 arrives 100 ms later, turns the current order's up
                                // control off and schedules the debounced volume request.
                                handler.sendEmptyMessageDelayed(4, 100L);
                            }
                        } else if (msg.what == 22) {
                            if (main.currentOrder != null) {
                                main.activeSubPage.onItemsLoaded(main.currentOrder);
                                // The chart page also gets the items when it is not the active
                                // page, so it never receives them twice.
                                if (main.chartPage != null && main.activeSubPage != main.chartPage)
                                    main.chartPage.onItemsLoaded(main.currentOrder);
                                main.refreshAccountBalances();
                            }
                        } else if (msg.what == 23) {
                            Handler handler = main.handler;
                            if (main.currentOrder != null) {
                                // Attaching the feed and handler to SpeedState comes first so the
                                // ladder and order screens read the current product when their
                                // messages run.
                                SpeedState.getInstance().attach(main.currentOrder, handler);
                                Handler hogaHandler = main.hogaPage.messageHandler;
                                // The ladder and order screens each get a redraw (1) and a delayed
                                // scroll to the current price (11); the order screen also selects
                                // the center row and refreshes its highlight (13).
                                hogaHandler.sendEmptyMessage(1);
                                hogaHandler.sendEmptyMessageDelayed(11, 100L);

                                Handler orderHandler = main.orderPage.handler;
                                orderHandler.sendEmptyMessage(1);
                                orderHandler.sendEmptyMessageDelayed(11, 100L);
                                main.orderPage.selectedRow = main.orderPage.orderBook.centerIndex;
                                orderHandler.sendEmptyMessage(13);

                                main.updateSelectedPosition();
                                main.handlePositionUpdate(null);
                                main.refreshAccountBalances();
                                // Message 5 arrives 100 ms later, turns the down control off and
                                // schedules the debounced volume request.
                                handler.sendEmptyMessageDelayed(5, 100L);
                            }
                        } else if (msg.what == 24) {
                            if (main.currentOrder != null) {
                                SpeedState.getInstance().attach(main.currentOrder, main.handler);
                                main.activeSubPage.showEmpty();
                            }
                        } else if (msg.what == 25) {
                            main.activeSubPage.startUpdates();
                        }
                    } else if (msg.what >= 20000 && msg.what < 25000) {
                        main.activeSubPage.bindViews();
                    } else if (msg.what == 31) {
                        // Order volume updates go only to sub-pages that are added to a host.
                        if (msg.obj instanceof OrderVolume holder) {
                            for (SpeedBaseFragment frag : main.subPages) {
                                if (frag.isAdded()) frag.onDataChanged(holder);
                            }
                        }
                    } else if (msg.what == 32) {
                        // Order result: type 2 is a new order, 3 a correction, 4 a cancel, 5 a
                        // fill, and 6 shows r.content as is; holder 3 picks the selling text and
                        // sound, any other holder the buying one, and only types 2 and 5 have a
                        // sound.
                        if (msg.obj instanceof TossMessage r) {
                            String message = null;
                            int resID = 0;
                            String soundFile = "";
                            if (r.type == 2) {
                                if (r.holder == 3) {
                                    resID = R.string.order_result_new_selling_count;
                                    soundFile = "sell_receipt.wav";
                                } else {
                                    resID = R.string.order_result_new_buying_count;
                                    soundFile = "buy_receipt.wav";
                                }
                            } else if (r.type == 3) {
                                resID = R.string.order_result_correction_count;
                            } else if (r.type == 5) {
                                if (r.holder == 3) {
                                    resID = R.string.order_result_contract_selling_count;
                                    soundFile = "sell_contract.wav";
                                } else {
                                    resID = R.string.order_result_contract_buying_count;
                                    soundFile = "buy_contract.wav";
                                }
                            } else if (r.type == 4) {
                                resID = R.string.order_result_cancel_count;
                            } else if (r.type == 6) {
                                message = r.content;
                            }

                            String resultText = null;
                            if (resID != 0) {
                                // The resource string is filled positionally with the product and
                                // the amount.
                                resultText = String.format(main.getString(resID), r.product, Integer.valueOf(r.amount));
                            }

                            // Formatted text takes priority over r.content, which is shown only
                            // for type 6.
                            if (resultText != null && resultText.length() > 0) {
                                ViewUtils.showToast(resultText, true);
                            } else if (message != null && message.length() > 0) {
                                main.showMessage(message);
                            }
                            // The sound plays only when order sounds are on, a sound was chosen
                            // and the fragment has a context; any failure, such as a missing
                            // asset, is logged.
                            if (FeatureFlags.orderSoundEnabled && soundFile.length() > 0) {
                                try {
                                    Context context = main.getContext();
                                    if (context != null) {
                                        // The shared player is reset before each use so it can
                                        // take a new data source.
                                        main.mediaPlayer.reset();
                                        AudioManager audioManager = (AudioManager) ViewUtils.appContext.getSystemService(Context.AUDIO_SERVICE);
                                        AssetFileDescriptor afd = context.getAssets().openFd(soundFile);
                                        // Audio attributes are set before setDataSource and
                                        // prepare, since MediaPlayer uses them from prepare on;
                                        // the descriptor is closed right after setDataSource.
                                        main.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                                        main.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                        afd.close();
                                        main.mediaPlayer.prepare();
                                        main.mediaPlayer.start();
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.log(ViewUtils.class, e);
                                }
                            }
                        }
                    } else if (msg.what == 33) {
                        main.updateSelectedPosition();
                        main.handler.removeMessages(6);
                        main.handler.sendEmptyMessageDelayed(6, 500L);
                    } else if (msg.what == 34) {
                        main.handlePositionUpdate(msg.obj);
                        main.handler.removeMessages(6);
                        main.handler.sendEmptyMessageDelayed(6, 500L);
                    }
                }
                break;
            }
            case 17: {
                // Order ladder screen: the same 200-row windowing as the order-book ladder branch,
                // using rowCache and firstRowOffset, plus message 13 for the price highlight.
                SpeedOrderFragment orderFragment = (SpeedOrderFragment) owner;
                ArrayList orderList = orderFragment.rowCache;
                SpeedState orderData = orderFragment.orderBook;
                Handler orderHandler = orderFragment.handler;
                if (orderFragment.rootView != null) {
                    if (msg.what == 1) {
                        orderHandler.removeMessages(1);
                        if (orderFragment.adapter != null && orderFragment.layoutManager != null) {
                            if (orderData.centerIndex >= 0) {
                                int firstPage;
                                Message newMsg = null;
                                if (orderList.size() == 0 || msg.arg1 == 1) {
                                    orderList.clear();
                                    firstPage = Math.min(orderData.rows.size(), 200);
                                    orderFragment.firstRowOffset = orderData.centerIndex - firstPage / 2;
                                    orderData.copyRange(orderList, orderFragment.firstRowOffset, firstPage);
                                    newMsg = orderHandler.obtainMessage(11, 1, 0);
                                } else {
                                    firstPage = Math.min(orderData.rows.size(), 200);
                                    int firstVisiblePage = orderFragment.layoutManager.findFirstVisibleItemPosition();
                                    // For 200 rows the window moves when the first visible row is
                                    // below 5 or above 181; the new offset is centred on that row
                                    // and held between 0 and rows.size() - firstPage - 1.
                                    if (firstVisiblePage < 5 || firstVisiblePage > firstPage - 19) {
                                        int oldScrollPosition = orderFragment.firstRowOffset + firstVisiblePage;
                                        orderList.clear();
                                        int maxOffset = orderData.rows.size() - firstPage - 1;
                                        orderFragment.firstRowOffset = orderFragment.firstRowOffset + firstVisiblePage - firstPage / 2;
                                        if (orderFragment.firstRowOffset < 0) {
                                            orderFragment.firstRowOffset = 0;
                                        } else if (orderFragment.firstRowOffset > maxOffset) {
                                            orderFragment.firstRowOffset = maxOffset;
                                        }

                                        orderData.copyRange(orderList, orderFragment.firstRowOffset, firstPage);
                                        // arg1 is the old absolute top row minus the new offset,
                                        // so the list scrolls back to the same price row.
                                        newMsg = orderHandler.obtainMessage(12, oldScrollPosition - orderFragment.firstRowOffset, 0);
                                    }
                                }

                                // This refresh runs whenever the ladder is loaded, even when the
                                // window did not move.
                                orderFragment.adapter.refresh();
                                if (newMsg != null) orderHandler.sendMessage(newMsg);
                            }
                        }
                    } else if (msg.what == 11) {
                        orderHandler.removeMessages(11);
                        orderFragment.scrollToCurrent(msg.arg1 == 1);
                    } else if (msg.what == 12) {
                        orderFragment.scrollToPosition(msg.arg1);
                    } else if (msg.what == 13) {
                        // Queued 13s are removed so bursts of highlight requests run once.
                        orderHandler.removeMessages(13);
                        orderFragment.updatePriceHighlight();
                    }
                }
                break;
            }
            case 18: {
                // Order list screen: message 21 drops queued duplicates and reloads, and message 1
                // redraws the list.
                SpeedOrderListFragment listFragment = (SpeedOrderListFragment) owner;
                if (listFragment.rootView != null) {
                    if (msg.what == 1) {
                        if (listFragment.adapter != null) listFragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        listFragment.handler.removeMessages(21);
                        listFragment.reloadOrders();
                    }
                }
                break;
            }
            default: {
                // Trading history is the fallback for any unmatched screenId; its totals are set
                // from the stored data before the refresh is queued.
                TradingHistoryFragment fragment = (TradingHistoryFragment) owner;
                if (fragment.rootView != null) {
                    if (msg.what == 1) {
                        if (fragment.adapter != null) fragment.adapter.refresh();
                    } else if (msg.what == 21) {
                        if (msg.obj instanceof OrderHistoryList i) {
                            fragment.dataHolder = i;
                        }
                        // dataHolder is read even when obj was not OrderHistoryList, so the
                        // previous totals are redrawn.
                        fragment.totalFeeView.setText(NumberFormats.decimalFormat.format(fragment.dataHolder.totalFee));
                        NumberFormats.setProfitText(fragment.totalProfitView, fragment.dataHolder.totalProfit);
                        NumberFormats.setProfitText(fragment.totalRealProfitView, fragment.dataHolder.totalRealProfit);
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
        // Returning false lets the owning Handler's own handleMessage see every message as well.
        return false;
    }
}
