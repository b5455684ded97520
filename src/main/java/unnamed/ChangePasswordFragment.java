/*
 * Settings screen for changing the account password. onCreateView inflates the layout, routes both
 * buttons to this fragment's onClick, and keeps references to the three password fields. The reset
 * button only clears the fields. The change button validates the trimmed inputs, and only if every
 * check passes does it build a change-password packet and queue it on the shared ServerSession.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilaria.taeoasset.R;

public final class ChangePasswordFragment extends BaseSettingFragment implements View.OnClickListener {
    public EditText oldPassword;
    public EditText newPassword;
    public EditText confirmPassword;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_setting_change_password, container, false);

        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        int[] ids = {R.id.btn_change, R.id.btn_init_all};
        for (int id : ids) {
            View btn = view.findViewById(id);
            btn.setOnClickListener(this);
        }

        oldPassword = (EditText) view.findViewById(R.id.et_current_password);
        newPassword = (EditText) view.findViewById(R.id.et_new_password_1);
        confirmPassword = (EditText) view.findViewById(R.id.et_new_password_2);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewTemporarily(v);

        int id = v.getId();

        if (id == R.id.btn_init_all) {
            oldPassword.setText("");
            newPassword.setText("");
            confirmPassword.setText("");
            return;
        }

        if (id == R.id.btn_change) {
            String oldPwd = ViewUtils.getTrimmedText(oldPassword);
            String newPwd = ViewUtils.getTrimmedText(newPassword);
            String confirm = ViewUtils.getTrimmedText(confirmPassword);

            // The checks run in a fixed order and stop at the first failure with its own message:
            // empty old or new password, new differing from the confirmation, length under 4, then
            // non-ASCII characters. For example, "abc" typed twice passes the match check but
            // fails on length 3.
            if (oldPwd.length() == 0 || newPwd.length() == 0) {
                showMessage(getString(R.string.input_request_info));
                return;
            }

            if (!newPwd.equals(confirm)) {
                showMessage(getString(R.string.incorrect_new_password));
                return;
            }

            if (newPwd.length() < 4) {
                showMessage(getString(R.string.password_is_upper_4));
                return;
            }

            char[] chars = newPwd.toCharArray();
            for (char c : chars) {
                // Any char at or above 128 is rejected, so only 7-bit ASCII is allowed. For
                // example, 'é' (233) fails.
                if (c >= 128) {
                    showMessage(getString(R.string.password_is_alphanumeric_and_special_char));
                    return;
                }
            }

            ServerSession session = ServerSession.getInstance();

            // Failures while building or queuing the packet are passed to ErrorLogger with the
            // session and are not shown to the user.
            try {
                PacketBuilder builder = new PacketBuilder();
                builder.writeChangePassword(oldPwd, newPwd);
                session.enqueueRequest(builder);
            } catch (Exception e) {
                ErrorLogger.logError(session, e);
            }
        }
    }
}
