/*
 * Builds a deposit form (mode 0) or a withdraw form (any other mode) for a bank transfer request,
 * fills its bank fields from the ServerSession, and sends the request once the user confirms.
 * onResume registers this fragment for connection and message events and sends an opening chat
 * text, and onPause removes the registration again. onEvent does not touch views; it posts
 * messages 21 and 22 to a main-looper Handler. Button clicks check the amount and open a
 * ConfirmDialogFragment. A positive result in onDialogResult builds a PacketBuilder request,
 * queues it on the session and marks the session as having a pending request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilaria.taeoasset.R;

public final class BankingRequestFragment extends Fragment implements EventListener, View.OnClickListener, DialogResultListener {
    /**
     * Receives the session-event messages posted by onEvent; only the constructor assigns it.
     */
    public Handler handler;
    /**
     * 0 selects the deposit branch of every switch in this class; every other value selects the
     * withdraw branch.
     */
    public final int mode;
    public EditText amountView;
    public EditText detailView;
    public EditText bankNameView;
    public EditText bankAccountView;
    public EditText bankOwnerView;
    /**
     * In deposit mode this is the depositor-name field; in withdraw mode it is bound to the
     * available-amount field and shows the formatted balance.
     */
    public EditText depositNameView;

    /**
     * Mode 1 returns before creating the handler, so handler stays null in that mode. Every other
     * mode gets a Handler on the main looper whose callback is a FragmentMessageCallback built
     * with 1 and this fragment.
     */
    public BankingRequestFragment(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                return;
            default:
                this.handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(1, this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both branches inflate without attaching to the container, wire the buttons, bind the six
        // text fields and then fill them. The update call must come after the findViewById lines,
        // because it writes into those fields.
        switch (this.mode) {
            case 0:
                super.onCreateView(inflater, container, savedInstanceState);
                View inflate = inflater.inflate(R.layout.fragment_banking_request_deposit, container, false);
                // The deposit layout has six buttons, and the loop bound of 6 must match this
                // array's length.
                int[] iArr = {R.id.btn_request_deposit, R.id.btn_init_all, R.id.btn_unit_1, R.id.btn_unit_10, R.id.btn_unit_50, R.id.btn_unit_100};
                for (int i = 0; i < 6; i++) {
                    inflate.findViewById(iArr[i]).setOnClickListener(this);
                }
                this.bankNameView = (EditText) inflate.findViewById(R.id.et_bank_name);
                this.bankAccountView = (EditText) inflate.findViewById(R.id.et_bank_account_number);
                this.bankOwnerView = (EditText) inflate.findViewById(R.id.et_bank_owner);
                this.depositNameView = (EditText) inflate.findViewById(R.id.et_deposit_name);
                this.amountView = (EditText) inflate.findViewById(R.id.et_amount);
                this.detailView = (EditText) inflate.findViewById(R.id.et_request_detail);
                // Passing false also resets the name, amount and detail fields, not just the bank
                // fields, so the form opens in its initial state.
                updateBankInfo(false);
                this.depositNameView.setFilters(new InputFilter[]{ViewUtils.defaultFilter});
                this.detailView.setFilters(new InputFilter[]{ViewUtils.alternateFilter});
                this.amountView.addTextChangedListener(new MileageTextWatcher(0, this));
                return inflate;
            default:
                super.onCreateView(inflater, container, savedInstanceState);
                View inflate2 = inflater.inflate(R.layout.fragment_banking_request_withdraw, container, false);
                // The withdraw layout adds btn_all_amount, giving seven ids to match the loop
                // bound of 7.
                int[] iArr2 = {R.id.btn_request_withdraw, R.id.btn_init_all, R.id.btn_all_amount, R.id.btn_unit_1, R.id.btn_unit_10, R.id.btn_unit_50, R.id.btn_unit_100};
                for (int i2 = 0; i2 < 7; i2++) {
                    inflate2.findViewById(iArr2[i2]).setOnClickListener(this);
                }
                this.bankNameView = (EditText) inflate2.findViewById(R.id.et_bank_name);
                this.bankAccountView = (EditText) inflate2.findViewById(R.id.et_bank_account_number);
                this.bankOwnerView = (EditText) inflate2.findViewById(R.id.et_bank_owner);
                // depositNameView is reused for the available-amount field, which
                // updateAccountInfo fills with the formatted balance.
                this.depositNameView = (EditText) inflate2.findViewById(R.id.et_available_amount);
                this.amountView = (EditText) inflate2.findViewById(R.id.et_amount);
                this.detailView = (EditText) inflate2.findViewById(R.id.et_request_detail);
                updateAccountInfo(false);
                this.detailView.setFilters(new InputFilter[]{ViewUtils.alternateFilter});
                TextView tvAmount = this.amountView;
                tvAmount.addTextChangedListener(new MileageTextWatcher(1, tvAmount));
                return inflate2;
        }
    }

    @Override
    public final void onPause() {
        // Both branches remove the listeners added in onResume.
        switch (this.mode) {
            case 0:
                super.onPause();
                ServerSession.getInstance().removeListener(this);
                return;
            default:
                super.onPause();
                ServerSession.getInstance().removeListener(this);
        }
    }

    @Override
    public final void onResume() {
        // Listeners are added here and removed in onPause, so events reach this fragment only
        // while it is resumed. Each resume also sends the open-deposit or open-withdraw action
        // string as chat text.
        switch (this.mode) {
            case 0:
                super.onResume();
                ServerSession.getInstance().addListener(SessionConnectedEvent.class, this);
                ServerSession.getInstance().addListener(SessionMessageEvent.class, this);
                ServerSession.getInstance().sendChatText(getString(R.string.action_open__deposit));
                return;
            default:
                super.onResume();
                ServerSession.getInstance().addListener(SessionConnectedEvent.class, this);
                ServerSession.getInstance().addListener(SessionMessageEvent.class, this);
                ServerSession.getInstance().sendChatText(getString(R.string.action_open__withdraw));
        }
    }

    /**
     * Copies the bank name, account and owner from session env values into the three bank fields.
     * Null is treated as empty and each value is trimmed, and a field is written only when its
     * trimmed text differs. With z false the method also sets the depositor name to the session's
     * bankHolder and clears the amount and detail. With z true it leaves those fields alone and
     * shows a toast only if at least one bank field changed. A missing session makes the method do
     * nothing.
     */
    public void updateBankInfo(boolean z) {
        ServerSession session = ServerSession.getInstance();
        if (session != null) {
            String value = session.getEnvValue(EnvSetting.ENV_BANK);
            if (value == null) {
                value = "";
            }
            String trim = value.trim();
            boolean changed = false;
            // Example: an env value of "  ABC " trims to "ABC". If the field already reads "ABC"
            // after trimming, it is not rewritten and changed stays false.
            if (!ViewUtils.getTrimmedText(this.bankNameView).equals(trim)) {
                this.bankNameView.setText(trim);
                changed = true;
            }
            String envValue = session.getEnvValue(EnvSetting.ENV_BANK_ACCOUNT);
            if (envValue == null) {
                envValue = "";
            }
            String trim2 = envValue.trim();
            if (!ViewUtils.getTrimmedText(this.bankAccountView).equals(trim2)) {
                this.bankAccountView.setText(trim2);
                changed = true;
            }
            String envValue2 = session.getEnvValue(EnvSetting.ENV_BANK_OWNER);
            if (envValue2 == null) {
                envValue2 = "";
            }
            String trim3 = envValue2.trim();
            if (!ViewUtils.getTrimmedText(this.bankOwnerView).equals(trim3)) {
                this.bankOwnerView.setText(trim3);
                changed = true;
            }
            if (!z) {
                this.depositNameView.setText(session.bankHolder);
                this.amountView.setText("");
                this.detailView.setText("");
            } else if (changed) {
                ViewUtils.showToast(getString(R.string.your_bank_info_is_changed), false);
            }
        }
    }

    /**
     * Uses the same compare-and-set steps as updateBankInfo, but reads the bankName, bankAccount
     * and bankHolder fields of the account object instead of env values. With z false the amount
     * is reset to "0" rather than to empty as in deposit mode, and the detail is cleared.
     */
    public void updateAccountInfo(boolean z) {
        ClientAccount serverSession = ServerSession.getInstance();
        if (serverSession != null) {
            String value = serverSession.bankName;
            if (value == null) {
                value = "";
            }
            String trim = value.trim();
            boolean changed = false;
            if (!ViewUtils.getTrimmedText(this.bankNameView).equals(trim)) {
                this.bankNameView.setText(trim);
                changed = true;
            }
            String bankAccount = serverSession.bankAccount;
            if (bankAccount == null) {
                bankAccount = "";
            }
            String trim2 = bankAccount.trim();
            if (!ViewUtils.getTrimmedText(this.bankAccountView).equals(trim2)) {
                this.bankAccountView.setText(trim2);
                changed = true;
            }
            String bankOwner = serverSession.bankHolder;
            if (bankOwner == null) {
                bankOwner = "";
            }
            String trim3 = bankOwner.trim();
            if (!ViewUtils.getTrimmedText(this.bankOwnerView).equals(trim3)) {
                this.bankOwnerView.setText(trim3);
                changed = true;
            }
            // The available-amount field is rewritten on every call, whatever z is, so each
            // refresh shows the current balance.
            String formatWithParenthesesAll = NumberFormats.formatAmount(serverSession.balance);
            this.depositNameView.setText(formatWithParenthesesAll);
            if (!z) {
                this.amountView.setText("0");
                this.detailView.setText("");
            } else if (changed) {
                ViewUtils.showToast(getString(R.string.your_bank_info_is_changed), false);
            }
        }
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment listenerDialogFragment, boolean z) {
        switch (this.mode) {
            case 0:
                if (z && (listenerDialogFragment instanceof ConfirmDialogFragment)) {
                    String obj = this.depositNameView.getText().toString();
                    FieldValue fieldValue = new FieldValue(ViewUtils.digitsOnly(this.amountView.getText().toString()));
                    String obj2 = this.detailView.getText().toString();
                    String obj3 = this.bankNameView.getText().toString();
                    String obj4 = this.bankAccountView.getText().toString();
                    String obj5 = this.bankOwnerView.getText().toString();
                    // The chat text goes out before the packet is built, so it is sent even if
                    // building or queuing the packet throws.
                    ServerSession.getInstance().sendChatText(getString(R.string.action_request_deposit, fieldValue));
                    ServerSession session = ServerSession.getInstance();
                    try {
                        PacketBuilder packet = new PacketBuilder();
                        packet.writeDepositRequest(fieldValue, obj, obj2, obj3, obj4, obj5);
                        session.enqueueRequest(packet);
                        // requestPending is set only after enqueueRequest returns. If either step
                        // throws, the error is logged and the method returns without setting the
                        // flag or rebuilding the menu.
                        session.requestPending = true;
                    } catch (Exception e) {
                        ErrorLogger.log(session, e);
                        return;
                    }
                    // Rebuilds the activity's options menu; this runs only when the request was
                    // queued without an exception.
                    requireActivity().invalidateOptionsMenu();
                    return;
                }
                return;
            default:
                if (z && (listenerDialogFragment instanceof ConfirmDialogFragment)) {
                    // The withdraw request carries no depositor name, so the available-amount
                    // field is not sent.
                    FieldValue fieldValue2 = new FieldValue(ViewUtils.digitsOnly(this.amountView.getText().toString()));
                    String obj6 = this.detailView.getText().toString();
                    String obj7 = this.bankNameView.getText().toString();
                    String obj8 = this.bankAccountView.getText().toString();
                    String obj9 = this.bankOwnerView.getText().toString();
                    ServerSession.getInstance().sendChatText(getString(R.string.action_request_withdraw, fieldValue2));
                    ServerSession session2 = ServerSession.getInstance();
                    try {
                        PacketBuilder packet2 = new PacketBuilder();
                        packet2.writeWithdrawRequest(fieldValue2, obj6, obj7, obj8, obj9);
                        session2.enqueueRequest(packet2);
                        session2.requestPending = true;
                    } catch (Exception e) {
                        ErrorLogger.log(session2, e);
                        return;
                    }
                    requireActivity().invalidateOptionsMenu();
                }
        }
    }

    @Override
    public final void onEvent(Class cls, Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Handler handler = this.handler;
                if (cls == SessionConnectedEvent.class) {
                    handler.sendEmptyMessage(21);
                    return;
                } else if (cls == SessionMessageEvent.class && (obj instanceof MsgItem)) {
                    handler.obtainMessage(22, obj).sendToTarget();
                    return;
                } else {
                    return;
                }
            default:
                Handler handler2 = this.handler;
                if (cls == SessionConnectedEvent.class) {
                    handler2.sendEmptyMessage(21);
                    return;
                } else if (cls == SessionMessageEvent.class && (obj instanceof MsgItem)) {
                    handler2.obtainMessage(22, obj).sendToTarget();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onClick(View view) {
        int value;
        long amount;
        switch (this.mode) {
            case 0:
                ViewUtils.disableViewTemporarily(view);
                int id = view.getId();
                if (id == R.id.btn_init_all) {
                    updateBankInfo(false);
                } else if (id == R.id.btn_request_deposit) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    try {
                        // Text that cannot be parsed, including empty text, is logged and treated
                        // as 0, which the check below rejects.
                        amount = Long.parseLong(ViewUtils.digitsOnly(this.amountView.getText().toString()));
                    } catch (Exception e) {
                        ErrorLogger.log(this, e);
                        amount = 0;
                    }
                    // The checks run in order: first a positive amount, then a non-empty depositor
                    // name. The confirmation is shown only when both pass.
                    if (amount <= 0) {
                        ViewUtils.showToast(getString(R.string.please_check_amount), false);
                    } else if (this.depositNameView.getText().toString().length() == 0) {
                        ViewUtils.showToast(getString(R.string.please_input_banking_deposit_name), false);
                    } else {
                        // The dialog message is the raw amount text, the won sign, a line break
                        // and the confirmation question; null and -1 are passed for the other two
                        // arguments.
                        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this.amountView.getText().toString() + "원\n" + getString(R.string.are_you_deposit), null, -1);
                        if (dialog != null) {
                            // Setting the listener routes the dialog's result to this fragment's
                            // onDialogResult.
                            dialog.listener = this;
                            dialog.show(fragmentManager, "CustomDialogFragment");
                        }
                    }
                } else {
                    // Unit buttons add 10,000, 100,000, 500,000 or 1,000,000 to the current
                    // amount. Any other id returns without changing the text.
                    if (id == R.id.btn_unit_1) {
                        value = 10000;
                    } else if (id == R.id.btn_unit_10) {
                        value = 100000;
                    } else if (id == R.id.btn_unit_50) {
                        value = 500000;
                    } else if (id == R.id.btn_unit_100) {
                        value = 1000000;
                    } else {
                        return;
                    }
                    try {
                        String digits = ViewUtils.digitsOnly(this.amountView.getText().toString());
                        // Empty digits leave value as the bare unit. Example: pressing btn_unit_10
                        // while the field holds 250000 gives 100000 + 250000 = 350000.
                        if (digits.length() > 0) {
                            value += (int) Long.parseLong(digits);
                        }
                    } catch (Exception e2) {
                        ErrorLogger.log(this, e2);
                    }
                    this.amountView.setText(String.valueOf(value));
                }
                return;
            default:
                ViewUtils.disableViewTemporarily(view);
                int id2 = view.getId();
                if (id2 == R.id.btn_init_all) {
                    updateAccountInfo(false);
                } else if (id2 == R.id.btn_all_amount) {
                    try {
                        // Sets the raw balance as plain digits, unlike the formatted balance shown
                        // in the available-amount field.
                        this.amountView.setText(String.valueOf(ServerSession.getInstance().balance));
                    } catch (Exception e3) {
                        ErrorLogger.log(this, e3);
                    }
                } else if (id2 == R.id.btn_request_withdraw) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    try {
                        amount = Long.parseLong(ViewUtils.digitsOnly(this.amountView.getText().toString()));
                    } catch (Exception e4) {
                        ErrorLogger.log(this, e4);
                        amount = 0;
                    }
                    if (amount <= 0) {
                        ViewUtils.showToast(getString(R.string.please_check_amount), false);
                    } else if (!"examplebrand".equals(NumericDecoder.brandCode) && !"examplebrand".equals(NumericDecoder.appCode) || amount >= 10000) {
                        ConfirmDialogFragment dialog2 = ConfirmDialogFragment.newInstance(this.amountView.getText().toString() + "원\n" + getString(R.string.are_you_withdraw), null, -1);
                        if (dialog2 != null) {
                            dialog2.listener = this;
                            dialog2.show(fragmentManager, "CustomDialogFragment");
                        }
                    } else {
                        ViewUtils.showToast(getString(R.string.cannot_request_under_10000), false);
                    }
                } else {
                    if (id2 == R.id.btn_unit_1) {
                        value = 10000;
                    } else if (id2 == R.id.btn_unit_10) {
                        value = 100000;
                    } else if (id2 == R.id.btn_unit_50) {
                        value = 500000;
                    } else if (id2 == R.id.btn_unit_100) {
                        value = 1000000;
                    } else {
                        return;
                    }
                    try {
                        // There is no empty check here, unlike the deposit branch. Empty text
                        // makes parseLong throw, the error is logged, and value stays the bare
                        // unit.
                        value = (int) (((long) value) + Long.parseLong(ViewUtils.digitsOnly(this.amountView.getText().toString())));
                    } catch (Exception e5) {
                        ErrorLogger.log(this, e5);
                    }
                    this.amountView.setText(String.valueOf(value));
                }
        }
    }
}
