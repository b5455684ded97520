package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Chat messages of one manager, newest last. MainActivity opens one per manager and passes later
 * messages of that manager to bindChatMessage.
 */
public final class ChatDialogFragment extends DialogFragment {
    /** The message the dialog opens with. */
    public ChatMessageItem chatItem;
    public TextView messagesView;
    public ScrollView scrollView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        messagesView = new TextView(requireContext());
        // 16 dp in pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messagesView.setPadding(padding, padding, padding, padding);
        scrollView = new ScrollView(requireContext());
        scrollView.addView(messagesView);
        // Shows the opening message, or the last one queued before the view existed.
        if (chatItem != null) bindChatMessage(chatItem);
        return new AlertDialog.Builder(requireContext())
                .setTitle(chatItem != null ? chatItem.name : null)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Adds the message as a new line: its time, then its text. */
    public void bindChatMessage(ChatMessageItem item) {
        // Before the dialog is built the item is only stored. A second early call replaces the
        // first, so only the last one is shown.
        if (messagesView == null) {
            chatItem = item;
            return;
        }
        // Newline only between messages, so the text never starts with a blank line.
        if (messagesView.length() > 0) messagesView.append("\n");
        messagesView.append(DateFormats.dateTimeFormat.format(item.date) + "\n" + item.message);
        // Posted so the scroll runs after layout has measured the appended text.
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
    }
}
