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
    public final int tag;
    public final ServerSession session;
    public final int rcode;
    public final int kind;

    public ResponseTask(JoinActivity activity, int tag, ServerSession session, int rcode, int kind) {
        this.activity = activity;
        this.tag = tag;
        this.session = session;
        this.rcode = rcode;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (tag != 2) {
            activity.hideProgress();
            activity.showAlert(null, activity.getString(R.string.connect_server_failed) + "(" + tag + ", " + rcode + ")");
            return;
        }
        session.addListener(RegisterResultEvent.class, activity);
        // AUTH_REGISTER: the nine form values in screen order.
        PacketBuilder request = new PacketBuilder();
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
