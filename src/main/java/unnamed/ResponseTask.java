package unnamed;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.JoinActivity;

/**
 * JoinActivity's answer to the join connection, on the main thread: status 2 (handshake done)
 * sends the sign-up form and waits for RegisterResultEvent, anything else ends the progress and
 * shows the failure.
 */
public final class ResponseTask implements Runnable {
    public final JoinActivity activity;
    public final int state;
    public final ServerSession session;
    public final int code;
    public final int kind;

    public ResponseTask(JoinActivity activity, int state, ServerSession session, int code, int kind) {
        this.activity = activity;
        this.state = state;
        this.session = session;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any state other than 2 appends the state and code, for example "(3, 14)", to the failure
        // text.
        if (state != 2) {
            activity.hideProgress();
            activity.showAlert(null, activity.getString(R.string.connect_server_failed) + "(" + state + ", " + code + ")");
            return;
        }
        // The listener is added before the request is queued, so the RegisterResultEvent reply
        // cannot arrive unheard.
        session.addListener(RegisterResultEvent.class, activity);
        // AUTH_REGISTER: the nine form values in screen order.
        PacketBuilder request = new PacketBuilder();
        // The password is sent untrimmed, so its spaces count, while every other text field is
        // trimmed.
        request.writeRegister(JoinActivity.readTrimmedText(activity.userIdInput),
                activity.password1Input.getText().toString(),
                JoinActivity.readTrimmedText(activity.nameInput),
                JoinActivity.readTrimmedText(activity.emailInput),
                JoinActivity.readTrimmedText(activity.mobileNumberInput),
                activity.bankNameSpinner.getSelectedItem().toString(),
                JoinActivity.readTrimmedText(activity.bankAccountNumberInput),
                JoinActivity.readTrimmedText(activity.depositOwnerNameInput),
                JoinActivity.readTrimmedText(activity.recommenderInput));
        session.enqueueRequest(request);
    }
}
