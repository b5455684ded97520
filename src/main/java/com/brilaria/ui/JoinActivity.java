/*
 * Runs the member registration screen. onCreate binds the input fields and the register and close
 * buttons. A register tap strips spaces from most fields, then checks each value in a fixed order
 * and stops at the first failure with an alert. When all checks pass, it looks up the user's
 * server with UserServerInfo.query, copies the result into ErrorLogger's static server fields,
 * calls ServerSession.join with this activity and shows progress. Replies arrive through onStatus
 * and RegisterResultEvent events, and both are posted to the main-looper handler as tasks rather
 * than handled on the calling thread.
 */
package com.brilaria.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.brilaria.taeoasset.R;

import unnamed.ViewUtils;
import unnamed.RegisterResultEvent;
import unnamed.ErrorLogger;
import unnamed.StatusMessageTask;
import unnamed.BaseActivity;
import unnamed.UserServerInfo;
import unnamed.ProgressState;
import unnamed.ResponseTask;
import unnamed.ServerSession;
import unnamed.SessionListener;
import unnamed.EventListener;
import unnamed.FeatureFlags;

public class JoinActivity extends BaseActivity implements View.OnClickListener, SessionListener, EventListener {
    public static final int INITIAL_VALUE = 0;

    public EditText userIdInput, password1Input, password2Input, nameInput, emailInput, mobileNumberInput, bankAccountNumberInput, depositOwnerNameInput, recommenderInput;
    public AppCompatSpinner bankNameSpinner;
    /**
     * Main-looper handler that runs ResponseTask and StatusMessageTask on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public final void onStatus(final ServerSession session, final int tag, final int rcode, final String errorLog) {
        // Clears session.callback before posting the reply; tag, session and rcode go to
        // ResponseTask, and errorLog is not passed on.
        session.callback = null;
        handler.post(new ResponseTask(this, tag, session, rcode, 0));
    }

    // 입력값의 공백을 모두 제거하고 입력창에도 반영한다.
    public static String readTrimmedText(final EditText editTextView) {
        // replaceAll with a single space removes only space characters, not tabs or other
        // whitespace, so "ab c " becomes "abc"; the result is written back so the field shows
        // exactly the value that is validated.
        String text = editTextView.getText().toString().replaceAll(" ", "");
        editTextView.setText(text);
        return text;
    }

    @Override
    public void onEvent(Class<?> type, Object object1, Object object2) {
        if ( type == RegisterResultEvent.class ) {
            // Only an Integer status paired with a String message is posted; any other payload is
            // ignored.
            if ( object1 instanceof Integer ) {
                if ( object2 instanceof String ) {
                    int status = (int)object1;
                    String msg = (String)object2;
                    handler.post(new StatusMessageTask(this, status, msg, 1));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_register) {
            // Runs before validation, so every register tap goes through it, including taps that
            // then fail a check.
            ViewUtils.disableViewDelayed(v, 1000);

            final String userId = readTrimmedText(userIdInput);
            // Passwords are read as typed, without space stripping, so any spaces reach the
            // SYMBOL_PATTERN check and the equality test.
            String password1 = password1Input.getText().toString();
            String password2 = password2Input.getText().toString();
            final String name = readTrimmedText(nameInput);
            final String email = readTrimmedText(emailInput);
            final String mobileNumber = readTrimmedText(mobileNumberInput);
            final String bankAccountNumber = readTrimmedText(bankAccountNumberInput);
            final String depositOwnerName = readTrimmedText(depositOwnerNameInput);
            final String recommender = readTrimmedText(recommenderInput);
            String bankName = bankNameSpinner.getSelectedItem().toString();

            // Bounds are inclusive at 5 to 20 characters: a 4-character ID is rejected, and a
            // 20-character one passes on to the pattern check.
            if ( userId.length() < 5 || 20 < userId.length() ) {
                showAlert( null, getString(R.string.error_id_length) );
                return;
            }

            if ( !ViewUtils.ALPHANUMERIC_PATTERN.matcher(userId).matches() ) {
                showAlert( null, getString(R.string.error_id_char) );
                return;
            }

            if ( password1.length() < 5 || 20 < password1.length() ) {
                showAlert( null, getString(R.string.error_password_length) );
                return;
            }

            if ( !ViewUtils.SYMBOL_PATTERN.matcher(password1).matches() ) {
                showAlert( null, getString(R.string.error_password_char) );
                return;
            }

            // The confirmation is compared only after password1 has passed its length and pattern
            // checks.
            if ( !password1.equals(password2) ) {
                showAlert( null, getString(R.string.error_password2) );
                return;
            }

            if ( name.length() < 2 || 20 < name.length() ) {
                showAlert( null, getString(R.string.error_name_info) );
                return;
            }

            // Email must be 1 to 30 characters and match ViewUtils.EMAIL_PATTERN.
            if ( email.length() == 0 || 30 < email.length() || !ViewUtils.EMAIL_PATTERN.matcher(email).matches() ) {
                showAlert( null, getString(R.string.error_email_info) );
                return;
            }

            if ( mobileNumber.length() < 9 || 20 < mobileNumber.length() ) {
                showAlert( null, getString(R.string.error_mobile_number_info) );
                return;
            }

            // One message covers three values: the spinner item must be non-empty, the account
            // number non-empty and the owner name 2 to 20 characters.
            if ( bankName.length() == 0 || bankAccountNumber.length() == 0 || depositOwnerName.length() < 2 || 20 < depositOwnerName.length() ) {
                showAlert( null, getString(R.string.error_bank_info) );
                return;
            }

            // The recommender is required only when FeatureFlags.recommenderRequired is set, but
            // the 20-character limit below applies either way.
            if ( FeatureFlags.recommenderRequired && recommender.length() == 0 ) {
                showAlert( null, getString(R.string.error_input_recommender_info) );
                return;
            }

            if ( recommender.length() > 20 ) {
                showAlert( null, getString(R.string.error_recommender_info) );
                return;
            }

            final Context context = getApplicationContext();
            // A null result stops registration with a retry warning and leaves ErrorLogger's
            // server fields unchanged.
            final UserServerInfo queryResult = UserServerInfo.query( userId );
            if ( queryResult != null ) {
                // All four server fields are assigned before join is called and progress is shown.
                ErrorLogger.serverHost = queryResult.serverAddress;
                ErrorLogger.serverPort = queryResult.serverPort;
                ErrorLogger.serverPath = queryResult.serverPath;
                ErrorLogger.serverName = queryResult.serverName;
                ServerSession.getInstance().join(this);
                this.showProgress( new ProgressState(0) );
            } else {
                showAlert( getString(R.string.warning), getString(R.string.query_info_error_retry_after) );
            }
        } else if (id == R.id.btn_close) {
            // Close ends the activity without any server call.
            finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        final ImageView logoImageView = findViewById(R.id.iv_company_logo);

        final TextView companyName = findViewById(R.id.tv_company_name);

        // Every input field read in onClick is bound here, so onCreate must run before any
        // register tap.
        userIdInput = findViewById(R.id.et_user_id);
        password1Input = findViewById(R.id.et_password_1);
        password2Input = findViewById(R.id.et_password_2);
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        mobileNumberInput = findViewById(R.id.et_mobile_number);
        bankNameSpinner = findViewById(R.id.spinner_bank_name);
        bankAccountNumberInput = findViewById(R.id.et_bank_account_number);
        depositOwnerNameInput = findViewById(R.id.et_deposit_owner_name);
        recommenderInput = findViewById(R.id.et_recommender);

        // Both buttons route to onClick, which tells them apart by view ID.
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }
}
