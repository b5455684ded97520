/*
 * Shows one notice in a dialog: its title, its date and time, and a body rendered as HTML with
 * tappable links. A notice of type 2 or 3 that BottomSheetUtils has not recorded as seen is
 * must-read. For such a notice the close button starts disabled and the dialog cannot be cancelled
 * until the read button is pressed, which stores a per-notice flag and sends a chat confirmation.
 * onCreateView sets mustRead, and onViewCreated and onClick both depend on it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brilaria.taeoasset.R;

import java.util.Objects;

public class NoticeDialog extends ListenerDialogFragment
		implements View.OnClickListener {
	/**
	 * Returns null instead of a dialog when there is no notice, the notice has no category, or its
	 * title is empty, so callers must check the result before showing it.
	 */
	public static NoticeDialog newInstance(NoticeInfo notice) {
		if (notice == null || notice.category == null || notice.title.length() == 0)
			return null;

		NoticeDialog dialog = new NoticeDialog();
		dialog.notice = notice;

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_notice, container);

		readButton = (Button) v.findViewById(R.id.btn_read);
		closeButton = (Button) v.findViewById(R.id.btn_close);
		readButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
		titleTv.setText(notice.title);

		String text = notice.date + " " + notice.time;
		TextView dateTv = (TextView) v.findViewById(R.id.tv_date);
		dateTv.setText(text);

		text = notice.body.trim();
		TextView messageTv = (TextView) v.findViewById(R.id.tv_message);
		Spanned spanned = null;

		try {
			// Full documents, and text that already closes paragraphs, are parsed as they are.
			// Bare text is wrapped in one paragraph with each CRLF turned into a line break, so a,
			// CRLF, b renders as a, a break, b.
			if ((text.contains("<!DOCTYPE") == false) && (text.contains("<HTML>") == false) &&
					(text.contains("<html>") == false)) {
				if ((text.contains("</p>") == false) && (text.contains("</P>") == false)) {
					spanned = Html.fromHtml("<P>" + text.replaceAll("\r\n", "<br />") + "</P>",
							Html.FROM_HTML_MODE_LEGACY);
				} else {
					spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
				}
			} else {
				spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
			}

			Objects.toString(spanned);
		} catch (Exception e) {
		}

		// If parsing threw, spanned is still null and the trimmed body is shown as plain text.
		if (spanned != null) messageTv.setText(spanned);
		else messageTv.setText(text);

		messageTv.setMovementMethod(LinkMovementMethod.getInstance());

		// A must-read notice keeps the dialog open until it has been marked as read.
		mustRead = false;
		if ((notice.type == 2) || (notice.type == 3)) {
			if (!BottomSheetUtils.isMustReadNoticeSeen(notice.id)) {
				mustRead = true;
			}
		}

		// Normal notices hide the read button entirely, while must-read ones keep it and lock the
		// close button.
		if (mustRead) {
			closeButton.setEnabled(false);
		} else {
			readButton.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window wind = dialog.getWindow();
			if (wind != null) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Width is 90% of the screen, truncated, so a display 1080 pixels wide gives 972;
				// height follows the content.
				int width = (int) (dm.widthPixels * 0.9);
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				wind.setLayout(width, height);
			}
		}
	}

	@Override
	public void onViewCreated(View view) {
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Must-read dialogs ignore back presses and outside taps, so the read button is the
			// only way forward.
			if (mustRead) {
				setCancelable(false);
				if (dialog != null) dialog.setCancelable(false);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				setCancelable(true);
				if (dialog != null) dialog.setCancelable(true);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
			}

			Window wind = dialog.getWindow();
			if (wind != null) {
				wind.setBackgroundDrawableResource(R.drawable.cdr_transparent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_read) {
			mustRead = false;
			readButton.setEnabled(false);
			closeButton.setEnabled(true);
			setCancelable(true);

			Dialog dialog = getDialog();
			if (dialog != null) dialog.setCancelable(true);

			// The flag is stored under a key built from the notice id; id 7 gives
			// MustReadNoticeId_7.
			FontRequestCallback.putBoolean("MustReadNoticeId_" + notice.id, true);

			String msg = getString(R.string.action_notice_read_ok, notice.id);

			// Sends the formatted confirmation, with the notice id filled in, to the server
			// session as chat text.
			ServerSession.getInstance().sendChatText(msg);

		} else if (id == R.id.btn_close) {

			// Ignored while the notice is still unread; otherwise the listener is told true before
			// the dialog is dismissed.
			if (!mustRead) {
				notifyListener(true);
				dismiss();
			}
		}
	}

	public Button readButton;
	public Button closeButton;
	public NoticeInfo notice;
	public boolean mustRead = false;
}
